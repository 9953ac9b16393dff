package com.huawei.map.mapapi;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.Circle;
import com.huawei.map.mapapi.model.CircleOptions;
import com.huawei.map.mapapi.model.GroundOverlay;
import com.huawei.map.mapapi.model.GroundOverlayOptions;
import com.huawei.map.mapapi.model.IMapGestureListener;
import com.huawei.map.mapapi.model.IndoorBuildingInfo;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapapi.model.Marker;
import com.huawei.map.mapapi.model.MarkerOptions;
import com.huawei.map.mapapi.model.Poi;
import com.huawei.map.mapapi.model.Polygon;
import com.huawei.map.mapapi.model.PolygonOptions;
import com.huawei.map.mapapi.model.Polyline;
import com.huawei.map.mapapi.model.PolylineOptions;
import com.huawei.map.mapapi.model.Text;
import com.huawei.map.mapapi.model.TextOptions;
import com.huawei.map.mapapi.model.TileOverlay;
import com.huawei.map.mapapi.model.TileOverlayOptions;
import com.huawei.map.mapcore.interfaces.IMap;

import java.util.ArrayList;

/**
 * The map shown by a MapView or a SupportMapFragment: its camera, overlays, listeners and
 * controls.
 */
public final class HWMap {

    /**
     * All state lives in this object; this class holds none of its own.
     */
    private final IMap map;

    /**
     * Constructor to create HWMap object
     *
     * @param map
     *            The internal map object
     */
    public HWMap(IMap map) {
        // Stored as given, without a null check; every method below forwards to it, so a null map
        // fails at the first call.
        this.map = map;
    }

    /**
     * Gets the distance on the ground that one screen pixel covers at the current camera.
     *
     * @return meters per pixel, 0 before the map is ready
     */
    public final float getScalePerPixel() {
        // Every method here is a plain forward, so readiness, threading and failure behaviour are
        // the internal map's.
        return map.getScalePerPixel();
    }

    /**
     * Requests that the map draw a new frame.
     */
    public final void runOnDrawFrame() {
        map.runOnDrawFrame();
    }

    /**
     * Sets the screen pixel that the camera target is shown at.
     *
     * @param x horizontal pixel from the left edge
     * @param y vertical pixel from the top edge
     */
    public final void setCenterToPixel(int x, int y) {
        map.setCenterToPixel(x, y);
    }

    /**
     * Gets the navigation layer of this map.
     *
     * @return the navigation layer
     */
    public final InnerMap getInnerMap() {
        return map.getInnerMap();
    }

    /**
     * Sets the listener told of raw map gestures.
     *
     * @param listener the listener, null to remove it
     */
    public final void setIMapGestureListener(IMapGestureListener listener) {
        map.setIMapGestureListener(listener);
    }

    public final void setOnPolygonClickListener(OnPolygonClickListener listener) {
        map.setOnPolygonClickListener(listener);
    }

    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
        map.setOnPolylineClickListener(listener);
    }

    /**
     * Calculates the zoom level and centre at which the first two given points fit in the view;
     * any further points are not used.
     *
     * @param padding four paddings in pixels
     * @param latLngs the points to fit, at least two
     * @return the zoom level and the centre, null before the map is ready
     */
    public final Pair<Float, LatLng> calculateZoomToSpanLevel(int[] padding, LatLng[] latLngs) {
        // The Pair holds the zoom in first and the centre in second.
        return map.calculateZoomToSpanLevel(padding, latLngs);
    }

    public final void setMaxZoomLevel(float maxZoom) {
        map.setMaxZoomLevel(maxZoom);
    }

    public final void setMinZoomLevel(float minZoom) {
        map.setMinZoomLevel(minZoom);
    }

    /**
     * Lifts the minimum and maximum zoom levels set before.
     */
    public final void resetMinMaxZoomPreference() {
        map.resetMinMaxZoomPreference();
    }

    /**
     * Sets the listener told of clicks on info windows. It reaches the markers added after this
     * call.
     *
     * @param listener the listener
     */
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        map.setOnInfoWindowClickListener(listener);
    }

    public final void setOnIndoorBuildingActiveListener(OnIndoorBuildingActiveListener listener) {
        map.setOnIndoorBuildingActiveListener(listener);
    }

    public final int getMapWidth() {
        return map.getMapWidth();
    }

    public final int getMapHeight() {
        return map.getMapHeight();
    }

    public final float getMaxZoomLevel() {
        return map.getMaxZoomLevel();
    }

    public final float getMinZoomLevel() {
        return map.getMinZoomLevel();
    }

    /**
     * Limits the camera to the given bounds.
     *
     * @param latLngBounds the bounds, null to lift the limit
     */
    public final void setMapStatusLimits(LatLngBounds latLngBounds) {
        map.setMapStatusLimits(latLngBounds);
    }

    public final boolean isMyLocationEnabled() {
        return map.isMyLocationEnabled();
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        map.setOnMapLongClickListener(listener);
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        map.setOnMapClickListener(listener);
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        map.setOnMyLocationChangeListener(listener);
    }

    /**
     * Moves the camera at once.
     *
     * @param update the camera move
     */
    public final void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    /**
     * Gets the last location, when a location source is set and my-location is enabled.
     *
     * @return the location, or null
     */
    public final Location getMyLocation() {
        return map.getMyLocation();
    }

    public final void setLocationSource(LocationSource source) {
        map.setLocationSource(source);
    }

    public final void setMyLocationRotateAngle(float angle) {
        map.setMyLocationRotateAngle(angle);
    }

    /**
     * Gets the settings of the map's controls and gestures.
     *
     * @return the UI settings
     */
    public final UiSettings getUiSettings() {
        // The internal getters for settings and projection carry an IMap prefix that these names
        // drop.
        return map.getIMapUiSettings();
    }

    /**
     * Gets the projection between screen points and geographic coordinates.
     *
     * @return the projection, null before the map is ready
     */
    public final Projection getProjection() {
        return map.getIMapProjection();
    }

    public final void setMyLocationEnabled(boolean enable) {
        map.setMyLocationEnabled(enable);
    }

    public final int getMapType() {
        return map.getMapType();
    }

    public final void setMapType(int mapType) {
        map.setMapType(mapType);
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        map.setOnCameraChangeListener(listener);
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        map.setOnCameraIdleListener(listener);
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        map.setOnCameraMoveListener(listener);
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        map.setOnMyLocationButtonClickListener(listener);
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        map.setOnMarkerClickListener(listener);
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        map.setOnMarkerDragListener(listener);
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        // The internal method is named setOnMaploadedListener.
        map.setOnMaploadedListener(listener);
    }

    public final void setOnPoiClickListener(OnPOIClickListener listener) {
        map.setOnPoiClickListener(listener);
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        map.setInfoWindowAdapter(adapter);
    }

    /**
     * Switches the indoor building to the floor the info names.
     *
     * @param indoorBuildingInfo the building id and the floor to show
     */
    public final void setIndoorBuildingInfo(IndoorBuildingInfo indoorBuildingInfo) {
        map.setIndoorBuildingInfo(indoorBuildingInfo);
    }

    public final Text addText(TextOptions textOptions) {
        return map.addText(textOptions);
    }

    public final void setOnCircleClickListener(OnCircleClickListener listener) {
        map.setOnCircleClickListener(listener);
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        map.setOnMapTouchListener(listener);
    }

    /**
     * Moves the camera in an animation of 250 ms.
     *
     * @param update the camera move
     */
    public final void animateCamera(CameraUpdate update) {
        map.animateCamera(update);
    }

    /**
     * Moves the camera in an animation of 250 ms and tells the callback when it ends.
     *
     * @param update the camera move
     * @param callback told when the animation finishes or is cancelled
     */
    public final void animateCameraWithCallback(CameraUpdate update, CancelableCallback callback) {
        map.animateCameraWithCallback(update, callback);
    }

    /**
     * Moves the camera in an animation of the given duration and tells the callback when it ends.
     *
     * @param update the camera move
     * @param duration the duration in milliseconds
     * @param callback told when the animation finishes or is cancelled
     */
    public final void animateCameraWithDurationAndCallback(CameraUpdate update, long duration,
                                                           CancelableCallback callback) {
        map.animateCameraWithDurationAndCallback(update, duration, callback);
    }

    public final void setTrafficEnabled(boolean enable) {
        map.setTrafficEnabled(enable);
    }

    public final boolean isTrafficEnabled() {
        return map.isTrafficEnabled();
    }

    /**
     * Hands the drawn frames of the map to the listener.
     *
     * @param listener the listener
     */
    public final void getMapScreenShot(OnMapScreenShotListener listener) {
        map.getMapScreenShot(listener);
    }

    public final Marker addMarker(MarkerOptions options) {
        return map.addMarker(options);
    }

    /**
     * Adds several markers.
     *
     * @param optionsList the options of each marker
     * @param isAdjustParam true to move the camera so that the markers are in view
     * @return the markers added
     */
    public final ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean isAdjustParam) {
        // The list of markers comes back as the internal map returns it.
        return map.addMarkers(optionsList, isAdjustParam);
    }

    public final Polyline addPolyline(PolylineOptions options) {
        return map.addPolyline(options);
    }

    public final Polygon addPolygon(PolygonOptions options) {
        return map.addPolygon(options);
    }

    public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return map.addGroundOverlay(options);
    }

    public final Circle addCircle(CircleOptions options) {
        return map.addCircle(options);
    }

    public final TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions) {
        return map.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Removes every overlay and resets the my-location display.
     */
    public final void clear() {
        // Unlike clear(false), this also resets the my-location display.
        map.clear();
    }

    /**
     * Removes every overlay.
     *
     * @param retainMyLocationMarker true to keep the my-location display
     */
    public final void clear(boolean retainMyLocationMarker) {
        map.clear(retainMyLocationMarker);
    }

    /**
     * Gets the markers on the map.
     *
     * @return the markers not removed
     */
    public final ArrayList<Marker> getMapScreenMarkers() {
        return map.getMapScreenMarkers();
    }

    public final void destroy() {
        map.destroy();
    }

    /**
     * Gets the current camera.
     *
     * @return the camera, null before the map is ready
     */
    public final CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    /**
     * With onActivityPause, these pass the activity's lifecycle on to the internal map.
     */
    public final void onActivityResume() {
        map.onActivityResume();
    }

    /**
     * Stops the running camera animation; its callback gets onCancel.
     */
    public final void stopAnimation() {
        map.stopAnimation();
    }

    public final void setIndoorEnabled(boolean enabled) {
        map.setIndoorEnabled(enabled);
    }

    public final void onActivityPause() {
        map.onActivityPause();
    }

    /**
     * Told once the map has loaded.
     */
    public interface OnMapLoadedListener {
        /**
         * A single method, so a lambda can implement it, as the example does.
         */
        void onMapLoaded();
    }

    /**
     * Told while the camera changes and when the change finishes.
     */
    public interface OnCameraChangeListener {
        /**
         * Two abstract methods, so a lambda cannot implement this; an implementer must provide
         * both, even if one stays empty.
         */
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /**
     * Told while the camera moves.
     */
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /**
     * Told when the camera has stopped.
     */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /**
     * Told of a click on the map where no overlay was hit.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /**
     * Told of a long press on the map.
     */
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    /**
     * Told of every touch event on the map.
     */
    public interface OnMapTouchListener {
        /**
         * The listener returns nothing, so it cannot consume the event.
         */
        void onTouch(MotionEvent event);
    }

    /**
     * Told of a click on a marker.
     */
    public interface OnMarkerClickListener {
        /**
         * @param marker the marker clicked
         * @return true if the click is handled; false lets the map open the info window and move
         *         the camera to the marker
         */
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Told when a marker is dragged.
     */
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /**
     * Told of a click on a point of interest.
     */
    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    /**
     * Told of a click on a polygon.
     */
    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    /**
     * Told of a click on a polyline.
     */
    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    /**
     * Told of a click on a circle.
     */
    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    /**
     * Told when the location changes.
     */
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /**
     * Told when the map enters an indoor building or switches its floor.
     */
    public interface OnIndoorBuildingActiveListener {
        void onIndoorBuilding(IndoorBuildingInfo info);
    }

    /**
     * Gets the frames the map draws.
     */
    public interface OnMapScreenShotListener {
        /**
         * Both overloads are abstract, so an implementer must provide both.
         */
        void onMapScreenShot(Bitmap bitmap);

        /**
         * @param bitmap the frame
         * @param status 1 while the camera animates, 0 otherwise
         */
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    /**
     * Told when a camera animation finishes or is cancelled.
     */
    public interface CancelableCallback {
        /**
         * Either onFinish or onCancel ends an animation; stopAnimation leads to onCancel.
         */
        void onFinish();

        void onCancel();
    }

    /**
     * Makes the info window of a marker.
     */
    public interface InfoWindowAdapter {
        /**
         * @param marker the marker whose window is shown
         * @return the window, or null for the default window with the marker's title and snippet
         */
        View getInfoWindow(Marker marker);
    }

    /**
     * Told of a click on an info window.
     */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /**
     * Told of a click on the my-location button.
     */
    public interface OnMyLocationButtonClickListener {
        /**
         * @return true if the click is handled; false lets the map move the camera to the current
         *         location
         */
        boolean onMyLocationButtonClick();
    }
}
