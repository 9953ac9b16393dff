/*
 * Declares the view lifecycle that a map host forwards. onCreateView builds the view from an
 * inflater, a container and saved state, the later callbacks mirror the host's own, and getIMap
 * gives the map behind the view.
 */
package com.huawei.map.mapcore.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.map.mapapi.HWMapOptions;

/**
 * The map view behind MapView and SupportMapFragment, driven by their lifecycle.
 */
public interface IMapViewWrap {
    void setContext(Context context);

    void setVisibility(int visibility);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    boolean isReady();

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onDestroy();

    void onLowMemory();

    void setOptions(HWMapOptions options);

    IMap getIMap();
}
