/*
 * Declares the navigation layer of the map, whose items are addressed by ids. Navi lines use the
 * long returned from addNaviline, and raw markers use the int index returned from addMarker. Move
 * fences use a caller-chosen string, and tile layers use a caller-chosen int. Listeners for
 * rotation, scrolling and navi line clicks are also set on it.
 */
package com.huawei.map.mapcore.interfaces;

import com.huawei.map.mapapi.InnerMap;
import com.huawei.map.mapapi.model.BitmapDescriptor;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.MyLocationStatus;
import com.huawei.map.mapapi.model.NavilineOptions;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.mapcore.NaviStyle;

import java.util.ArrayList;

/**
 * The navigation layer of the map: navi lines, navi locations, move fences, tile layers and raw
 * marker handles.
 */
public interface IInnerMap {
    void initListener();

    void onDestroy();

    /**
     * setNaviFourLocation and setNaviLocation take latitude, longitude and direction.
     * setNaviFourLoc and setNaviLocByPix take integer x and y with an angle instead.
     */
    void setNaviFourLocation(double latitude, double longitude, float direction);

    void setNaviFourLoc(int x, int y, float bearAngle);

    void changeBearGeoCenter(float rotateAngle, IPoint iPoint);

    void setNaviSelected(long naviId);

    void setNaviUnselected(long naviId);

    long getSelectedNaviId();

    void deleteAllNavilines();

    boolean deleteNaviline(long naviId);

    long addNaviline(NavilineOptions options);

    void setNaviLocation(double latitude, double longitude, float direction);

    void setNaviLocByPix(int x, int y, float direction);

    void changeBearingGeoCenter(float rotateAngle, IPoint iPoint);

    void setMyLocationStatus(MyLocationStatus status);

    void setNaviStyle(NaviStyle naviStyle);

    boolean setNaviBitmap(BitmapDescriptor descriptor);

    boolean setNaviFourBitmap(BitmapDescriptor descriptor);

    String getScaleDesc(double zoom);

    int getScale(double zoom);

    int addMarker();

    boolean setMarkerSetStyling(int index, String style);

    /**
     * Takes longitude before latitude, which is the reverse of the order used by the navi location
     * setters above.
     */
    boolean setMarkerPoint(int index, double longitude, double latitude, int pointCount);

    boolean addMarkerPolyline(int index, double[] data);

    boolean setMarkerVisible(int index, boolean visible);

    void setMapRotateListener(InnerMap.OnMapRotateListener listener);

    void setOnMapScrollListener(InnerMap.OnMapScrollListener listener);

    void setOnNavilineClickListener(InnerMap.OnNavilineClickListener listener);

    InnerMap.OnNavilineClickListener getNavilineClickListener();

    void setFramesPerSec(int fps);

    int getFramesPerSec();

    /**
     * The fence border is a list of LatLng, and the id given here is the key that deleteMoveFence,
     * setMoveFenceEnable and getMoveFenceEnable use to find the fence.
     */
    void addMoveFence(String fenceId, ArrayList<LatLng> borderCoord);

    boolean deleteMoveFence(String fenceId);

    boolean setMoveFenceEnable(String fenceId, boolean open);

    boolean getMoveFenceEnable(String fenceId);

    void addTileLayer(int layerId, int type, float opacity, float zIndex);

    boolean removeTileLayer(int layerId);

    boolean resetDataSource(int type, String url);
}
