package com.huawei.map.mapapi;

import android.view.MotionEvent;

import com.huawei.map.mapapi.model.BitmapDescriptor;
import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.MyLocationStatus;
import com.huawei.map.mapapi.model.Naviline;
import com.huawei.map.mapapi.model.NavilineOptions;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.mapcore.NaviStyle;
import com.huawei.map.mapcore.interfaces.IInnerMap;

import java.util.ArrayList;

/**
 * The navigation layer of a map: navi lines, navi locations, move fences, tile layers and raw
 * marker handles. Get it from {@link HWMap#getInnerMap()}.
 */
public final class InnerMap {

    /**
     * All state lives in this object; this class holds none of its own.
     */
    private final IInnerMap innerMap;

    /**
     * Constructor to create InnerMap object
     *
     * @param innerMap
     *            The internal navigation layer
     */
    public InnerMap(IInnerMap innerMap) {
        // Not checked for null; a null here makes every method throw NullPointerException on first
        // use. Every method passes its arguments on unchanged, so the rules on values are those of
        // IInnerMap.
        this.innerMap = innerMap;
    }

    /**
     * Registers again the rotate and scroll listeners set before the map could take them.
     */
    public final void initListener() {
        innerMap.initListener();
    }

    /**
     * Drops the listeners and the map this layer works on.
     */
    public final void onDestroy() {
        innerMap.onDestroy();
    }

    /**
     * Sets the four-direction navi location.
     *
     * @param latitude latitude
     * @param longitude longitude
     * @param direction direction in degrees
     */
    public final void setNaviFourLocation(double latitude, double longitude, float direction) {
        innerMap.setNaviFourLocation(latitude, longitude, direction);
    }

    /**
     * Sets the four-direction navi location at a screen pixel.
     *
     * @param x horizontal pixel
     * @param y vertical pixel
     * @param bearAngle direction in degrees
     */
    public final void setNaviFourLoc(int x, int y, float bearAngle) {
        // Takes screen pixels, unlike setNaviFourLocation, which takes latitude and longitude.
        innerMap.setNaviFourLoc(x, y, bearAngle);
    }

    /**
     * Sets the navi location at a point in map coordinates.
     *
     * @param rotateAngle direction in degrees
     * @param iPoint the point in map coordinates
     */
    public final void changeBearGeoCenter(float rotateAngle, IPoint iPoint) {
        // Sets the plain navi location; changeBearingGeoCenter, whose name differs only by "ing",
        // sets the four-direction one.
        innerMap.changeBearGeoCenter(rotateAngle, iPoint);
    }

    public final void setNaviSelected(long naviId) {
        innerMap.setNaviSelected(naviId);
    }

    public final void setNaviUnselected(long naviId) {
        innerMap.setNaviUnselected(naviId);
    }

    /**
     * Gets the id of the selected navi line.
     *
     * @return the id, 0 when none is selected
     */
    public final long getSelectedNaviId() {
        // 0 means none is selected, while addNaviline signals failure with -1; check for each
        // separately.
        return innerMap.getSelectedNaviId();
    }

    public final void deleteAllNavilines() {
        innerMap.deleteAllNavilines();
    }

    public final boolean deleteNaviline(long naviId) {
        return innerMap.deleteNaviline(naviId);
    }

    /**
     * Adds a navi line.
     *
     * @param options the navi line options
     * @return the id of the new line, -1 if it was not added
     */
    public final long addNaviline(NavilineOptions options) {
        // Check for -1 before passing the result to setNaviSelected or deleteNaviline.
        return innerMap.addNaviline(options);
    }

    /**
     * Latitude comes before longitude here, the reverse of setMarkerPoint.
     */
    public final void setNaviLocation(double latitude, double longitude, float direction) {
        innerMap.setNaviLocation(latitude, longitude, direction);
    }

    /**
     * The pixel form of setNaviLocation.
     */
    public final void setNaviLocByPix(int x, int y, float direction) {
        innerMap.setNaviLocByPix(x, y, direction);
    }

    /**
     * Sets the four-direction navi location at a point in map coordinates.
     *
     * @param rotateAngle direction in degrees
     * @param iPoint the point in map coordinates
     */
    public final void changeBearingGeoCenter(float rotateAngle, IPoint iPoint) {
        // Not the same as changeBearGeoCenter, which sets the plain navi location.
        innerMap.changeBearingGeoCenter(rotateAngle, iPoint);
    }

    public final void setMyLocationStatus(MyLocationStatus status) {
        innerMap.setMyLocationStatus(status);
    }

    public final void setNaviStyle(NaviStyle naviStyle) {
        innerMap.setNaviStyle(naviStyle);
    }

    public final boolean setNaviBitmap(BitmapDescriptor descriptor) {
        return innerMap.setNaviBitmap(descriptor);
    }

    public final boolean setNaviFourBitmap(BitmapDescriptor descriptor) {
        return innerMap.setNaviFourBitmap(descriptor);
    }

    /**
     * Gets the text of the scale bar at a zoom level.
     *
     * @param zoom zoom level
     * @return the scale text
     */
    public final String getScaleDesc(double zoom) {
        return innerMap.getScaleDesc(zoom);
    }

    public final int getScale(double zoom) {
        return innerMap.getScale(zoom);
    }

    /**
     * Adds a raw marker handle.
     *
     * @return the handle, -1 before the map is ready
     */
    public final int addMarker() {
        // Check for -1 before passing the handle as the index of the setMarker methods or
        // addMarkerPolyline.
        return innerMap.addMarker();
    }

    public final boolean setMarkerSetStyling(int index, String style) {
        return innerMap.setMarkerSetStyling(index, style);
    }

    /**
     * Longitude comes before latitude here, unlike the navi location setters.
     */
    public final boolean setMarkerPoint(int index, double longitude, double latitude, int pointCount) {
        return innerMap.setMarkerPoint(index, longitude, latitude, pointCount);
    }

    public final boolean addMarkerPolyline(int index, double[] data) {
        return innerMap.addMarkerPolyline(index, data);
    }

    public final boolean setMarkerVisible(int index, boolean visible) {
        return innerMap.setMarkerVisible(index, visible);
    }

    public final void setMapRotateListener(OnMapRotateListener listener) {
        innerMap.setMapRotateListener(listener);
    }

    public final void setOnMapScrollListener(OnMapScrollListener listener) {
        innerMap.setOnMapScrollListener(listener);
    }

    public final void setOnNavilineClickListener(OnNavilineClickListener listener) {
        innerMap.setOnNavilineClickListener(listener);
    }

    public final OnNavilineClickListener getNavilineClickListener() {
        return innerMap.getNavilineClickListener();
    }

    /**
     * Sets the frame rate: 60, 45, 30 or 15.
     *
     * @param fps frames per second
     */
    public final void setFramesPerSec(int fps) {
        // The fps value is passed on without a check against the four rates.
        innerMap.setFramesPerSec(fps);
    }

    public final int getFramesPerSec() {
        return innerMap.getFramesPerSec();
    }

    /**
     * Adds a move fence.
     *
     * @param fenceId the fence id
     * @param borderCoord at least three border points
     */
    public final void addMoveFence(String fenceId, ArrayList<LatLng> borderCoord) {
        // The count of border points is not checked here.
        innerMap.addMoveFence(fenceId, borderCoord);
    }

    public final boolean deleteMoveFence(String fenceId) {
        return innerMap.deleteMoveFence(fenceId);
    }

    public final boolean setMoveFenceEnable(String fenceId, boolean open) {
        return innerMap.setMoveFenceEnable(fenceId, open);
    }

    public final boolean getMoveFenceEnable(String fenceId) {
        return innerMap.getMoveFenceEnable(fenceId);
    }

    /**
     * Adds a tile layer.
     *
     * @param layerId the layer id
     * @param type the layer type, 0 to 6
     * @param opacity opacity in [0, 1]
     * @param zIndex z index
     */
    public final void addTileLayer(int layerId, int type, float opacity, float zIndex) {
        // Type and opacity are passed on without a range check.
        innerMap.addTileLayer(layerId, type, opacity, zIndex);
    }

    public final boolean removeTileLayer(int layerId) {
        return innerMap.removeTileLayer(layerId);
    }

    /**
     * Sets the URL template a tile layer type loads from.
     *
     * @param type the layer type, 0 to 6
     * @param url the http(s) URL template
     * @return true if it was set
     */
    public final boolean resetDataSource(int type, String url) {
        // Type and url are passed on unchecked; the boolean result tells whether the source was
        // set.
        return innerMap.resetDataSource(type, url);
    }

    /**
     * Told when the map is scrolled.
     */
    public interface OnMapScrollListener {
        void onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY);
    }

    /**
     * Told when a rotation of the map begins, goes on and finishes.
     */
    public interface OnMapRotateListener {
        void onRotateBegin();

        void onRotate(float bearing);

        void onRotateFinish();
    }

    /**
     * Told of a click on a navi line.
     */
    public interface OnNavilineClickListener {
        void onNavilineClick(Naviline naviline);
    }

    /**
     * A camera change listener that also gets the map's current camera just before each
     * {@code onCameraChange} and {@code onCameraChangeFinish}.
     */
    public interface OnCameraChangeImpl extends HWMap.OnCameraChangeListener {
        void onAnchorCameraChange(CameraPosition position);

        void onAnchorCameraChangeFinish(CameraPosition position);
    }
}
