/*
 * Adapts a native map controller to the IMap interface: it keeps map settings, listeners and
 * overlay lists on this object so they can be set before a controller exists, then replays them
 * onto the controller in attachMapController. User gestures flow from the controller into a shared
 * MapListenerHub, whose point filter asks the controller to pick features only when some click
 * listener or marker could use the result. Delayed or cross-thread callbacks (animation finish,
 * map attach, indoor building changes) are funnelled through a main-looper Handler keyed by
 * message codes. destroy() resets the state, clears every overlay and only then drops the
 * controller, and a later attachMapController call can bind a controller again.
 */
package com.huawei.map.utils;

import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.huawei.map.MapController;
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
import com.huawei.map.mapapi.model.MyLocationStatus;
import com.huawei.map.mapapi.model.Polygon;
import com.huawei.map.mapapi.model.PolygonOptions;
import com.huawei.map.mapapi.model.Polyline;
import com.huawei.map.mapapi.model.PolylineOptions;
import com.huawei.map.mapapi.model.Text;
import com.huawei.map.mapapi.model.TextOptions;
import com.huawei.map.mapapi.model.TileOverlay;
import com.huawei.map.mapapi.model.TileOverlayOptions;
import com.huawei.map.mapcore.interfaces.IMap;
import com.huawei.map.mapcore.interfaces.IndoorSwitcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * IMap implementation backed by a MapController.
 */
public final class HWMapImpl implements IMap {
    /**
     * 关键状态属性
     */
    private boolean myLocationEnabled = false;          // 是否启用我的位置

    /**
     * Set by onMapStarted and cleared by destroy; the attach message and onActivityPause act only
     * while it is true.
     */
    private boolean mapStarted = false;                 // 地图是否启动完成的标记

    private boolean indoorEnabled = false;              // 是否启用室内地图

    private boolean trafficEnabled = false;             // 是否启用路况

    /**
     * Holds whatever MapStatusLimiter.apply last returned, and is fed back into the next apply
     * call as the previous state.
     */
    private boolean mapStatusLimited = false;           // 是否设置了地图边界限制

    /**
     * 地图状态参数
     */
    private int mapType = 1;                            // 地图类型

    /**
     * The defaults 22 and 3 match the clamps used by the zoom setters and getters, and
     * attachMapController pushes a limit to the controller only when it differs from these
     * defaults.
     */
    private float maxZoomLevel = 22;                    // 地图允许的最大放大级别

    private float minZoomLevel = 3;                     // 地图允许的最小放大级别

    /**
     * A private copy of the last accepted fix; setMyLocationRotateAngle changes its bearing, and
     * turning my-location off sets it to null.
     */
    private Location myLocation;

    private LocationSource locationSource;              // 自定义位置源

    private MapController mapController;               // SDK核心控制对象

    /**
     * 事件监听类
     */
    private HWMap.OnMapLoadedListener mapLoadedListener;

    private HWMap.OnMapLongClickListener mapLongClickListener;

    private HWMap.OnMapClickListener mapClickListener;

    private HWMap.OnCameraChangeListener cameraChangeListener;

    private HWMap.OnCameraMoveListener cameraMoveListener;

    private HWMap.OnCameraIdleListener cameraIdleListener;

    private HWMap.OnMarkerClickListener markerClickListener;

    private HWMap.OnMarkerDragListener markerDragListener;

    private HWMap.OnPOIClickListener poiClickListener;

    private HWMap.OnMapTouchListener mapTouchListener;

    private HWMap.OnMyLocationChangeListener myLocationChangeListener;

    /**
     * Only one pending animation callback is kept; a newer animation, a stop or destroy replaces
     * or drops it.
     */
    private HWMap.CancelableCallback cancelableCallback;      // 动画结束回调监听器

    private IMapGestureListener mapGestureListener;

    private HWMap.InfoWindowAdapter infoWindowAdapter;

    private HWMap.OnInfoWindowClickListener infoWindowClickListener;

    private HWMap.OnIndoorBuildingActiveListener indoorBuildingListener;

    /**
     * Set through setInternalIndoorListener; on each indoor message it is told before the public
     * listener.
     */
    private HWMap.OnIndoorBuildingActiveListener internalIndoorListener;

    private HWMap.OnPolygonClickListener polygonClickListener;

    private HWMap.OnPolylineClickListener polylineClickListener;

    private HWMap.OnCircleClickListener circleClickListener;

    /**
     * object implement delegate
     */
    private NaviMapDelegate navLineManager;

    /**
     * Bound to the main looper in the constructor, so everything handled in handleMessage runs on
     * the main thread no matter which thread sent the message.
     */
    private Handler handler;

    private MapListenerHub gestureDispatcher;

    private UiSettings uiSettings;

    /**
     * 覆盖物实体类
     */
    private List<MarkerImpl> markers;

    private ArrayList<TextOverlayImpl> texts;

    private ArrayList<PolylineImpl> polylines;

    private ArrayList<PolygonImpl> polygons;

    private ArrayList<GroundOverlayImpl> groundOverlays;

    private ArrayList<CircleImpl> circles;

    private ArrayList<TileOverlayImpl> tileOverlays;

    /**
     * Shared by all tile overlays: created by the first addTileOverlay call and stopped and
     * dropped in clear.
     */
    private TileLoader tileLoader = null;

    /**
     * 定位状态
     */
    private MyLocationStatus myLocationStatus = null;

    /**
     * Returns false while no controller is attached and true otherwise; feature picking is
     * requested only when a result could reach someone, so taps on an empty map with no listeners
     * do not trigger it.
     */
    private PointFilter pointFilter = new PointFilter() {
        @Override
        public boolean accept(float x, float y) {
            if (null == mapController) {
                return false;
            }
            // The navigation line delegate counts as interested only when it has a click listener
            // of its own.
            boolean isInterested = navLineManager != null && navLineManager.getNavilineClickListener() != null;
            if (null != markerClickListener || null != poiClickListener || null != mapClickListener
                    || null != polylineClickListener || null != polygonClickListener || null != circleClickListener
                    || isInterested || (markers != null && !markers.isEmpty())) {
                // The pick result is not returned here; the controller reports it to the
                // FeaturePickHandler set in attachMapController.
                mapController.pickFeature(x, y);
            }
            return true;
        }
    };

    /**
     * Called by the LocationSource once activated; it drops fixes while my-location is off and
     * repeats of the cached fix.
     */
    private final LocationSource.OnLocationChangedListener locationListener = location -> {
        // isSameLocation compares against the cached copy, so an identical fix arriving twice
        // reaches listeners and the controller only once.
        boolean invalid = location == null || !myLocationEnabled || MapImplUtils.isSameLocation(myLocation, location);
        if (invalid) {
            return;
        }
        // The copy is cached, so later changes the source makes to its own Location object cannot
        // alter myLocation.
        myLocation = new Location(location);
        // The app listener hears the fix before the controller check, so it is told even while no
        // controller is attached.
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
        if (mapController == null) {
            Log.w("IMap", "地图未初始化完成。");
            return;
        }
        // The controller takes longitude before latitude, followed by accuracy and bearing.
        mapController.setCurrentLocation(location.getLongitude(), location.getLatitude(),
                location.getAccuracy(), location.getBearing());
    };

    /**
     * Builds the handler and the gesture hub first, because the navigation delegate is handed that
     * same hub and every later listener setter writes into it.
     */
    protected HWMapImpl() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    // Camera animation finished: the callback is cleared before onFinish so it
                    // fires at most once per animation, and one set from inside onFinish is kept.
                    case 1010:
                        // camera animation finished
                        HWMap.CancelableCallback finished = cancelableCallback;
                        cancelableCallback = null;
                        if (finished != null) {
                            finished.onFinish();
                        }
                        break;
                    // Sent by onMapStarted and onActivityResume; the hub is told the map is
                    // attached only after the map has started.
                    case 1011:
                        if (null != gestureDispatcher && mapStarted) {
                            gestureDispatcher.onMapAttached();
                        }
                        break;
                    // Indoor building changes come here from indoorSwitcher and
                    // setIndoorBuildingInfo; both listeners receive the same IndoorBuildingInfo
                    // passed as msg.obj.
                    case 1012:
                        if (internalIndoorListener != null) {
                            internalIndoorListener.onIndoorBuilding((IndoorBuildingInfo) msg.obj);
                        }
                        if (indoorBuildingListener != null) {
                            indoorBuildingListener.onIndoorBuilding((IndoorBuildingInfo) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The hub is created with only the point filter; the controller is given to it later by
        // attachMapController.
        gestureDispatcher = new MapListenerHub(pointFilter);
        navLineManager = new NaviMapDelegate(this, gestureDispatcher);
    }

    /**
     * Binds a controller and replays stored state onto it: map type, camera and touch listeners,
     * gesture responders, zoom limits, gesture listener, navigation listeners and indoor mode; the
     * overlay lists are emptied last. A null controller still updates the hub and the lists but
     * skips every controller call.
     */
    final void attachMapController(MapController mapController) {
        this.mapController = mapController;
        // The hub must learn the controller before the controller starts sending it gestures
        // below.
        MapListenerHub.assignController(gestureDispatcher, mapController);
        if (mapController != null) {
            mapController.switchMapType(mapType);
        }
        if (gestureDispatcher == null) {
            gestureDispatcher = new MapListenerHub(mapController, pointFilter);
        }
        // Listeners set before attachment were only stored when the hub was absent, and are
        // re-applied here so none set earlier is lost.
        if (cameraChangeListener != null) {
            gestureDispatcher.setCameraChangeListener(cameraChangeListener);
        }

        if (cameraMoveListener != null) {
            gestureDispatcher.setCameraMoveListener(cameraMoveListener);
        }

        if (cameraIdleListener != null) {
            gestureDispatcher.setCameraIdleListener(cameraIdleListener);
        }

        if (mapTouchListener != null) {
            gestureDispatcher.setMapTouchListener(mapTouchListener);
        }

        if (mapLongClickListener != null) {
            gestureDispatcher.setLongClickListener(mapLongClickListener);
        }

        // The same hub answers every gesture type, so one object sees pan, scale, shove, rotate,
        // touch, long press, tap, scroll and double tap.
        if (mapController != null) {
            mapController.setPanResponder(gestureDispatcher);
            mapController.setScaleResponder(gestureDispatcher);
            mapController.setShoveResponder(gestureDispatcher);
            mapController.setRotateResponder(gestureDispatcher);
            mapController.setTouchResponder(gestureDispatcher);
            mapController.setLongPressResponder(gestureDispatcher);
            mapController.setTapResponder(gestureDispatcher);
            mapController.setScrollResponder(gestureDispatcher);
            mapController.setDoubleTapResponder(gestureDispatcher);
            // Receives the results of the pickFeature calls made by pointFilter.
            mapController.setFeaturePickListener(new FeaturePickHandler(this));

            // A custom max of, say, 18 is pushed here; at the default 22 the controller keeps its
            // own limit.
            if (22.0F != maxZoomLevel) {
                mapController.setMaxZoomLevel(maxZoomLevel);
            }

            if (3.0F != minZoomLevel) {
                mapController.setMinZoomLevel(minZoomLevel);
            }

        }

        if (mapGestureListener != null) {
            gestureDispatcher.setGestureListener(mapGestureListener);
        }

        // Lets the navigation delegate register its listeners now that the hub has a controller.
        if (navLineManager != null) {
            navLineManager.initListener();
        }

        // Indoor mode switched on before attachment takes effect here, and the switcher is
        // installed with it.
        if (indoorEnabled && mapController != null) {
            mapController.setShowIndoorState(true);
            mapController.setIndoorSwitcher(indoorSwitcher);
        }

        // The overlay lists are emptied without removing anything from the controller, so a newly
        // attached controller starts with empty lists.
        resetMarkers();
        resetTexts();
        resetPolylines();
        resetPolygons();
        resetCircles();
        resetTileOverlays();
    }

    /**
     * 重置markers
     *
     * @return markers
     */
    private List<MarkerImpl> resetMarkers() {
        // Each reset creates its list on first use and empties it; callers here ignore the
        // returned list and use the field.
        if (markers == null) {
            markers = new LinkedList<>();
        }
        markers.clear();

        return markers;
    }

    /**
     * Same create-or-empty rule as resetMarkers, for text overlays.
     */
    private ArrayList<TextOverlayImpl> resetTexts() {
        if (texts == null) {
            texts = new ArrayList<>();
        }
        texts.clear();

        return texts;
    }

    private ArrayList<PolygonImpl> resetPolygons() {
        if (polygons == null) {
            polygons = new ArrayList<>();
        }
        polygons.clear();

        return polygons;
    }

    private ArrayList<PolylineImpl> resetPolylines() {
        if (polylines == null) {
            polylines = new ArrayList<>();
        }
        polylines.clear();

        return polylines;
    }

    private ArrayList<CircleImpl> resetCircles() {
        if (circles == null) {
            circles = new ArrayList<>();
        }
        circles.clear();

        return circles;
    }

    private ArrayList<TileOverlayImpl> resetTileOverlays() {
        if (tileOverlays == null) {
            tileOverlays = new ArrayList<>();
        }
        tileOverlays.clear();

        return tileOverlays;
    }

    /**
     * Reads the controller's distance per pixel as a float; 0 before a controller is attached.
     */
    @Override
    public final float getScalePerPixel() {
        if (mapController == null) {
            return 0.0f;
        }
        return (float) mapController.getDistancePerPixel();
    }

    @Override
    public final void runOnDrawFrame() {
        if (mapController != null) {
            mapController.requestRender();
        }
    }

    /**
     * Converts a pixel position into a fractional anchor on the map view, with the y axis flipped
     * because the anchor counts from the bottom.
     */
    @Override
    public void setCenterToPixel(int x, int y) {
        if (mapController == null) {
            Log.w("IMap", "地图未初始化完成。");
            return;
        }
        // For a 1080 px wide view, x = 540 gives anchorX 0.5; negative results are raised to 0,
        // larger ones are not capped.
        double anchorX = (double) x / getMapWidth();
        anchorX = (anchorX < 0.0D) ? 0.0 : anchorX;
        // For a 1920 px tall view, y = 480 gives 1 - 0.25 = 0.75, so a point near the top maps to
        // an anchor near 1.
        double anchorY = 1 - (double) y / getMapHeight();
        anchorY = (anchorY < 0.0D) ? 0.0 : anchorY;
        mapController.setAnchor(anchorX, anchorY);
    }

    @Override
    public InnerMap getInnerMap() {
        return new InnerMap(navLineManager);
    }

    @Override
    public void setIMapGestureListener(IMapGestureListener listener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.setGestureListener(listener);
        }
        this.mapGestureListener = listener;
    }

    @Override
    public void setOnPolygonClickListener(HWMap.OnPolygonClickListener listener) {
        this.polygonClickListener = listener;
    }

    @Override
    public void setOnPolylineClickListener(HWMap.OnPolylineClickListener listener) {
        this.polylineClickListener = listener;
    }

    /**
     * Returns null before a controller is attached; otherwise the controller computes the zoom
     * level and a LatLng for the given points with the padding applied.
     */
    @Override
    public Pair<Float, LatLng> calculateZoomToSpanLevel(int[] padding, LatLng[] latLngs) {
        if (mapController == null) {
            return null;
        }
        // Only the first four padding entries are read and widened to doubles, so the array must
        // hold at least four values.
        final double[] paddingArray = new double[4];
        paddingArray[0] = padding[0];
        paddingArray[1] = padding[1];
        paddingArray[2] = padding[2];
        paddingArray[3] = padding[3];

        return mapController.calculateZoomToSpanLevel(paddingArray, latLngs);
    }

    @Override
    public void setMaxZoomLevel(float maxZoom) {
        // Values above 22 are lowered to 22; lower values pass through unchanged.
        maxZoom = (maxZoom > 22.0F) ? 22.0F : maxZoom;
        if (mapController != null) {
            // The controller gets the whole-number part while the field keeps the float: 18.7
            // sends 18 and stores 18.7.
            mapController.setMaxZoomLevel((Float.valueOf(maxZoom)).intValue());
        }
        this.maxZoomLevel = maxZoom;
    }

    @Override
    public void setMinZoomLevel(float minZoom) {
        minZoom = (minZoom < 3.0F) ? 3.0F : minZoom;
        if (mapController != null) {
            mapController.setMinZoomLevel((Float.valueOf(minZoom)).intValue());
        }
        this.minZoomLevel = minZoom;
    }

    /**
     * Drops the controller's limits and restores the stored defaults, so a later attach pushes no
     * custom limit.
     */
    @Override
    public void resetMinMaxZoomPreference() {
        if (mapController != null) {
            mapController.resetMinMaxZoomPreference();
        }
        this.minZoomLevel = 3.0F;
        this.maxZoomLevel = 22.0F;
    }

    @Override
    public void setOnInfoWindowClickListener(HWMap.OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    @Override
    public void setOnIndoorBuildingActiveListener(HWMap.OnIndoorBuildingActiveListener listener) {
        this.indoorBuildingListener = listener;
    }

    @Override
    public int getMapWidth() {
        return mapController == null ? 0 : mapController.getWidth();
    }

    @Override
    public int getMapHeight() {
        return mapController == null ? 0 : mapController.getHeight();
    }

    /**
     * Before attachment the stored value is returned; afterwards the controller's value is read
     * and capped at 22.
     */
    @Override
    public float getMaxZoomLevel() {
        if (mapController == null) {
            return maxZoomLevel;
        }
        final float zoom = mapController.getMaxZoomLevel();
        return zoom > 22.0F ? 22.0F : zoom;
    }

    @Override
    public float getMinZoomLevel() {
        if (mapController == null) {
            return minZoomLevel;
        }
        final float zoom = mapController.getMinZoomLevel();
        return zoom < 3.0F ? 3.0F : zoom;
    }

    /**
     * MapStatusLimiter gets the controller, the bounds and the previous flag, and its result
     * becomes the new flag.
     */
    @Override
    public void setMapStatusLimits(LatLngBounds latLngBounds) {
        mapStatusLimited = MapStatusLimiter.getInstance().apply(mapController, latLngBounds, mapStatusLimited);
    }

    @Override
    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Written to the hub at once when it exists and also kept in the field for the replay in
     * attachMapController.
     */
    @Override
    public void setOnMapLongClickListener(HWMap.OnMapLongClickListener listener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.setLongClickListener(listener);
        }
        mapLongClickListener = listener;
    }

    @Override
    public void setOnMapClickListener(HWMap.OnMapClickListener listener) {
        mapClickListener = listener;
    }

    @Override
    public void setOnMyLocationChangeListener(HWMap.OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * Invalid updates (null or without a delegate) are ignored; the delegate moves the camera at
     * once and the compass is then notified of any rotation.
     */
    @Override
    public void moveCamera(CameraUpdate update) {
        if (isValidUpdate(update)) {
            update.getCameraUpdateFactoryDelegate().performCameraMove(this);
            updateCompass(update);
        }
    }

    /**
     * Null unless both a location source is set and my-location is enabled, even if a fix is
     * cached.
     */
    @Override
    public Location getMyLocation() {
        return locationSource == null || !myLocationEnabled ? null : myLocation;
    }

    /**
     * Stores the source; when it is non-null it is activated at once only if my-location is
     * already on, otherwise setMyLocationEnabled(true) activates it later.
     */
    @Override
    public void setLocationSource(LocationSource listener) {
        this.locationSource = listener;
        if (listener == null) {
            return;
        }

        if (myLocationEnabled) {
            locationSource.activate(locationListener);
        }
        // The button lookup throws RemoteException when the map view wrapper is missing; that case
        // is only logged.
        try {
            getMyLocationButton().setClickable(true);
        } catch (RemoteException e) {
            Log.w("IMap", e.getMessage());
        }
    }

    /**
     * Passes a heading to the controller and, when a fix is cached, keeps the fix's bearing in
     * step with it.
     */
    @Override
    public void setMyLocationRotateAngle(float angle) {
        if (mapController == null) {
            Log.w("IMap", "地图未初始化完成。");
            return;
        }
        if (myLocation == null) {
            // With no fix yet, no location is made up; the angle goes to the controller alone.
            mapController.setGpsPhoneDirectionRadius(angle);
            return;
        }
        // Angles nearly equal to the cached bearing are skipped, so repeated sensor readings do
        // not resend the same heading.
        if (!MapImplUtils.isNearlyEqual(myLocation.getBearing(), angle)) {
            myLocation.setBearing(angle);
            mapController.setGpsPhoneDirectionRadius(angle);
        }
    }

    @Override
    public UiSettings getIMapUiSettings() {
        // One settings object per map, so each call reads back what earlier calls set.
        if (uiSettings == null) {
            uiSettings = new UiSettings(new UiSettingsImpl(gestureDispatcher));
        }
        return uiSettings;
    }

    @Override
    public Projection getIMapProjection() {
        if (null == mapController) {
            return null;
        }
        return new Projection(new ProjectionImpl(this));
    }

    /**
     * Does nothing but log before a controller is attached, and the flag stays unchanged in that
     * case.
     */
    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (mapController == null) {
            Log.w("IMap", "地图未初始化完成。");
            return;
        }
        if (enable) {
            if (myLocationStatus != null) {
                mapController.setStatus(myLocationStatus);
            } else {
                // Without a stored status the default MyLocationStatus(true, false, false) is
                // used.
                mapController.setStatus(new MyLocationStatus(true, false, false));
            }
            if (locationSource != null) {
                locationSource.activate(locationListener);
            }
            try {
                getMyLocationButton().setVisibility(View.VISIBLE);
            } catch (RemoteException e) {
                Log.w("IMap", e.getMessage());
            }
        } else {
            // Turning off resets the controller's status to an empty MyLocationStatus, stops the
            // source and forgets both the cached fix and the stored status.
            clearMyLocationStatus();
            if (locationSource != null) {
                locationSource.deactivate();
            }
            myLocation = null;
            myLocationStatus = null;
            try {
                getMyLocationButton().setVisibility(View.INVISIBLE);
            } catch (RemoteException e) {
                Log.w("IMap", e.getMessage());
            }
        }
        // The flag changes only after the controller, source and button have been updated.
        myLocationEnabled = enable;
    }

    /**
     * Turns a missing map view wrapper into a RemoteException, so callers share one catch path for
     * the absent button.
     */
    private static ButtonView getMyLocationButton() throws RemoteException {
        if (MapViewWrap.getInstance() == null) {
            throw new RemoteException("地图未初始化完成。");
        }
        return MapViewWrap.getInstance().getButtonView();
    }

    /**
     * An empty MyLocationStatus is pushed to the controller; without a controller nothing happens.
     */
    private void clearMyLocationStatus() {
        if (mapController != null) {
            mapController.setStatus(new MyLocationStatus());
        }
    }

    @Override
    public int getMapType() {
        return mapType;
    }

    /**
     * Invalid types and the current type are ignored; a valid new type is stored even without a
     * controller and applied on attach.
     */
    @Override
    public void setMapType(int mapType) {
        if (MapImplUtils.isValidMapType(mapType) && this.mapType != mapType) {
            if (mapController != null) {
                mapController.switchMapType(mapType);
            }
            this.mapType = mapType;
        }
    }

    /**
     * Like the other camera setters: applied to the hub if present and kept for the replay in
     * attachMapController.
     */
    @Override
    public void setOnCameraChangeListener(HWMap.OnCameraChangeListener onCameraChangeListener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.setCameraChangeListener(onCameraChangeListener);
        }
        this.cameraChangeListener = onCameraChangeListener;
    }

    @Override
    public void setOnCameraIdleListener(HWMap.OnCameraIdleListener onCameraIdleListener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.setCameraIdleListener(onCameraIdleListener);
        }
        this.cameraIdleListener = onCameraIdleListener;
    }

    @Override
    public void setOnCameraMoveListener(HWMap.OnCameraMoveListener onCameraMoveListener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.setCameraMoveListener(onCameraMoveListener);
        }
        this.cameraMoveListener = onCameraMoveListener;
    }

    /**
     * Unlike setLocationSource, a missing button here prints the stack trace and leaves the
     * listener unset.
     */
    @Override
    public void setOnMyLocationButtonClickListener(
            HWMap.OnMyLocationButtonClickListener onMyLocationButtonClickListener) {
        ButtonView buttonView = null;
        try {
            buttonView = getMyLocationButton();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (buttonView != null) {
            buttonView.setClickListener(onMyLocationButtonClickListener);
        }
    }

    @Override
    public void setOnMarkerClickListener(HWMap.OnMarkerClickListener onMarkerClickListener) {
        this.markerClickListener = onMarkerClickListener;
    }

    @Override
    public void setOnMarkerDragListener(HWMap.OnMarkerDragListener onMarkerDragListener) {
        this.markerDragListener = onMarkerDragListener;
    }

    @Override
    public void setOnMaploadedListener(HWMap.OnMapLoadedListener onMapLoadedListener) {
        mapLoadedListener = onMapLoadedListener;
    }

    @Override
    public void setOnPoiClickListener(HWMap.OnPOIClickListener onPoiClickListener) {
        poiClickListener = onPoiClickListener;
    }

    @Override
    public void setInfoWindowAdapter(HWMap.InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /**
     * Asks the controller to switch floors and, on success, tells both indoor listeners on the
     * main thread.
     */
    @Override
    public void setIndoorBuildingInfo(IndoorBuildingInfo indoorBuildingInfo) {
        if (mapController == null) {
            Log.w("IMap", "地图未初始化完成。");
            return;
        }

        // Both the active floor name and the building poiid are needed; if either is empty nothing
        // is switched.
        if (TextUtils.isEmpty(indoorBuildingInfo.activeFloorName)
                || TextUtils.isEmpty(indoorBuildingInfo.poiid)) {
            return;
        }

        // The message goes out only when the controller reports that the switch succeeded.
        if (mapController.switchIndoorFloor(indoorBuildingInfo.poiid, indoorBuildingInfo.activeFloorName)) {
            Message.obtain(handler, 1012, indoorBuildingInfo).sendToTarget();
        }
    }

    /**
     * Unlike addMarker, a text overlay needs an attached controller and returns null before one
     * exists.
     */
    @Override
    public Text addText(TextOptions textOptions) {
        if (null == mapController) {
            Log.w("IMap", "地图未初始化完成。");
            return null;
        }
        if (textOptions == null) {
            return null;
        }
        // The overlay object is created first and tracked only if it produced a Text.
        final TextOverlayImpl textOverlay = new TextOverlayImpl(this);
        if (texts == null) {
            resetTexts();
        }

        final Text text = textOverlay.addText(textOptions);
        if (text == null) {
            return null;
        }
        texts.add(textOverlay);
        return text;
    }

    @Override
    public void setOnCircleClickListener(HWMap.OnCircleClickListener listener) {
        this.circleClickListener = listener;
    }

    @Override
    public void setOnMapTouchListener(HWMap.OnMapTouchListener listener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.setMapTouchListener(listener);
        }
        this.mapTouchListener = listener;
    }

    /**
     * Same as moveCamera but animated over a fixed 250 ms, without a finish callback.
     */
    @Override
    public void animateCamera(CameraUpdate update) {
        if (isValidUpdate(update)) {
            update.getCameraUpdateFactoryDelegate().performCameraMove(this, 250);
            updateCompass(update);
        }
    }

    @Override
    public void animateCameraWithCallback(CameraUpdate update, HWMap.CancelableCallback callback) {
        animateCameraWithDurationAndCallback(update, 250L, callback);
    }

    /**
     * Starts the move, stores the callback and schedules message 1010: for 250 ms the finish is
     * handled after 266 ms.
     */
    @Override
    public void animateCameraWithDurationAndCallback(CameraUpdate update,
                                                     long duration,
                                                     HWMap.CancelableCallback callback) {
        if (isValidUpdate(update)) {
            // The duration is cast to int for the delegate, while the long value is used for the
            // finish delay.
            update.getCameraUpdateFactoryDelegate().performCameraMove(this, (int) duration);
            this.cancelableCallback = callback;
            // Clearing an earlier pending finish message keeps an older animation from finishing
            // the new callback early.
            handler.removeMessages(1010);
            handler.sendEmptyMessageDelayed(1010, duration + 16L);
            // The finish message is posted 16 ms after the requested duration, so onFinish runs
            // only once the animation should have ended. Only the latest callback and its finish
            // message are kept, so a newer animation replaces the earlier ones.
            updateCompass(update);
        }
    }

    /**
     * A camera update is usable only when it and its factory delegate are both non-null.
     */
    private static boolean isValidUpdate(CameraUpdate update) {
        return update != null && null != update.getCameraUpdateFactoryDelegate();
    }

    /**
     * Needs a controller; the flag changes only when the controller was told.
     */
    @Override
    public void setTrafficEnabled(boolean enable) {
        if (mapController == null) {
            Log.w("IMap", "地图未初始化完成。");
            return;
        }
        if (enable) {
            mapController.enableTraffic();
        } else {
            mapController.disableTraffic();
        }
        trafficEnabled = enable;
    }

    @Override
    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Hands the listener to the gesture hub; no capture is requested from the controller here.
     */
    @Override
    public void getMapScreenShot(HWMap.OnMapScreenShotListener screenShotListener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.setScreenShotListener(screenShotListener);
        }
    }

    /**
     * Markers can be created before attachment; the MarkerImpl gets the info window click listener
     * current at this moment.
     */
    @Override
    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        final MarkerImpl marker = new MarkerImpl(this, infoWindowClickListener);
        if (markers == null) {
            resetMarkers();
        }

        // The marker is tracked only when create returned a Marker.
        Marker result = marker.create(options);
        if (result == null) {
            return null;
        }
        markers.add(marker);
        return result;
    }

    /**
     * Returns null for a null or empty list; the returned list can hold null where addMarker
     * failed.
     */
    @Override
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean isAdjustParam) {
        if (optionsList == null || optionsList.isEmpty()) {
            return null;
        }
        ArrayList<Marker> markers = new ArrayList<>();
        MarkerOptions options = optionsList.get(0);
        // A single non-null option moves the camera to its position with 18.0F when adjustment is
        // requested; a single null option falls through to addMarkersToList and yields an empty
        // list.
        if (optionsList.size() == 1 && options != null) {
            markers.add(addMarker(options));
            if (isAdjustParam && options.getPosition() != null) {
                new CameraMessage(options.getPosition(), 18.0F).performCameraMove(this);
            }
        } else {
            markers = addMarkersToList(markers, optionsList, isAdjustParam);
        }
        return markers;
    }

    /**
     * Adds each non-null option and collects the positions of those that have one into a bounds
     * builder.
     */
    private ArrayList<Marker> addMarkersToList(ArrayList<Marker> markers, ArrayList<MarkerOptions> optionsList,
                                               boolean isAdjustParam) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int markerNum = 0;
        for (int i = 0; i < optionsList.size(); i++) {
            MarkerOptions markerOpt = optionsList.get(i);
            if (markerOpt != null) {
                markers.add(addMarker(markerOpt));
                if (markerOpt.getPosition() != null) {
                    builder.include(markerOpt.getPosition());
                    markerNum++;
                }
            }
        }
        // The camera moves to the bounds, with 50 passed along, only when adjustment is asked and
        // at least one position was collected.
        if (isAdjustParam && markerNum > 0) {
            new CameraMessage(builder.build(), 50).performCameraMove(this);
        }
        return markers;
    }

    /**
     * A polyline that is not ready after construction is removed and null is returned; only ready
     * ones are tracked.
     */
    @Override
    public Polyline addPolyline(PolylineOptions options) {
        if (options == null) {
            return null;
        }
        if (polylines == null) {
            resetPolylines();
        }
        final PolylineImpl polyline = new PolylineImpl(this, options);
        if (!polyline.isReady()) {
            polyline.remove();
            return null;
        }
        polylines.add(polyline);
        return new Polyline(polyline);
    }

    /**
     * Same pattern as addPolyline, using isValid to decide whether to keep the polygon.
     */
    @Override
    public Polygon addPolygon(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        if (polygons == null) {
            resetPolygons();
        }

        PolygonImpl polygon = new PolygonImpl(this, options);
        if (!polygon.isValid()) {
            polygon.remove();
            return null;
        }

        polygons.add(polygon);
        return new Polygon(polygon);
    }

    /**
     * The ground overlay list is created on first use; an invalid overlay is removed and null
     * returned.
     */
    @Override
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (options == null) {
            return null;
        }

        if (groundOverlays == null) {
            if (groundOverlays == null) {
                groundOverlays = new ArrayList<>();
            }
            groundOverlays.clear();
        }

        final GroundOverlayImpl groundOverlay = new GroundOverlayImpl(this, options);
        if (!groundOverlay.isValid()) {
            groundOverlay.remove();
            return null;
        }
        groundOverlays.add(groundOverlay);
        return new GroundOverlay(groundOverlay);
    }

    /**
     * An invalid circle returns null without a remove call, and the list is created only once a
     * valid circle exists.
     */
    @Override
    public Circle addCircle(CircleOptions options) {
        if (options == null) {
            return null;
        }

        final CircleImpl circle = new CircleImpl(this, options);

        if (!circle.isValid()) {
            return null;
        }

        if (circles == null) {
            resetCircles();
        }

        circles.add(circle);

        return new Circle(circle);
    }

    @Override
    public void clear() {
        clear(false);
    }

    /**
     * Clears every overlay list through MapImplUtils, then the shared tile loader, and resets the
     * my-location display unless asked to keep it.
     */
    @Override
    public void clear(boolean retainMyLocationMarker) {
        MapImplUtils.clearOverlays(markers);
        MapImplUtils.clearOverlays(texts);
        MapImplUtils.clearOverlays(polylines);
        MapImplUtils.clearOverlays(polygons);
        MapImplUtils.clearOverlays(groundOverlays);
        MapImplUtils.clearOverlays(circles);
        MapImplUtils.clearOverlays(tileOverlays);

        // The tile loader is shared by all tile overlays, so it is stopped only here, once every
        // tile overlay is gone, and no longer hears camera changes.
        if (tileLoader != null) {
            tileLoader.stopExecutor();
            removeCameraChangeListener(tileLoader);
            tileLoader = null;
        }

        if (!retainMyLocationMarker) {
            clearMyLocationStatus();
        }
    }

    /**
     * Builds a new list of wrappers for markers that are still valid; an absent or empty list
     * gives an empty result, never null.
     */
    @Override
    public ArrayList<Marker> getMapScreenMarkers() {
        final ArrayList<Marker> markers = new ArrayList<>();
        if (this.markers == null || this.markers.isEmpty()) {
            return markers;
        }
        for (int i = 0; i < this.markers.size(); i++) {
            MarkerImpl marker = this.markers.get(i);
            if (marker.isValid()) {
                markers.add(new Marker(marker));
            }
        }

        return markers;
    }

    /**
     * A tile overlay needs options with a tile provider; an inactive overlay returns null and is
     * not tracked.
     */
    @Override
    public TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions) {
        if (tileOverlayOptions == null || tileOverlayOptions.getTileProvider() == null) {
            return null;
        }

        final TileOverlayImpl tileOverlay = new TileOverlayImpl(this, tileOverlayOptions);
        if (!tileOverlay.isActive()) {
            return null;
        }

        if (tileOverlays == null) {
            resetTileOverlays();
        }

        tileOverlays.add(tileOverlay);
        // The first tile overlay creates the shared loader, registers it for camera changes and
        // requests a frame; tiles for the current view start loading at once.
        if (tileLoader == null) {
            tileLoader = new TileLoader(this);
            addCameraChangeListener(tileLoader);
            runOnDrawFrame();
        }
        // Each new overlay makes the loader handle the current camera position at once, so tiles
        // are requested without waiting for a camera move.
        tileLoader.onCameraChangeFinish(getCameraPosition());

        return new TileOverlay(tileOverlay);
    }

    /**
     * Shuts down in order: hub reset, pending finish message dropped, navigation delegate
     * destroyed, state and listeners reset, location source stopped, overlays cleared, controller
     * dropped.
     */
    @Override
    public void destroy() {
        if (gestureDispatcher != null) {
            gestureDispatcher.reset();
        }

        // Removing message 1010 keeps a finish callback from firing after destroy.
        if (handler != null) {
            handler.removeMessages(1010);
        }

        if (navLineManager != null) {
            navLineManager.onDestroy();
        }

        mapType = 1;
        mapStarted = false;
        indoorEnabled = false;
        mapLoadedListener = null;
        mapLongClickListener = null;
        mapClickListener = null;
        cameraChangeListener = null;
        cameraMoveListener = null;
        cameraIdleListener = null;
        markerClickListener = null;
        poiClickListener = null;
        mapTouchListener = null;
        myLocationChangeListener = null;
        cancelableCallback = null;
        mapGestureListener = null;
        indoorBuildingListener = null;

        // The source is deactivated but kept, so it stays set for a later call.
        if (locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
        myLocationStatus = null;
        // clear runs while the controller is still set, so clearMyLocationStatus can still reset
        // the controller's status.
        clear();
        mapController = null;
    }

    /**
     * Returns null before attachment; otherwise target, zoom, tilt and rotation are read
     * separately and narrowed to float.
     */
    @Override
    public CameraPosition getCameraPosition() {
        if (mapController == null) {
            Log.w("IMap", "地图未初始化完成。");
            return null;
        }
        LatLng target = mapController.getPosition();
        double zoom = mapController.getZoom();
        double tilt = mapController.getTilt();
        double bearing = mapController.getRotation();

        return new CameraPosition(target, (float) zoom, (float) tilt, (float) bearing);
    }

    /**
     * Posts message 1011 so the hub is told the map is attached once the handler sees that the map
     * has started.
     */
    @Override
    public void onActivityResume() {
        if (handler != null) {
            handler.sendEmptyMessage(1011);
        }
    }

    @Override
    public void stopAnimation() {
        // A cancelled animation drops the callback and then reports onCancel, so a finish message
        // that arrives later finds null and an animation started from onCancel is kept.
        HWMap.CancelableCallback cancelled = cancelableCallback;
        cancelableCallback = null;
        if (mapController != null) {
            mapController.stopAnimation();
        }
        if (cancelled != null) {
            cancelled.onCancel();
        }
    }

    /**
     * The controller's switcher is set only while indoor mode is on and cleared when it is turned
     * off.
     */
    @Override
    public void setIndoorEnabled(boolean enabled) {
        // remembered so that it is applied once a controller is attached
        indoorEnabled = enabled;
        if (null == mapController) {
            return;
        }
        mapController.setShowIndoorState(enabled);
        mapController.setIndoorSwitcher(indoorEnabled ? indoorSwitcher : null);
    }

    /**
     * Camera listening is detached on pause only after the map has started.
     */
    @Override
    public void onActivityPause() {
        if (gestureDispatcher != null && mapStarted) {
            gestureDispatcher.detachCameraListener();
        }
    }

    /**
     * Called by the controller with building info; the info is posted to the main thread only when
     * indoor mode is on and at least one indoor listener is set.
     */
    private IndoorSwitcher indoorSwitcher = new IndoorSwitcher() {
        @Override
        public void onIndoorBuildingInfo(IndoorBuildingInfo buildingInfo) {
            if ((null != indoorBuildingListener || null != internalIndoorListener) && indoorEnabled) {
                Message.obtain(
                        handler,
                        1012,
                        buildingInfo).sendToTarget();
            }
        }
    };

    /**
     * Null before attachment; otherwise the controller converts the screen point.
     */
    final LatLng screenToLatLng(PointF point) throws RemoteException {
        if (mapController == null) {
            return null;
        }
        return mapController.screenPositionToLngLat(point);
    }

    /**
     * Null for a null position or before attachment.
     */
    final PointF latLngToScreen(LatLng latLng) {
        if (latLng == null || mapController == null) {
            return null;
        }
        return mapController.lngLatToScreenPosition(latLng);
    }

    /**
     * Adds to the hub's camera change listeners, as the tile loader does, without replacing the
     * one set by setOnCameraChangeListener.
     */
    final void addCameraChangeListener(HWMap.OnCameraChangeListener listener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.addCameraChangeListener(listener);
        }
    }

    /**
     * This listener is called before the public indoor listener for each message 1012.
     */
    final void setInternalIndoorListener(HWMap.OnIndoorBuildingActiveListener listener) {
        this.internalIndoorListener = listener;
    }

    final void removeCameraChangeListener(HWMap.OnCameraChangeListener listener) {
        if (gestureDispatcher != null) {
            gestureDispatcher.removeCameraChangeListener(listener);
        }
    }

    /**
     * Tells the hub a rotation began when the update's bearing counts as rotated, so the compass
     * can react to programmatic moves too.
     */
    private void updateCompass(CameraUpdate update) {
        if (AngleUtils.isRotated(update.getCameraUpdateFactoryDelegate().getBearing()) && gestureDispatcher != null) {
            gestureDispatcher.notifyRotateBegin();
        }
    }

    /**
     * The flag is set before message 1011 is sent, so the handler's check passes; the load
     * listener is handed to the hub only here, so one set after this call is stored but not passed
     * on.
     */
    final void onMapStarted() {
        mapStarted = true;
        if (mapLoadedListener != null) {
            gestureDispatcher.setMapLoadedListener(mapLoadedListener);
        }
        handler.sendEmptyMessage(1011);
    }

    final MyLocationStatus getMyLocationStatus() {
        return myLocationStatus;
    }

    /**
     * The status is always stored, but reaches the controller only while my-location is on;
     * otherwise setMyLocationEnabled(true) applies it later.
     */
    final void setMyLocationStatus(MyLocationStatus newStatus) {
        myLocationStatus = newStatus;
        if (myLocationEnabled && mapController != null) {
            mapController.setStatus(myLocationStatus);
        }
    }

    final MapController getMapController() {
        return mapController;
    }

    /**
     * get delegate navigation
     *
     * @return NaviMapDelegate
     */
    final NaviMapDelegate getNavLineManager() {
        return navLineManager;
    }

    final HWMap.OnPOIClickListener getPoiClickListener() {
        return poiClickListener;
    }

    final HWMap.OnCircleClickListener getCircleClickListener() {
        return circleClickListener;
    }

    final HWMap.OnMarkerClickListener getMarkerClickListener() {
        return markerClickListener;
    }

    final HWMap.OnMarkerDragListener getMarkerDragListener() {
        return markerDragListener;
    }

    final HWMap.OnPolygonClickListener getPolygonClickListener() {
        return polygonClickListener;
    }

    final HWMap.OnPolylineClickListener getPolylineClickListener() {
        return polylineClickListener;
    }

    /**
     * The overlay getters return the fields themselves, not copies, and may return null before a
     * list has been created.
     */
    final List<MarkerImpl> getMarkers() {
        return markers;
    }

    final ArrayList<TextOverlayImpl> getTexts() {
        return texts;
    }

    final ArrayList<PolygonImpl> getPolygons() {
        return polygons;
    }

    final ArrayList<GroundOverlayImpl> getGroundOverlays() {
        return groundOverlays;
    }

    final ArrayList<PolylineImpl> getPolylines() {
        return polylines;
    }

    final ArrayList<CircleImpl> getCircles() {
        return circles;
    }

    final ArrayList<TileOverlayImpl> getTileOverlays() {
        return tileOverlays;
    }

    final HWMap.OnMapClickListener getMapClickListener() {
        return mapClickListener;
    }

    final HWMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }
}
