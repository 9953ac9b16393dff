/*
 * Declares the operations of one map: camera moves, zoom limits, overlays, listeners, location,
 * screenshots and lifecycle. Each add method takes an options object, such as PolylineOptions or
 * TileOverlayOptions, and returns a model wrapper. Wrappers such as Text and TileOverlay forward
 * every call to a handle such as IText or ITileOverlay. Listeners are registered through one
 * setter per event.
 */
package com.huawei.map.mapcore.interfaces;

import android.location.Location;
import android.util.Pair;

import com.huawei.map.mapapi.CameraUpdate;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.InnerMap;
import com.huawei.map.mapapi.LocationSource;
import com.huawei.map.mapapi.Projection;
import com.huawei.map.mapapi.UiSettings;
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
import com.huawei.map.mapapi.model.Polygon;
import com.huawei.map.mapapi.model.PolygonOptions;
import com.huawei.map.mapapi.model.Polyline;
import com.huawei.map.mapapi.model.PolylineOptions;
import com.huawei.map.mapapi.model.Text;
import com.huawei.map.mapapi.model.TextOptions;
import com.huawei.map.mapapi.model.TileOverlay;
import com.huawei.map.mapapi.model.TileOverlayOptions;

import java.util.ArrayList;

/**
 * The map behind {@link HWMap}.
 */
public interface IMap {
    float getScalePerPixel();

    void runOnDrawFrame();

    void setCenterToPixel(int x, int y);

    InnerMap getInnerMap();

    void setIMapGestureListener(IMapGestureListener listener);

    void setOnPolygonClickListener(HWMap.OnPolygonClickListener listener);

    void setOnPolylineClickListener(HWMap.OnPolylineClickListener listener);

    Pair<Float, LatLng> calculateZoomToSpanLevel(int[] padding, LatLng[] latLngs);

    /**
     * The max and min zoom limits are set separately and read back through getMaxZoomLevel and
     * getMinZoomLevel, while resetMinMaxZoomPreference covers both in one call.
     */
    void setMaxZoomLevel(float maxZoom);

    void setMinZoomLevel(float minZoom);

    void resetMinMaxZoomPreference();

    void setOnInfoWindowClickListener(HWMap.OnInfoWindowClickListener listener);

    void setOnIndoorBuildingActiveListener(HWMap.OnIndoorBuildingActiveListener listener);

    int getMapWidth();

    int getMapHeight();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    void setMapStatusLimits(LatLngBounds latLngBounds);

    boolean isMyLocationEnabled();

    void setOnMapLongClickListener(HWMap.OnMapLongClickListener listener);

    void setOnMapClickListener(HWMap.OnMapClickListener listener);

    void setOnMyLocationChangeListener(HWMap.OnMyLocationChangeListener listener);

    /**
     * This is one of four ways to apply a CameraUpdate, alongside animateCamera,
     * animateCameraWithCallback and animateCameraWithDurationAndCallback. The last two report
     * through a CancelableCallback, and stopAnimation is the separate call for halting an
     * animation.
     */
    void moveCamera(CameraUpdate update);

    Location getMyLocation();

    void setLocationSource(LocationSource source);

    void setMyLocationRotateAngle(float angle);

    UiSettings getIMapUiSettings();

    Projection getIMapProjection();

    void setMyLocationEnabled(boolean enable);

    int getMapType();

    void setMapType(int mapType);

    void setOnCameraChangeListener(HWMap.OnCameraChangeListener listener);

    void setOnCameraIdleListener(HWMap.OnCameraIdleListener listener);

    void setOnCameraMoveListener(HWMap.OnCameraMoveListener listener);

    void setOnMyLocationButtonClickListener(HWMap.OnMyLocationButtonClickListener listener);

    void setOnMarkerClickListener(HWMap.OnMarkerClickListener listener);

    void setOnMarkerDragListener(HWMap.OnMarkerDragListener listener);

    void setOnMaploadedListener(HWMap.OnMapLoadedListener listener);

    void setOnPoiClickListener(HWMap.OnPOIClickListener listener);

    void setInfoWindowAdapter(HWMap.InfoWindowAdapter adapter);

    void setIndoorBuildingInfo(IndoorBuildingInfo indoorBuildingInfo);

    /**
     * The returned Text forwards each getter and setter to its IText handle, so later changes go
     * through that handle rather than back through TextOptions.
     */
    Text addText(TextOptions textOptions);

    void setOnCircleClickListener(HWMap.OnCircleClickListener listener);

    void setOnMapTouchListener(HWMap.OnMapTouchListener listener);

    void animateCamera(CameraUpdate update);

    void animateCameraWithCallback(CameraUpdate update, HWMap.CancelableCallback callback);

    void animateCameraWithDurationAndCallback(CameraUpdate update, long duration, HWMap.CancelableCallback callback);

    void setTrafficEnabled(boolean enable);

    boolean isTrafficEnabled();

    /**
     * Returns nothing itself; the screenshot is delivered to the given listener instead.
     */
    void getMapScreenShot(HWMap.OnMapScreenShotListener listener);

    Marker addMarker(MarkerOptions options);

    ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean isAdjustParam);

    Polyline addPolyline(PolylineOptions options);

    Polygon addPolygon(PolygonOptions options);

    GroundOverlay addGroundOverlay(GroundOverlayOptions options);

    Circle addCircle(CircleOptions options);

    TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions);

    /**
     * The overload below takes retainMyLocationMarker, which lets the my-location marker be kept
     * when it is true.
     */
    void clear();

    void clear(boolean retainMyLocationMarker);

    ArrayList<Marker> getMapScreenMarkers();

    void destroy();

    CameraPosition getCameraPosition();

    /**
     * onActivityResume and onActivityPause take the host activity's resume and pause, separately
     * from destroy.
     */
    void onActivityResume();

    void stopAnimation();

    void setIndoorEnabled(boolean enabled);

    void onActivityPause();
}
