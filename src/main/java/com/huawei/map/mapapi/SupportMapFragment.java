/*
 * Hosts a map in a support-library fragment: onCreateView builds a MapViewWrap and returns its
 * view, and onResume, onPause and onDestroyView pass those lifecycle events on to it. Every method
 * below reads mapViewWrap, so onCreateView must run before any of them. getMapAsync wraps the
 * engine map in a new HWMap on each call, then delivers it either through the main-thread handler
 * or from the map's loaded listener.
 */
package com.huawei.map.mapapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.map.mapcore.interfaces.IMapViewWrap;
import com.huawei.map.utils.MapViewWrap;

/**
 * Fragment which displays a map
 */
public class SupportMapFragment extends Fragment {

    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread whatever thread
     * called getMapAsync.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private IMapViewWrap mapViewWrap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        mapViewWrap = new MapViewWrap();
        mapViewWrap.setContext(context);
        return mapViewWrap.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapViewWrap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapViewWrap.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine is destroyed with the view rather than in onDestroy, so the map's lifetime
        // follows the fragment's view.
        mapViewWrap.onDestroy();
    }

    /**
     * Register a callback to be invoked when the map is loaded
     *
     * @param callback Call back
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        final HWMap map = new HWMap(mapViewWrap.getIMap());
        if (mapViewWrap.isReady()) {
            // Even when the map is already ready, the callback is posted rather than called
            // inline, so the caller never receives it during getMapAsync.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(map);
                }
            });
            return;
        }
        // When the map is not ready yet, the callback waits until the map reports it has loaded.
        map.setOnMapLoadedListener(new HWMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                callback.onMapReady(map);
            }
        });
    }

}
