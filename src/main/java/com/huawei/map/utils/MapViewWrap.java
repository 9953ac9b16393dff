/*
 * Hosts the map's OpenGL surface and its overlay controls (scale bar, buttons, zoom, indoor floor
 * picker and compass) in one FrameLayout. setContext builds the GL view and map controller, hooks
 * the controller into the HWMapImpl, applies a starting camera, marks the wrapper ready and then
 * adds the controls over the surface. Control setters called before readiness are buffered in
 * fields that initializeViewComponents applies; after readiness they act on the views directly.
 * Options set through setOptions or restored from the saved bundle are applied through
 * MapOptionsApplier. The static instance lets MarkerDragHandler reach the current map.
 */
package com.huawei.map.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMapOptions;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapcore.ConfigChooser;
import com.huawei.map.mapcore.interfaces.IMap;
import com.huawei.map.mapcore.interfaces.IMapViewWrap;

/**
 * 封装HWMapView功能.
 */
public final class MapViewWrap implements IMapViewWrap {
    /**
     * Last constructed or resumed wrapper; its own onDestroy clears it, so getInstance returns null
     * before creation and after destroy.
     */
    private static MapViewWrap instance = null;
    /**
     * Application context shared statically: set by setContext, replaced with the GL view's
     * context in onResume and cleared by the owning wrapper's onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile Context appContext;
    /**
     * Display density read in setContext; it stays 0 if no WindowManager is found, which makes
     * every scaled margin 0.
     */
    private float density;
    private HWMapOptions mapOptions;
    private HWMapImpl mapImpl;
    private int visibility = View.VISIBLE;
    private FrameLayout rootLayout = null;
    private GLSurfaceView glView;
    private MapController mapController;
    /**
     * Set near the end of setContext, just before the controls are added; until then the control
     * setters only buffer their values.
     */
    private boolean mapReady = false;
    /**
     * Buffered control states, read once by initializeViewComponents and reset by onDestroy, apart
     * from the zoom arguments, which pendingZoomLayout guards.
     */
    private boolean pendingIndoor = false;
    private boolean buttonVisible = false;
    private boolean pendingZoomLayout = false;
    private boolean pendingZoomVisibilityOnly;
    private int pendingZoomVisibility = 0;
    /**
     * Zoom position used when a buffered zoom layout is applied; only read if pendingZoomLayout is
     * true.
     */
    private int pendingZoomPosition = 2;
    private MarkerDragHandler markerDragHandler;
    private IndoorFloorPicker indoorFloorPicker;
    private ButtonView buttonView;
    private ScaleBarView scaleView;
    private ZoomView zoomView;
    private CompassView compassView;
    private boolean scaleVisible = false;
    private boolean compassEnabled = false;
    /**
     * Full display size in pixels from the default display, passed to the controller; both values
     * stay 0 without a WindowManager.
     */
    private int viewWidth, viewHeight;

    public MapViewWrap() {
        instance = this;
    }

    /**
     * @return if MapView is not create,will return null
     */
    public static MapViewWrap getInstance() {
        return instance;
    }

    /**
     * When the controller reports its view complete, onMapStarted runs on the map returned by
     * getMapImpl.
     */
    private MapController.ViewCompleteListener viewCompleteListener = new MapController.ViewCompleteListener() {
        @Override
        public final void onViewComplete() {
            getMapImpl().onMapStarted();
        }
    };

    /**
     * The lazy control getters each build their view once, with the appContext, HWMapImpl and
     * density current at that first call.
     */
    private IndoorFloorPicker getIndoorFloorPicker() {
        if (this.indoorFloorPicker == null) {
            this.mapImpl = this.getMapImpl();
            this.indoorFloorPicker = new IndoorFloorPicker(appContext, this.mapImpl, this.density);
        }

        return this.indoorFloorPicker;
    }

    final ButtonView getButtonView() {
        if (this.buttonView == null) {
            this.mapImpl = this.getMapImpl();
            this.buttonView = new ButtonView(appContext, this.mapImpl, this.density);
        }

        return this.buttonView;
    }

    private ScaleBarView getScaleView() {
        if (this.scaleView == null) {
            this.mapImpl = this.getMapImpl();
            this.scaleView = new ScaleBarView(appContext, this.mapImpl, this.density);
        }

        return this.scaleView;
    }

    private ZoomView getZoomView() {
        if (this.zoomView == null) {
            this.mapImpl = this.getMapImpl();
            this.zoomView = new ZoomView(appContext, this.mapImpl, this.density);
        }

        return this.zoomView;
    }

    private CompassView getCompassView() {
        if (this.compassView == null) {
            this.mapImpl = this.getMapImpl();
            this.compassView = new CompassView(appContext, this.mapImpl, this.density);
        }

        return this.compassView;
    }

    /**
     * Margins are in dp and get scaled by density, so 10 dp at density 3.0 gives 30 px.
     */
    private FrameLayout.LayoutParams buildLayoutParams(int gravity, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        layoutParams.leftMargin = Math.round(left * this.density);
        layoutParams.topMargin = Math.round(top * this.density);
        layoutParams.rightMargin = Math.round(right * this.density);
        layoutParams.bottomMargin = Math.round(bottom * this.density);
        return layoutParams;
    }

    final MapController getMapController() {
        return this.mapController;
    }

    final MarkerDragHandler getMarkerDragHandler() {
        // One drag handler per wrapper, created on first request and not cleared by onDestroy.
        if (this.markerDragHandler == null) {
            this.markerDragHandler = new MarkerDragHandler();
        }

        return this.markerDragHandler;
    }

    @Override
    public final void setContext(Context context) {
        // A null context is ignored, which leaves the wrapper unready and every control setter
        // buffering.
        if (context != null) {
            MapViewWrap.appContext = context.getApplicationContext();
            // The GL view must exist before the controller is created on it.
            initializeGlView();
            Point size = new Point();
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getSize(size);
                this.viewWidth = size.x;
                this.viewHeight = size.y;
                this.density = appContext.getResources().getDisplayMetrics().density;
            }
            // The controller starts at the full display size rather than the container's size.
            this.mapController = MapController.getInstance(glView, appContext, this.viewWidth, this.viewHeight);
            this.mapController.init();
            this.rootLayout = getRootLayout();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The GL view is the root's first child, so the controls added later in
            // initializeViewComponents are drawn over it.
            this.rootLayout.addView(glView, layoutParams);
            // The map is attached to the controller before the camera is applied, because the
            // options helper works through the map.
            this.getMapImpl().attachMapController(this.mapController);
            this.mapController.setGpsView("img/native_dianhua_dire_arrow.png", "img/native.png");
            this.applyLifecycleOptions();
            // Readiness is set before the controls are built, so later setters act on the live
            // views.
            this.mapReady = true;
            this.mapController.setViewCompleteListener(this.viewCompleteListener);
            this.initializeViewComponents();
        }
    }

    /**
     * 初始化GLSurfaceView.
     */
    private void initializeGlView() {
        this.glView = new GLSurfaceView(appContext);
        // An OpenGL ES 2 context, which the platform is asked to keep across pause.
        this.glView.setEGLContextClientVersion(2);
        this.glView.setPreserveEGLContextOnPause(true);
        ConfigChooser configChooser = new ConfigChooser(8, 8, 8, 0, 16, 0);
        this.glView.setEGLConfigChooser(configChooser);
    }

    /**
     * 应用生命周期选项.
     */
    private void applyLifecycleOptions() {
        // Explicit options supply the camera; otherwise the map starts at zoom 10 at a fixed
        // default coordinate.
        if (this.mapOptions != null) {
            createOptionsHelper().applyCamera();
        } else {
            this.mapController.setZoom(10D);
            this.mapController.setPosition(new LatLng(39.90838987, 116.41486288));
        }
    }

    /**
     * 初始化地图控件.
     */
    private void initializeViewComponents() {
        FrameLayout.LayoutParams layoutParams;
        this.rootLayout = getRootLayout();
        ScaleBarView scale = getScaleView();
        // The scale bar starts from the options' camera zoom, or from 10 when there is no camera
        // or its zoom is 0, matching the default zoom; attachToLayout's return value replaces the
        // stored view.
        this.scaleView = scale.attachToLayout(this.rootLayout, this.mapOptions != null && this.mapOptions.getCamera() != null && this.mapOptions.getCamera().zoom != 0.0F ? this.mapOptions.getCamera().zoom : 10.0D);
        if (!this.scaleVisible) {
            this.scaleView.setVisibility(View.INVISIBLE);
        }
        // Buttons sit at the top end with 10 dp top and right margins, and stay hidden unless
        // setButtonVisible(true) was buffered.
        layoutParams = buildLayoutParams(Gravity.END, 0, 10, 10, 0);
        this.buttonView = getButtonView();
        this.rootLayout.addView(this.buttonView, layoutParams);
        if (!this.buttonVisible) {
            this.buttonView.setVisibility(View.INVISIBLE);
        }

        this.buttonView.setClickable(false);
        // Zoom controls sit at the bottom end, 20 dp above the bottom edge.
        layoutParams = buildLayoutParams(Gravity.BOTTOM | Gravity.END, 0, 0, 0, 20);
        this.zoomView = getZoomView();
        this.rootLayout.addView(this.zoomView, layoutParams);
        // The zoom buttons start shown, as zoomControlsEnabled does; made visible while not yet on
        // screen, they start following the camera (ZoomView registers only when not yet shown).
        this.zoomView.setVisibility(View.VISIBLE);
        // A buffered layout is applied after the forced VISIBLE, so it can override it.
        if (this.pendingZoomLayout) {
            this.zoomView.updateVisibility(this.pendingZoomVisibilityOnly, this.pendingZoomVisibility, this.pendingZoomPosition);
        }
        this.getIndoorFloorPicker().attachTo(this.rootLayout).setPanelVisible(this.pendingIndoor);
        // The compass sits at the top start with 10 dp left and 15 dp top margins; its visibility
        // follows the buffered compass flag.
        layoutParams = this.buildLayoutParams(Gravity.START, 10, 15, 0, 0);
        this.compassView = this.getCompassView();
        this.rootLayout.addView(this.compassView, layoutParams);
        this.compassView.setCompassVisible(this.compassEnabled);
    }

    @Override
    public final void setVisibility(int value) {
        visibility = value;
    }

    /**
     *
     * @return HwMapImpl
     */
    public final HWMapImpl getMapImpl() {
        // Created on first use and created again after onDestroy has dropped it, so this never
        // returns null.
        if (this.mapImpl == null) {
            this.mapImpl = new HWMapImpl();
        }

        return this.mapImpl;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setVisibility(visibility);
        // Options are restored from the saved bundle only when none were set explicitly; saved
        // parcel bytes are read back from position 0. Their camera, the one saved, is applied here,
        // since setContext has already started the map at the default camera.
        if (this.mapOptions == null && savedInstanceState != null) {
            byte[] bytes = savedInstanceState.getByteArray("HWMapOptions");
            if (bytes != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                this.mapOptions = HWMapOptions.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                createOptionsHelper().applyCamera();
            }
        }

        // Settings are applied whenever options exist, whether they were set explicitly or just
        // restored.
        if (this.mapOptions != null) {
            createOptionsHelper().applySettings();
        }
        // Returns the layout setContext filled, or a new empty white layout if setContext never
        // ran.
        return getRootLayout();
    }

    @Override
    public final boolean isReady() {
        return this.mapReady;
    }

    protected final FrameLayout getRootLayout() {
        if (this.rootLayout == null) {
            // Built on the static appContext, which must therefore be set first.
            this.rootLayout = new FrameLayout(appContext);
            this.rootLayout.setBackgroundColor(Color.WHITE);
        }

        return this.rootLayout;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Nothing is saved before a map exists; otherwise the current camera is written into the
        // options (created with defaults if absent) and marshalled under the key that onCreateView
        // reads.
        if (this.mapImpl != null) {
            if (this.mapOptions == null) {
                this.mapOptions = new HWMapOptions();
            }

            try {
                Parcel parcel = Parcel.obtain();
                this.mapOptions = this.mapOptions.camera(this.mapImpl.getCameraPosition());
                this.mapOptions.writeToParcel(parcel, 0);
                outState.putByteArray("HWMapOptions", parcel.marshall());
                parcel.recycle();
            } catch (NoSuchMethodError err) {
                // The error is logged instead of propagating out of the save.
                Log.e("MapViewWrap", err.getMessage());
            }
        }
    }

    @Override
    public final void onResume() {
        // Resuming makes this wrapper the static instance again, so MarkerDragHandler follows the
        // most recently resumed map.
        instance = this;
        if (this.glView != null) {
            // The GL view returns the context it was built with.
            appContext = this.glView.getContext();
        }
        if (this.mapImpl != null) {
            this.mapImpl.onActivityResume();
        }
    }

    @Override
    public final void onPause() {
        if (this.mapImpl != null) {
            this.mapImpl.onActivityPause();
        }
    }

    @Override
    public final void onDestroy() {
        if (this.mapImpl != null) {
            // The map is destroyed before the controller is disposed, and mapImpl is nulled so
            // that a later getMapImpl builds a new one.
            this.mapImpl.destroy();
            this.mapImpl = null;
        }

        if (this.mapController != null) {
            this.mapController.dispose();
        }

        this.mapController = null;
        this.glView = null;
        // Views are detached and the control references dropped, so the lazy getters build new
        // ones.
        this.rootLayout.removeAllViews();
        this.rootLayout = null;
        this.scaleView = null;
        this.buttonView = null;
        this.zoomView = null;
        this.indoorFloorPicker = null;
        this.compassView = null;
        this.mapReady = false;
        // Buffered control states return to their defaults; the zoom arguments stay but are
        // ignored while pendingZoomLayout is false.
        this.pendingIndoor = false;
        this.buttonVisible = false;
        this.pendingZoomLayout = false;
        this.scaleVisible = false;
        this.compassEnabled = false;
        // Clearing the static context and instance makes MarkerDragHandler.getInstance fall back
        // to a fresh handler. Another map's statics are left to it.
        if (instance == this) {
            appContext = null;
            instance = null;
        }
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void setOptions(HWMapOptions options) {
        // The options take effect at start only if set before setContext, and they stop
        // onCreateView from restoring the saved bundle.
        this.mapOptions = options;
    }

    private MapOptionsApplier createOptionsHelper() {
        // A new applier per call, reading whatever options are current at that point.
        return new MapOptionsApplier(this.mapOptions, this.getMapImpl());
    }

    final void setIndoorEnabled(final boolean enabled) {
        // All five control setters follow one pattern: act on the view once ready, otherwise
        // buffer the value for initializeViewComponents.
        if (this.mapReady) {
            this.getIndoorFloorPicker().setPanelVisible(enabled);
        } else {
            this.pendingIndoor = enabled;
        }
    }

    final void setButtonVisible(final boolean visible) {
        if (this.mapReady) {
            this.getButtonView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else {
            this.buttonVisible = visible;
        }
    }

    final void setZoomControlsLayout(final boolean visibilityOnly, final int visibility, final int position) {
        if (this.mapReady) {
            this.getZoomView().updateVisibility(visibilityOnly, visibility, position);
        } else {
            this.pendingZoomPosition = position;
            this.pendingZoomVisibility = visibility;
            this.pendingZoomVisibilityOnly = visibilityOnly;
            // All three arguments are kept, with a flag so initializeViewComponents knows a layout
            // was requested.
            this.pendingZoomLayout = true;
        }
    }

    final void setScaleVisible(final boolean visible) {
        if (this.mapReady) {
            this.getScaleView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else {
            this.scaleVisible = visible;
        }
    }

    final void setCompassEnabled(final boolean enabled) {
        if (this.mapReady) {
            this.getCompassView().setCompassVisible(enabled);
        } else {
            this.compassEnabled = enabled;
        }
    }

    public static Context getAppContext() {
        // Null before any setContext, and again after the owning wrapper is destroyed.
        return appContext;
    }

    @Override
    public final IMap getIMap() {
        return getMapImpl();
    }
}
