/*
 * Bridges an Android GLSurfaceView to a native map engine held behind the handle mapPointer,
 * acting as both the view's renderer and its touch router. Construction wires up the renderer and
 * the gesture handler. init() must then create the native map, and dispose() frees it on the GL
 * thread. Public calls check the handle and forward camera, marker, navigation, location and
 * overlay requests to synchronized native methods, usually followed by a redraw request. Each
 * drawn frame paces itself, advances the native state, reports camera movement to an
 * OnChangeListener, renders, and can hand a captured bitmap to a one-shot frame changer.
 */
package com.huawei.map;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;

import com.huawei.map.TouchInputHandler.DoubleTapListener;
import com.huawei.map.TouchInputHandler.LongPressCallback;
import com.huawei.map.TouchInputHandler.PanListener;
import com.huawei.map.TouchInputHandler.RotateListener;
import com.huawei.map.TouchInputHandler.ScaleListener;
import com.huawei.map.TouchInputHandler.ScrollListener;
import com.huawei.map.TouchInputHandler.ShoveListener;
import com.huawei.map.TouchInputHandler.TapListener;
import com.huawei.map.TouchInputHandler.TouchListener;
import com.huawei.map.TouchInputHandler.TouchUpListener;
import com.huawei.map.mapapi.model.IndoorBuildingInfo;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapapi.model.MyLocationStatus;
import com.huawei.map.mapcore.NaviStyle;
import com.huawei.map.mapcore.interfaces.IFrameChanger;
import com.huawei.map.mapcore.interfaces.IndoorSwitcher;

import java.io.File;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer callbacks (onSurfaceCreated, onSurfaceChanged, onDrawFrame) run on the GL thread, while
 * most public methods run on the caller's thread. The synchronized native methods lock this
 * instance, so a native call from either thread waits for any other one in progress.
 */
public class MapController implements GLSurfaceView.Renderer {
    private static final String TAG = "MapCore";

    static {
        // Loads the native library named map when the class is first initialized. If the library
        // cannot be found, class initialization fails with UnsatisfiedLinkError and no native
        // method here can run.
        System.loadLibrary("map");
    }

    /**
     * Replaced by the context's real display metrics in init. init then reads densityDpi from it,
     * and onSurfaceChanged reads density.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Handle to the native map: 0 before init and again after the queued dispose has run. It is
     * volatile because init writes it on the caller's thread and dispose clears it on the GL
     * thread, while both threads test it before native calls.
     */
    volatile long mapPointer;

    private GLSurfaceView mapView;

    private FontFileParser fontFileParser;

    private HttpHandler httpHandler;

    /**
     * screenW and screenH hold only the size given at construction and are passed to nativeInit.
     * Every later pixel conversion uses the live view size from getWidth and getHeight instead.
     */
    private int screenW;

    private int screenH;

    /**
     * Receives the view's raw touch events. The set...Responder methods install listeners on it
     * that turn gestures into native calls.
     */
    private TouchInputHandler touchInput;

    private Context context;

    private static final String ERROR_INIT = "地图未初始化完成。";

    /**
     * Bounds used to clamp setMaxZoomLevel and setMinZoomLevel. init and resetMinMaxZoomPreference
     * also apply them, and the getters return them when no map exists.
     */
    private static final int MIN_ZOOM_LEVEL = 3;

    private static final int MAX_ZOOM_LEVEL = 22;

    private IndoorSwitcher indoorSwitcher;

    /**
     * Creates no native map, so init must follow before camera or marker calls work. setRenderer
     * comes before setRenderMode because GLSurfaceView needs a renderer first. With
     * RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, so every visible change
     * needs one.
     */
    protected MapController(GLSurfaceView mapView, Context context, int width, int height) {
        this.mapView = mapView;
        this.screenW = width;
        this.screenH = height;
        this.context = context;
        mapView.setRenderer(this);
        mapView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Asks GLSurfaceView to keep the EGL context across pause, so GL resources can survive a
        // pause and resume where the device allows it.
        mapView.setPreserveEGLContextOnPause(true);
        mLoaded = false;

        // The gesture handler gets the construction-time width and height, not later view sizes.
        touchInput = new TouchInputHandler(mapView.getContext(), width, height);
        mapView.setOnTouchListener(touchInput);

        // Each call registers one ordered pair with the gesture handler. Shove and rotate are
        // registered both ways; shove with scale, shove with pan, and scale with long press are
        // registered in one direction only.
        setSimultaneousGestureAllowed(TouchInputHandler.GestureType.SHOVE,
            TouchInputHandler.GestureType.ROTATE);
        setSimultaneousGestureAllowed(TouchInputHandler.GestureType.ROTATE,
            TouchInputHandler.GestureType.SHOVE);
        setSimultaneousGestureAllowed(TouchInputHandler.GestureType.SHOVE,
            TouchInputHandler.GestureType.SCALE);
        setSimultaneousGestureAllowed(TouchInputHandler.GestureType.SHOVE,
            TouchInputHandler.GestureType.PAN);
        setSimultaneousGestureAllowed(TouchInputHandler.GestureType.SCALE,
            TouchInputHandler.GestureType.LONG_PRESS);
        // Tracks finger down and finger up for the camera-change reporting in compareFrame.
        setTouchUpListener();
    }

    /**
     * Must run once after construction and before the GL surface is created, because
     * onSurfaceCreated passes mapPointer straight to nativeSetup. The font parser and HTTP handler
     * are created before nativeInit runs; getFontFilePath and startUrlRequest depend on them.
     */
    public void init() {
        AssetManager assetManager = mapView.getContext().getAssets();
        displayMetrics = mapView.getContext().getResources().getDisplayMetrics();
        fontFileParser = new FontFileParser();
        httpHandler = new HttpHandler();
        fontFileParser.loadSystemFonts();
        getVersion();
        mapPointer = nativeInit(this, assetManager, screenW, screenH);
        // A zero handle means the native side returned no map. The exception stops the controller
        // from being used half-built.
        if (mapPointer == 0) {
            throw new IllegalArgumentException(
                "Unable to create a native Map object! There may be insufficient memory available.");
        }
        // Native defaults follow: screen density, a centered anchor that matches the cached mapX
        // and mapY, and the full 3 to 22 zoom range.
        nativeSetDpi(mapPointer, displayMetrics.densityDpi);
        nativeSetAnchor(mapPointer, 0.5, 0.5);
        nativesetMaxZoomLevel(mapPointer, MAX_ZOOM_LEVEL);
        nativesetMinZoomLevel(mapPointer, MIN_ZOOM_LEVEL);
    }

    /**
     * Once this is false, getVersion logs nothing more for this instance, so the version line is
     * logged on the first init only.
     */
    private boolean isVersionShow = true;

    private void getVersion() {
        if (isVersionShow) {
            isVersionShow = false;
            String version = nativeGetVersion();
            Log.i("version", version + "-SDK-" + "20180126");
        }
    }

    /**
     * 销毁Map，原生层释放资源
     */
    public void dispose() {
        // The frame listener is told first, on the caller's thread, while the native map still
        // exists.
        if (iFrameListener != null) {
            iFrameListener.onDestroy();
        }
        // Freeing runs on the GL thread after any events queued before it, so it cannot overlap a
        // frame. Afterwards mapPointer is 0, and every guarded method either logs or throws. The
        // nonzero test stops a second dispose from freeing twice.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mapPointer != 0) {
                    nativeDispose(mapPointer);
                    mapPointer = 0;
                }
            }
        });
    }

    /**
     * 获取实例
     *
     * @param mapView View
     * @param context 上下文
     * @param width 屏幕宽度
     * @param height 屏幕高度
     * @return 实例
     */
    public static MapController getInstance(final GLSurfaceView mapView, Context context,
        int width, int height) {
        // Returns a new controller on each call; nothing is cached or shared between instances.
        return new MapController(mapView, context, width, height);
    }

    /**
     * Last camera values read by compareFrame on the GL thread. requestRender reads them on the
     * caller's thread to send an immediate onChange, hence volatile.
     */
    private volatile double mapLat = 0.0;

    private volatile double mapLng = 0.0;

    private volatile double mapZoom = 0.0;

    private volatile double mapRotate = 0.0;

    private volatile double mapTilt = 0.0;

    /**
     * 设置地图中心点坐标
     *
     * @param position Point
     */
    public void setPosition(LatLng position) {
        // A null position and a missing map both return without effect; only the missing map is
        // logged.
        if (position == null) {
            return;
        }
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        // With a centered anchor the plain native setter is used; otherwise the coordinate is
        // pinned to the anchor pixel. That pixel is the fraction times the live view size, with no
        // y flip: anchor (0.5, 0.75) on a 1080 x 1920 view gives (540, 1440).
        double[] anchor = new double[2];
        nativeGetAnchor(mapPointer, anchor);
        if (DoubleUtil.approxEquals(anchor[0], 0.5) && DoubleUtil.approxEquals(anchor[1], 0.5)) {
            nativeSetPosition(mapPointer, position.longitude, position.latitude);
        } else {
            nativeSetPositionToScreen(mapPointer, new double[] {position.longitude, position.latitude},
                new double[] {anchor[0] * getWidth(), anchor[1] * getHeight()});
        }
    }

    /**
     * 执行动画设置地图中心点坐标
     *
     * @param position LagLng
     * @param duration 动画执行时间
     */
    public void setPositionEased(LatLng position, int duration) {
        if (position == null) {
            return;
        }
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        // Uses the same anchor choice as setPosition, but animated over duration with
        // DEFAULT_EASE_TYPE.
        double[] anchor = new double[2];
        nativeGetAnchor(mapPointer, anchor);
        if (DoubleUtil.approxEquals(anchor[0], 0.5) && DoubleUtil.approxEquals(anchor[1], 0.5)) {
            nativeSetPositionEased(mapPointer, position.longitude, position.latitude, duration,
                DEFAULT_EASE_TYPE);
        } else {
            nativeSetPositionToScreenEased(mapPointer,
                new double[] {position.longitude, position.latitude},
                new double[] {anchor[0] * getWidth(), anchor[1] * getHeight()}, duration,
                DEFAULT_EASE_TYPE);
        }
    }

    /**
     * 获取地图中心点坐标
     *
     * @return LatLng
     */
    public LatLng getPosition() {
        // getAnchor runs checkPointer, so an uninitialized map throws IllegalArgumentException
        // here. Off centre, the result is the coordinate under the anchor pixel, not the native
        // camera position. The anchor fraction is bottom-origin, the projection call top-origin,
        // so y is flipped: (0.5, 0.75) on a 1080 x 1920 view is pixel (540, 480).
        double[] anchor = getAnchor(new double[2]);
        if (DoubleUtil.approxEquals(anchor[0], 0.5) && DoubleUtil.approxEquals(anchor[1], 0.5)) {
            return getNativePosition();
        } else {
            if (mapPointer == 0) {
                Log.e(TAG, ERROR_INIT);
                return null;
            }
            double x = anchor[0] * getWidth();
            double y = (1 - anchor[1]) * getHeight();
            double[] lnglat = new double[2];
            lnglat[0] = x;
            lnglat[1] = y;
            nativeScreenPositionToLngLat(mapPointer, lnglat);
            return new LatLng(lnglat[1], lnglat[0], false);
        }
    }

    /**
     * Reads the native camera position, which arrives as {lng, lat} and is swapped into
     * LatLng(lat, lng). Throws through checkPointer when no map exists.
     */
    private LatLng getNativePosition() {
        double[] lnglat = new double[2];
        checkPointer(mapPointer);
        nativeGetPosition(mapPointer, lnglat);
        return new LatLng(lnglat[1], lnglat[0], false);
    }

    /**
     * 设置地图缩放级别
     *
     * @param zoom 缩放级别
     */
    public void setZoom(double zoom) {
        // Zooms about the current anchor pixel. getScreenAnchor calls checkPointer, so with no map
        // this overload throws instead of logging.
        setZoom(zoom, getScreenAnchor());
    }

    /**
     * 设置地图缩放级别
     *
     * @param zoom 缩放级别
     * @param anchor 要缩放到的位置的像素点
     */
    public void setZoom(double zoom, float[] anchor) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        // A null anchor falls back to the current anchor pixel. getScreenAnchor never returns
        // null, so this recursion ends after one step.
        if (anchor == null) {
            setZoom(zoom);
            return;
        }
        nativeSetZoom(mapPointer, zoom, anchor);
    }

    /**
     * 执行动画将地图缩放级别设置为@zoom
     *
     * @param zoom 缩放级别
     * @param anchor 要缩放到的位置的像素点
     * @param duration 动画执行时间
     */
    public void setZoomEased(double zoom, float[] anchor, int duration) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        // A null anchor defers to setZoomEased(zoom, duration), which supplies the current anchor
        // pixel and calls back here with it.
        if (anchor == null) {
            setZoomEased(zoom, duration);
            return;
        }
        nativeSetZoomEased(mapPointer, zoom, duration, anchor);
    }

    /**
     * 执行动画将地图缩放级别设置为@zoom
     * 锚点为屏幕中心坐标
     *
     * @param zoom 缩放级别
     * @param duration 动画执行时间
     */
    public void setZoomEased(double zoom, int duration) {
        // Throws through getAnchor when no map exists, before the logging check in the
        // three-argument overload is reached.
        float[] anchor = getScreenAnchor();
        setZoomEased(zoom, anchor, duration);
    }

    /**
     * Turns the native anchor fraction into pixels of the live view, with no y flip: (0.5, 0.5) on
     * 1080 x 1920 gives (540, 960). The result is float because nativeSetZoom and
     * nativeSetZoomEased take a float array.
     */
    private float[] getScreenAnchor() {
        double[] anchor = getAnchor(new double[2]);
        float[] screenAnchor = new float[2];
        screenAnchor[0] = (float) (getWidth() * anchor[0]);
        screenAnchor[1] = (float) (getHeight() * anchor[1]);
        return screenAnchor;
    }

    /**
     * 获取地图缩放级别
     *
     * @return 缩放级别
     */
    public double getZoom() {
        // Without a map, logs and returns DEFAULT_ZOOM_LEVEL (10) rather than throwing.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return DEFAULT_ZOOM_LEVEL;
        }
        return nativeGetZoom(mapPointer);
    }

    /**
     * 设置地图方向
     *
     * @param rotate 地图方向
     */
    public void setRotation(double rotate) {
        // Applies the rotation at once, without animation, and requests no redraw itself.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetRotation(mapPointer, rotate);
    }

    /**
     * 执行动画将地图方向设置到@rotation
     *
     * @param rotate 地图方向
     * @param clockwise true:顺时针旋转，false:逆时针旋转
     * @param duration 动画执行时间
     */
    private void setRotationEased(double rotate, boolean clockwise, int duration) {
        // Hands the direction flag chosen by the public overload straight to the native eased
        // rotation, together with DEFAULT_EASE_TYPE.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetRotationEased(mapPointer, rotate, clockwise, duration,
            DEFAULT_EASE_TYPE);
    }

    /**
     * 执行动画将地图方向设置到@rotation 锚点为屏幕中心坐标
     *
     * @param rotate 地图方向
     * @param duration 动画执行时间
     */
    public void setRotationEased(double rotate, int duration) {
        // Picks the shorter way round. offset is the angle travelled in the increasing direction,
        // wrapped into 0 to 360. From 350 to 10, the raw -340 becomes 10 + 360 - 350 = 20, so
        // clockwise is true. From 10 to 350, offset is 340, over 180, so clockwise is false.
        // Exactly 180 counts as clockwise. With no map, getRotation returns 0 and the private
        // overload logs.
        double currentRotation = getRotation();
        double offset = rotate - currentRotation;
        if (offset < 0) {
            offset = rotate + 360 - currentRotation;
        }
        boolean clockwise = offset <= 180;
        setRotationEased(rotate, clockwise, duration);
    }

    /**
     * 获取地图方向
     *
     * @return 地图方向
     */
    public double getRotation() {
        // Like getTilt, logs and returns 0 rather than throwing when no map exists.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return 0;
        }
        return nativeGetRotation(mapPointer);
    }

    /**
     * 设置地图倾斜度
     *
     * @param tilt 地图倾斜度
     */
    public void setTilt(double tilt) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetTilt(mapPointer, tilt);
    }

    /**
     * 执行动画将地图倾斜度设置到@tilt
     *
     * @param tilt 地图倾斜度
     * @param duration 动画执行时间
     */
    public void setTiltEased(double tilt, int duration) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetTiltEased(mapPointer, tilt, duration, DEFAULT_EASE_TYPE);
    }

    /**
     * 获取地图倾斜度
     *
     * @return 地图倾斜度
     */
    public double getTilt() {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return 0;
        }
        return nativeGetTilt(mapPointer);
    }

    /**
     * 根据Tile坐标跳转地图中心点
     *
     * @param x    瓦片X坐标
     * @param y    瓦片Y坐标
     * @param zoom 缩放级别
     */
    public void jumpToTile(int x, int y, int zoom) {
        // Unlike the camera setters above, this throws when no map exists instead of logging.
        checkPointer(mapPointer);
        nativeJumpToTile(mapPointer, x, y, zoom);
    }

    /**
     * 屏幕坐标转经纬度
     *
     * @param screenPosition 屏幕坐标
     */
    public LatLng screenPositionToLngLat(PointF screenPosition) {
        // The array is converted in place: screen {x, y} goes in and, on success, {lng, lat} comes
        // back. The screenPosition fields are read before the map check.
        double[] lngLat = new double[] {screenPosition.x, screenPosition.y};
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return null;
        }
        // Null is returned both when the native conversion fails and when no map exists.
        if (nativeScreenPositionToLngLat(mapPointer, lngLat)) {
            return new LatLng(lngLat[1], lngLat[0]);
        } else {
            return null;
        }
    }

    /**
     * 经纬度转屏幕坐标
     *
     * @param geoPoint 经纬度
     */
    public PointF lngLatToScreenPosition(LatLng geoPoint) {
        // Converted in place from {lng, lat} to screen {x, y}. A failed conversion and a missing
        // map both return (0, 0), the same value as a real point at pixel (0, 0).
        double[] lngLat = new double[] {geoPoint.longitude, geoPoint.latitude};
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return new PointF(0, 0);
        }
        if (nativeLngLatToScreenPosition(mapPointer, lngLat)) {
            return new PointF((float) lngLat[0], (float) lngLat[1]);
        } else {
            return new PointF(0, 0);
        }
    }

    /**
     * Asks the native side for the zoom and center that fit the bounds. Northeast goes in as start
     * and southwest as end, each as {lng, lat}. centers starts at {-1, -1} and is filled as {lng,
     * lat}. The listener runs synchronously. The method returns true only when a listener exists
     * and the zoom is finite; a NaN or infinite zoom, or a null listener, gives false with no
     * callback.
     */
    public boolean getLatLngBounds(LatLngBounds bounds, double paddingLeft, double paddingRight,
        double[] edgePadding, final BoundsListener listener) {
        checkPointer(mapPointer);
        double[] start = new double[] {bounds.northeast.longitude, bounds.northeast.latitude};
        double[] end = new double[] {bounds.southwest.longitude, bounds.southwest.latitude};
        double[] centers = new double[] {-1, -1};
        final double zoom =
            nativeSetupLatLngBounds(mapPointer, start, end, paddingLeft, paddingRight,
                edgePadding, centers);
        if (listener != null && !Double.isNaN(zoom) && !Double.isInfinite(zoom)) {
            listener.onBounds(zoom, new LatLng(centers[1], centers[0], false));
            return true;
        }
        return false;
    }

    /**
     * Runs the same native fit as getLatLngBounds over the first two entries of latLngsArray;
     * fewer than two entries throws ArrayIndexOutOfBoundsException. The view's width and height
     * fill the two scalar slots that getLatLngBounds fills with its caller's values. The zoom is
     * narrowed to float and returned with no NaN or infinity check, unlike getLatLngBounds.
     */
    public Pair<Float, LatLng> calculateZoomToSpanLevel(double[] padding, LatLng[] latLngsArray) {
        checkPointer(mapPointer);
        double[] start =
            new double[] {latLngsArray[0].longitude, latLngsArray[0].latitude};
        double[] end =
            new double[] {latLngsArray[1].longitude, latLngsArray[1].latitude};
        double[] centers = new double[] {-1, -1};
        double z =
            nativeSetupLatLngBounds(mapPointer, start, end, getWidth(), getHeight(), padding,
                centers);
        return Pair.create((float) z,
            new LatLng(centers[1], centers[0], false));
    }

    /**
     * 移动地图中心点
     *
     * @param x x
     * @param y y
     * @param duration 动画执行时间(毫秒)
     */
    public void mapScrollBy(float x, float y, int duration) {
        // duration is in milliseconds and the native move takes seconds: 500 becomes 0.5f. Throws
        // when no map exists.
        checkPointer(mapPointer);
        nativeMapMoveBy(mapPointer, x, y, duration / 1000.0f);
        requestRender();
    }

    /**
     * 请求调用native 的render函数
     */
    public void requestRender() {
        // Schedules a frame on the GL thread. If startMoveCamera has flagged an API move and no
        // change is being reported yet, it also sends one onChange at once, on the caller's
        // thread, with the values cached by the last frame. It then sets isAnimation, so
        // compareFrame later sends onChangeFinish once the camera is idle.
        mapView.requestRender();
        if (isApi && !isAnimation && onChangeListener != null) {
            isAnimation = true;
            onChangeListener.onChange(new LatLng(
                mapLat, mapLng, false), new double[] {mapZoom, mapTilt, mapRotate});
        }
    }

    /**
     * 设置地图模式
     *
     * @param mode RENDERMODE_WHEN_DIRTY,RENDERMODE_CONTINUOUSLY
     */
    public void setRenderMode(int mode) {
        mapView.setRenderMode(mode);
    }

    /**
     * 监听单击事件
     *
     * @param listener listener
     */
    public void setTapResponder(final TapListener listener) {
        // Only onSingleTapUp reaches the caller's listener, and a null listener makes it return
        // false. Single and multi-pointer taps always go to the native map and always report
        // handled.
        touchInput.setTapListener(new TapListener() {
            @Override
            public boolean onSingleTapUp(float x, float y) {
                return (listener != null && listener.onSingleTapUp(x, y));
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                // Touch y counts down from the top, but the native gesture calls take y from the
                // bottom, so y becomes height - y. A tap at y = 300 on a 1920-pixel view is sent
                // as 1620.
                if (mapPointer != 0 && nativeHandleSingleTapGesture(mapPointer, x,
                    getHeight() - y)) {
                    requestRender();
                }
                return true;
            }

            @Override
            public boolean onMultiPointerTap() {
                // A multi-pointer tap is always sent at the view center, whatever the finger
                // positions.
                if (mapPointer != 0 && nativeHandleMultPointerTapGesture(mapPointer,
                    getWidth() / 2.0, getHeight() / 2.0)) {
                    requestRender();
                }
                return true;
            }
        });
    }

    /**
     * 监听双击事件
     *
     * @param listener listener
     */
    public void setDoubleTapResponder(final DoubleTapListener listener) {
        // Unlike pan or scale, the native map handles the double tap first and the listener is
        // told afterwards in every case. Its return value is ignored, and the event always counts
        // as handled.
        touchInput.setDoubleTapListener(new DoubleTapListener() {
            @Override
            public boolean onDoubleTap(float x, float y) {
                if (mapPointer != 0 && nativeHandleDoubleTapGesture(mapPointer, x,
                    getHeight() - y)) {
                    requestRender();
                }
                if (listener != null) {
                    listener.onDoubleTap(x, y);
                }
                return true;
            }
        });
    }

    /**
     * 监听长按事件
     *
     * @param listener listener
     */
    public void setLongPressResponder(final LongPressCallback listener) {
        // Long presses never reach the native map here. LongPressListener only forwards to the
        // callback and tolerates a null one.
        touchInput.setLongPressListener(new LongPressListener(listener));
    }

    /**
     * 监听平移事件
     *
     * @param listener listener
     */
    public void setPanResponder(final PanListener listener) {
        // The caller's listener gets each pan and fling first. Returning true suppresses the
        // native handling; false or a null listener lets the map move. Either way the event is
        // reported as handled.
        touchInput.setPanListener(new PanListener() {
            @Override
            public boolean onPan(float startX, float startY, float endX, float endY) {
                if (!(listener != null && listener.onPan(startX, startY, endX, endY))
                    && mapPointer != 0) {
                    if (nativeHandlePanGesture(mapPointer, startX, getHeight() - startY, endX,
                        getHeight() - endY)) {
                        requestRender();
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(float posX, float posY, float velocityX, float velocityY) {
                if (!(listener != null && listener.onFling(posX, posY, velocityX, velocityY))
                    && mapPointer != 0) {
                    // Fling velocity is scaled by 0.01 and its y sign is reversed to match the
                    // bottom-origin y: (1000, -2000) becomes (10, 20).
                    if (nativeHandleFlingGesture(mapPointer, posX, getHeight() - posY,
                        velocityX * 0.01f, -velocityY * 0.01f)) {
                        requestRender();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 监听旋转事件
     *
     * @param listener listener
     */
    public void setRotateResponder(final RotateListener listener) {
        touchInput.setRotateListener(new RotateListener() {
            @Override
            public boolean onRotateBegin() {
                // Whether a rotation begins is decided by the caller's listener alone; with no
                // listener this returns false.
                return (listener != null) && listener.onRotateBegin();
            }

            @Override
            public boolean onRotate(float x, float y, float rotation, float radius) {
                // The radius is divided by 1.5 before the native call, so 300 becomes 200. As with
                // pan, a true result from the listener keeps the map from rotating.
                if (!(listener != null && listener.onRotate(x, y, rotation, radius))
                    && mapPointer != 0 && nativeHandleRotateGesture(mapPointer, x, getHeight() - y,
                    rotation, radius / 1.5f)) {
                    requestRender();
                }
                return true;
            }
        });
    }

    /**
     * 监听缩放事件
     *
     * @param listener listener
     */
    public void setScaleResponder(final ScaleListener listener) {
        touchInput.setScaleListener(new ScaleListener() {
            @Override
            public boolean onScale(float x, float y, float scale, float velocity) {
                // Scale and velocity pass through unchanged; only y is flipped. A true result from
                // the listener skips the native pinch.
                if (!(listener != null && listener.onScale(x, y, scale, velocity))
                    && mapPointer != 0) {
                    if (nativeHandlePinchGesture(mapPointer, x, getHeight() - y, scale, velocity)) {
                        requestRender();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 监听倾斜度事件
     *
     * @param listener listener
     */
    public void setShoveResponder(final ShoveListener listener) {
        touchInput.setShoveListener(new ShoveListener() {
            @Override
            public boolean onShove(float headingX, float headingY, float posY, float offsetY,
                float velocityY) {
                // posY and velocityY are both replaced by height minus the value, for the listener
                // and the native call alike. On a 1920-pixel view, posY 400 becomes 1520.
                // headingX, headingY and offsetY pass through unchanged.
                if (!(listener != null && listener.onShove(headingX, headingY,
                    getHeight() - posY, offsetY, getHeight() - velocityY))
                    && mapPointer != 0) {
                    if (nativeHandleShoveGesture(mapPointer, headingX, headingY,
                        getHeight() - posY, offsetY,
                        getHeight() - velocityY)) {
                        requestRender();
                    }
                }
                return true;
            }

        });
    }

    /**
     * 监听Touch事件
     *
     * @param listener listener
     */
    public void setTouchResponder(TouchListener listener) {
        // Passed straight to the gesture handler, with no native handling and no null wrapper
        // here.
        touchInput.setTouchListener(listener);
    }

    /**
     * 监听滑动事件
     *
     * @param listener listener
     */
    public void setScrollResponder(ScrollListener listener) {
        // Like setTouchResponder, this is a direct pass-through to the gesture handler.
        touchInput.setScrollListener(listener);
    }

    /**
     * Cache of the last anchor fraction sent by setAnchor. It starts at the centered 0.5 that init
     * sets natively, and setAnchor compares against this cache, not the native anchor.
     */
    private double mapX = 0.5;

    private double mapY = 0.5;

    /**
     * UI线程中为setAnchorPointX(传入参数为0-1)
     * 地图渲染线程中为UI线程中为setAnchor(传入参数为像素值)
     *
     * @param anchorX anchorX
     * @param anchorY anchorY
     */
    public void setAnchor(final double anchorX, final double anchorY) {
        // The cache check comes before the map check, so repeating the current anchor returns
        // silently even with no map. Any other anchor is sent natively and then cached; with no
        // map, neither happens.
        if (DoubleUtil.approxEquals(mapX, anchorX) && DoubleUtil.approxEquals(mapY, anchorY)) {
            return;
        }
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetAnchor(mapPointer, anchorX, anchorY);
        this.mapX = anchorX;
        this.mapY = anchorY;
    }

    /**
     * Fills the caller's two-element array with the native anchor fraction {x, y} and returns that
     * same array. Throws when no map exists.
     */
    private double[] getAnchor(double[] anchorPoint) {
        checkPointer(mapPointer);
        nativeGetAnchor(mapPointer, anchorPoint);
        return anchorPoint;
    }

    /**
     * 距离单位像素换算
     *
     * @return distance
     */
    public double getDistancePerPixel() {
        checkPointer(mapPointer);
        return nativeDistancePerPixel(mapPointer);
    }

    private void setSimultaneousGestureAllowed(TouchInputHandler.GestureType gesture1,
        TouchInputHandler.GestureType gesture2) {
        touchInput.allowSimultaneousGesture(gesture1, gesture2);
    }

    /**
     * Passed to nativePickFeature on every pick; a null value turns pickFeature into a no-op.
     */
    private FeaturePickListener featurePickListener;

    public void setFeaturePickListener(FeaturePickListener listener) {
        featurePickListener = listener;
    }

    /**
     * Does nothing when no listener is set, not even the map check. Otherwise y is flipped to
     * bottom origin before the native pick.
     */
    public void pickFeature(float x, float y) {
        if (featurePickListener != null) {
            checkPointer(mapPointer);
            nativePickFeature(mapPointer, x, getHeight() - y, featurePickListener);
        }
    }

    /**
     * Returns the native pick result for the point, with y flipped as in pickFeature. Throws when
     * no map exists.
     */
    public int pickMarker(float x, float y, boolean filterPOI) {
        checkPointer(mapPointer);
        return nativePickMarker(mapPointer, x, getHeight() - y, filterPOI);
    }

    public interface FeaturePickListener {
        void onFeaturePick(Map<String, String> properties, float positionX, float positionY);

        void onFeaturePickMarker(Map<String, String> properties, float positionX,
            float positionY);

        void onNothingPick(float positionX, float positionY);

        void onNaviLinePick(int id, boolean isSecondLevelNaviLine);

        void onPolygonPick(int markerId);
    }

    private ViewCompleteListener viewCompleteListener;

    /**
     * Fired from onDrawFrame, on the GL thread, after the first frame is rendered.
     */
    public interface ViewCompleteListener {
        void onViewComplete();
    }

    /**
     * 地图加载完成传出一次回调
     */
    public void setViewCompleteListener(ViewCompleteListener listener) {
        // mLoaded is never reset, so a listener set after the first frame never fires.
        viewCompleteListener = listener;
    }

    /**
     * Runs the task on the GL thread between frames. dispose, setOnChangeListener(null) and the
     * direction-view setters use this to change state that the frame loop reads.
     */
    public void queueEvent(Runnable runnable) {
        this.mapView.queueEvent(runnable);
    }

    /**
     * 地图外部跳转线程调用
     *
     * @param isEnable 是否开启此手势（滑动）
     */
    public void setScrollGestureEnable(boolean isEnable) {
        // These gesture switches act on the native map, not on the gesture handler, and they throw
        // when no map exists.
        checkPointer(mapPointer);
        nativeSetPanEnable(mapPointer, isEnable);
    }

    /**
     * 地图外部跳转线程调用
     *
     * @param isEnable 是否开启此手势（缩放）
     */
    public void setScaleGestureEnable(boolean isEnable) {
        checkPointer(mapPointer);
        // One switch turns pinch, double tap and multi-pointer tap on or off together.
        nativeSetPinchEnable(mapPointer, isEnable);
        nativeSetDoubleTapEnable(mapPointer, isEnable);
        nativeSetMultPointerTapEnable(mapPointer, isEnable);
    }

    /**
     * 地图外部跳转线程调用
     *
     * @param isEnable 是否开启此手势（旋转）
     */
    public void setRotateGestureEnable(boolean isEnable) {
        checkPointer(mapPointer);
        nativeSetRotateEnable(mapPointer, isEnable);
    }

    /**
     * 地图外部跳转线程调用
     *
     * @param isEnable 是否开启此手势（倾斜）
     */
    public void setTiltGestureEnable(boolean isEnable) {
        checkPointer(mapPointer);
        nativeSetShoveEnable(mapPointer, isEnable);
    }

    /**
     * Throws for a zero handle. The methods that call it fail loudly, while the others log
     * ERROR_INIT and return a default.
     */
    private void checkPointer(final long pointer) {
        if (pointer == 0) {
            throw new IllegalArgumentException(
                "Tried to perform an operation on an invalid pointer! This means you may have used an object that has been disposed and is no longer valid.");
        }
    }

    public void enableTraffic() {
        checkPointer(mapPointer);
        nativeEnableTraffic(mapPointer);
    }

    public void disableTraffic() {
        checkPointer(mapPointer);
        nativeDisableTraffic(mapPointer);
    }

    /**
     * 设置室内地图切换监听
     *
     * @param listener 室内地图切换监听
     */
    public void setIndoorSwitcher(IndoorSwitcher listener) {
        indoorSwitcher = listener;
    }

    /**
     * 室内地图切换
     *
     * @param poiId POIID
     * @param floorId 楼层ID
     * @return 切换是否成功
     */
    public boolean switchIndoorFloor(String poiId, String floorId) {
        // Empty or null ids return false before the map check. A redraw is requested whatever the
        // native result.
        if (TextUtils.isEmpty(poiId) || TextUtils.isEmpty(floorId)) {
            return false;
        }
        checkPointer(mapPointer);
        boolean result = nativeSwitchIndoorFloor(mapPointer, poiId, floorId);
        requestRender();
        return result;
    }

    /**
     * Forwards floor info only when both the switcher and the info exist. Invalid input produces
     * no call at all rather than a null one; only onIndoorLeave sends null.
     */
    void onIndoorFocus(String poiId, String locFloorNames, String currentFloor) {
        IndoorBuildingInfo indoorBuildingInfo =
            getFloorInfo(poiId, locFloorNames, currentFloor);
        if (indoorSwitcher != null && indoorBuildingInfo != null) {
            this.indoorSwitcher.onIndoorBuildingInfo(indoorBuildingInfo);
        }
    }

    void onIndoorLeave() {
        if (indoorSwitcher != null) {
            this.indoorSwitcher.onIndoorBuildingInfo(null);
        }
    }

    /**
     * All three strings must be non-empty. Floor names arrive as one pipe-separated string, so
     * "B1|F1|F2" gives three names. The length check can trigger because split drops trailing
     * empty strings: "||" yields an empty array and null is returned.
     */
    private IndoorBuildingInfo getFloorInfo(String poiId, String locFloorNames,
        String currentFloor) {
        if (TextUtils.isEmpty(poiId) || TextUtils.isEmpty(locFloorNames) || TextUtils
            .isEmpty(currentFloor)) {
            return null;
        }
        String[] floorNames = locFloorNames.split("\\|");
        if (floorNames.length <= 0) {
            return null;
        }
        IndoorBuildingInfo indoorBuildingInfo = new IndoorBuildingInfo();
        indoorBuildingInfo.poiid = poiId;
        indoorBuildingInfo.activeFloorName = currentFloor;
        indoorBuildingInfo.floor_names = floorNames;
        return indoorBuildingInfo;
    }

    /**
     * Most native declarations below take the map handle first. Those marked synchronized lock
     * this controller, so such calls from the UI thread and the GL thread run one at a time.
     * nativeGetVersion, nativeGetDebugInfo, nativeOnUrlSuccess, nativeOnUrlFailure and
     * nativeIsInertia are not synchronized.
     */
    private native String nativeGetVersion();

    /**
     * Receives this controller along with the assets and initial size, and returns the new map
     * handle, or 0, which init rejects.
     */
    private native synchronized long nativeInit(MapController mapController,
        AssetManager assetManager, int screenW, int screenH);

    private native synchronized void nativeDispose(long pointer);

    private native synchronized void nativeSetup(long pointer);

    private native synchronized void nativeResize(long pointer, int width, int height);

    private native synchronized boolean nativeUpdate(long pointer);

    private native synchronized void nativeRender(long pointer);

    private native synchronized void nativeSetPixelScale(long pointer, float pixelScale);

    private native synchronized void nativeSetDpi(long pointer, float dpi);

    private native synchronized boolean nativeswitchMapType(long pointer, int mapTyp);

    private native synchronized boolean nativeHandlePanGesture(long pointer, double startX,
        double startY, double endX, double endY);

    private native synchronized boolean nativeHandleFlingGesture(long pointer, double posX,
        double posY, double velocityX, double velocityY);

    private native synchronized boolean nativeHandlePinchGesture(long pointer, double x,
        double y, double scale, double velocity);

    private native synchronized boolean nativeHandleRotateGesture(long pointer, double x,
        double y, double rotation, double radius);

    private native synchronized boolean nativeHandleShoveGesture(long pointer, double startX,
        double startY, double startY0, double endX, double endY);

    private native synchronized boolean nativeHandleDoubleTapGesture(long pointer,
        double x, double y);

    private native synchronized boolean nativeHandleMultPointerTapGesture(long pointer,
        double x, double y);

    private native synchronized boolean nativeHandleSingleTapGesture(long pointer, double x,
        double y);

    private native synchronized boolean nativeIsCameraIdle(long pointer);

    private native synchronized void nativeJumpToTile(long pointer, int x, int y, int zoom);

    private native synchronized void nativeSetAnchor(long pointer, double x, double y);

    private native synchronized void nativeGetAnchor(long pointer, double[] xy);

    private native synchronized void nativeSetPosition(long nativeMapObject, double lng,
        double lat);

    private native synchronized void nativeSetPositionToScreen(long nativeMapObject, double[] xy,
        double[] anchor);

    private native synchronized void nativeMapMoveBy(long nativeMapObject, float x, float y,
        float seconds);

    private native synchronized void nativeSetZoom(long nativeMapObject, double zoom,
        float[] anchor);

    private native synchronized void nativeSetRotation(long nativeMapObject, double rotate);

    private native synchronized void nativeSetTilt(long nativeMapObject, double tilt);

    private native synchronized void nativeGetPosition(long nativeMapObject, double[] position);

    private native synchronized double nativeGetZoom(long nativeMapObject);

    private native synchronized double nativeGetRotation(long nativeMapObject);

    private native synchronized double nativeGetTilt(long nativeMapObject);

    private native synchronized void nativeSetPositionEased(long nativeMapObject, double lng,
        double lat, int duration, int easeType);

    private native synchronized void nativeSetPositionToScreenEased(long nativeMapObject,
        double[] lngLat, double[] screenPosition, int duration, int easeType);

    private native synchronized void nativeSetZoomEased(long nativeMapObject, double zoom,
        int duration, float[] anchor);

    private native synchronized void nativeSetRotationEased(long nativeMapObject,
        double rotation, boolean counterclockwise, int duration, int easeType);

    private native synchronized void nativeSetTiltEased(long nativeMapObject, double tilt,
        int duration, int easeType);

    private native synchronized void nativeStopAnimation(long nativeMapObject);

    private native synchronized boolean nativeScreenPositionToLngLat(long nativeMapObject,
        double[] screenPosition);

    private native synchronized boolean nativeLngLatToScreenPosition(long nativeMapObject,
        double[] lngLat);

    private native synchronized double nativeDistancePerPixel(long nativeMapObject);

    native String nativeGetDebugInfo(long mapObject);

    native synchronized void nativeSetDebugFlag(int flag, boolean on);

    private native synchronized void nativeSetPanEnable(long pointer, boolean on);

    private native synchronized void nativeSetPinchEnable(long pointer, boolean on);

    private native synchronized void nativeSetRotateEnable(long pointer, boolean on);

    private native synchronized void nativeSetShoveEnable(long pointer, boolean on);

    private native synchronized void nativeSetDoubleTapEnable(long pointer, boolean on);

    private native synchronized void nativeSetMultPointerTapEnable(long pointer, boolean on);

    private native synchronized void nativeSetGpsPositionByPixels(long nativeMapObject, int x,
        int y);

    private native synchronized void nativeSetGpsPosition(long nativeMapObject, double longitude,
        double latitude);

    private native synchronized void nativeSetNaviPosition(long nativeMapObject, double longitude,
        double latitude);

    private native synchronized void nativeSetGpsAccuracy(long nativeMapObject, double accuracy);

    private native synchronized void nativeShowGpsLocation(long nativeMapObject, boolean value);

    private native synchronized void nativeShowPhoneDirectionLocation(long nativeMapObject,
        boolean value);

    private native synchronized void nativeShowNaviDirectionLocation(long nativeMapObject,
        boolean value);

    private native synchronized void nativeShowCircleLocation(long nativeMapObject,
        boolean value);

    private native synchronized void nativeSetGpsView(long nativeMapObject,
        String gpsViewFileName);

    private native synchronized void nativeSetPhoneDirectionView(long nativeMapObject,
        String phoneDirectionViewFileName);

    private native synchronized boolean nativeSetNaviDirectionView(long nativeMapObject,
        int[] data, int width, int height);

    private native synchronized void nativeSetPhoneDirectionRadius(long nativeMapObject,
        double accuracy);

    private native synchronized void nativeSetNaviDirectionRadius(long nativeMapObject,
        double accuracy);

    private native synchronized void nativeSetNaviFourDirectionRadius(long nativeMapObject,
        double accuracy);

    private native synchronized boolean nativeSetNaviFourDirectionView(long nativeMapObject,
        int[] data, int width, int height);

    private native synchronized void nativeShowNaviFourDirectionLocation(long nativeMapObject,
        boolean value);

    private native synchronized void nativeEnableTraffic(long pointer);

    private native synchronized void nativeDisableTraffic(long pointer);

    private native synchronized void nativePickFeature(long pointer, float x, float y,
        FeaturePickListener listener);

    private native synchronized int nativePickMarker(long pointer, float x, float y,
        boolean filterPOI);

    private native synchronized long nativeGenerateValidNaviId(long nativeMapObject);

    private native synchronized boolean nativeAddNaviline(long nativeMapObject, long naviId,
        String naviPointArrays, boolean isArrays);

    private native synchronized boolean nativeDeleteNaviline(long nativeMapObject, long naviId);

    private native synchronized void nativeDeleteAllNavilines(long nativeMapObject);

    private native synchronized void nativeSetNaviSelected(long nativeMapObject, long naviId);

    private native synchronized void nativeSetNaviUnselected(long nativeMapObject, long naviId);

    private native synchronized long nativeGetSelectedNavi(long nativeMapObject);

    synchronized native int nativeMarkerAdd(long nativeMapObject);

    synchronized native boolean nativeMarkerRemove(long nativeMapObject, int id);

    synchronized native boolean nativeMarkerSetPoint(long nativeMapObject, int id, double lng,
        double lat, int state);

    synchronized native boolean nativeMarkerSetPositionByPixels(long nativeMapObject, int id,
        int x, int y);

    synchronized native boolean nativeMarkerSetText(long nativeMapObject, int id, String text);

    synchronized native boolean nativeMarkerSetRotation(long nativeMapObject, int id,
        float value);

    synchronized native boolean nativeMarkerSetAlpha(long nativeMapObject, int id, float alpha);

    synchronized native boolean nativeMarkerSetFlat(long nativeMapObject, int id, boolean flat);

    synchronized native boolean nativeMarkerSetPolyline(long nativeMapObject, int id,
        double[] point2Ds);

    synchronized native boolean nativeMarkerSetPolygon(long nativeMapObject, int id,
        double[] point2Ds, int[] points);

    synchronized native boolean nativeMarkerSetStyling(long nativeMapObject, int id, String value);

    synchronized native boolean nativeMarkerSetBitmap(long nativeMapObject, int id, int[] data,
        int width, int height);

    synchronized native boolean nativeMarkerSetVisible(long nativeMapObject, int id,
        boolean visible);

    synchronized native boolean nativeMarkerSetAnchor(long nativeMapObject, int id,
        float x, float y);

    synchronized native boolean nativeMarkerSetDraggable(long nativeMapObject, int id,
        boolean draggable);

    synchronized native boolean nativeMarkerSetDrawOrder(long nativeMapObject, long id,
        float drawOrder);

    synchronized native void nativeMarkerRemoveAll(long nativeMapObject);

    synchronized native double nativeSetupLatLngBounds(long pointer, double[] start, double[] end,
        double paddingLeft, double paddingRight, double[] edgePadding, double[] centers);

    synchronized native void nativesetMaxZoomLevel(long pointer, float maxZoom);

    synchronized native void nativesetMinZoomLevel(long pointer, float minZoom);

    synchronized native float nativegetMaxZoomLevel(long pointer);

    synchronized native float nativegetMinZoomLevel(long pointer);

    synchronized native boolean nativeSwitchIndoorFloor(long pointer, String poiId, String floorID);

    synchronized native boolean nativeSetUseOffLineData(long pointer, boolean isOffLine);

    synchronized native void nativeAddMoveFence(long pointer, String id, double[] point,
        int fenceSize);

    synchronized native boolean nativeDeleteMoveFence(long pointer, String id);

    synchronized native boolean nativeSetMoveFenceEnable(long pointer, String id, boolean enable);

    synchronized native boolean nativeGetMoveFenceEnable(long pointer, String id);

    synchronized native void nativeSetShowIndoorState(long pointer, boolean show);

    /**
     * These two hand an HTTP result back to the native request identified by context.
     * startUrlRequest calls them from its callback.
     */
    private native void nativeOnUrlSuccess(byte[] data, int length, long context);

    private native void nativeOnUrlFailure(int code, long context);

    /**
     * Called every frame from sleepForRender without taking this object's lock.
     */
    private native boolean nativeIsInertia(long pointer);

    synchronized native int nativeTileOverlayAdd(long pointer, float tileSize, float defaultZIndex,
        boolean forceLoadTiles);

    synchronized native boolean nativeTileOverlayRemove(long pointer, int id);

    synchronized native boolean nativeTileOverlayAddTile(long pointer, int id, byte[] imageData,
        int z, int x, int y);

    synchronized native int[] nativeTileOverlayGetLoadTiles(long pointer, int id);

    synchronized native void nativeTileOverlayClearTileCache(long pointer, int id);

    synchronized native int[] nativeGetVisibleTiles(long pointer);

    synchronized native void nativeTileOverlaySetVisible(long pointer, int id, boolean visible);

    synchronized native void nativeTileOverlaySetZindex(long pointer, int id, float zIndex);

    synchronized native boolean nativeTileOverlaySetAlpha(long pointer, int id, float alpha);

    synchronized native void nativeAddTileLayer(long pointer, int id, int zIndex, float tileSize,
        float opacity);

    synchronized native boolean nativeRemoveTileLayer(long pointer, int id);

    synchronized native boolean nativeResetDataSource(long pointer, int id, String sourcePath);

    /**
     * isTouchUp and isGesture are written by the touch callbacks and isApi by startMoveCamera.
     * compareFrame reads all four on the GL thread, hence volatile. isAnimation stays true from
     * the first reported change until the finish is sent.
     */
    private volatile boolean isTouchUp = true;

    private volatile boolean isGesture = false;

    private volatile boolean isAnimation = false;

    private volatile boolean isApi = false;

    /**
     * Both callbacks return early while no change listener is set, so touches made before one
     * exists leave the flags untouched.
     */
    private void setTouchUpListener() {
        TouchUpListener upListener = new TouchUpListener() {

            @Override
            public void onTouchUp() {
                if (null == onChangeListener) {
                    return;
                }
                // Finger lifted: a redraw is requested so compareFrame runs again and, once the
                // camera is idle, sends onChangeFinish.
                isTouchUp = true;
                requestRender();
            }

            @Override
            public void onTouchDown() {
                if (null == onChangeListener) {
                    return;
                }
                // Marks a gesture in progress, so compareFrame reports every frame while the
                // finger is down, even if the camera has not moved.
                isGesture = true;
                isTouchUp = false;
            }
        };
        touchInput.setTouchUpListener(upListener);
    }

    /**
     * Paces the GL thread before each frame. The base interval is deltaTime, 30 ms by default. It
     * drops to 22 ms while a finger is down and to 16 ms while the native map reports inertia. If
     * the last frame ended 10 ms ago and the interval is 30 ms, this sleeps 20 ms.
     */
    private void sleepForRender() {
        long time = System.currentTimeMillis() - lastTime;
        long interval = deltaTime;

        if (interval > TOUCH_TIME && touchInput.isTouchActive()) {
            interval = TOUCH_TIME;
        }

        if (mapPointer != 0) {
            if (interval > INERTIA_TIME && nativeIsInertia(mapPointer)) {
                interval = INERTIA_TIME;
            }
        }

        if (time < interval) {
            // SystemClock.sleep blocks the GL thread itself, so events queued with queueEvent also
            // wait until it ends.
            SystemClock.sleep(interval - time);
        }
        // lastTime marks the end of the sleep, not the end of the frame, so the next interval also
        // counts this frame's update and render time.
        lastTime = System.currentTimeMillis();
    }

    /**
     * Per frame: pace, advance native state, notify the frame listener, read and report the
     * camera, render, then capture. compareFrame runs after nativeUpdate so it sees this frame's
     * camera, and the capture runs after nativeRender so the bitmap holds this frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (mapPointer == 0) {
            return;
        }
        sleepForRender();
        // animating is the result of the native update. It is passed on only to the frame capture.
        boolean animating = nativeUpdate(mapPointer);
        if (iFrameListener != null) {
            iFrameListener.onDrawFrame();
        }
        compareFrame();
        nativeRender(mapPointer);
        getFrameCapture(gl, animating);

        // mLoaded is false from construction, so the view-complete callback fires after the first
        // rendered frame of this controller only.
        if (!mLoaded) {
            mLoaded = true;
            if (viewCompleteListener != null) {
                viewCompleteListener.onViewComplete();
            }
        }
    }

    /**
     * Reports camera changes to onChangeListener. While a touch gesture is in progress, or while
     * the native camera is not idle, onChange fires every frame. The first idle frame after that
     * fires onChangeFinish exactly once and clears the gesture and API flags. The cached camera is
     * refreshed every frame, listener or not.
     */
    private void compareFrame() {
        double mapLat;
        double mapLng;
        double mapZoom;
        double mapRotate;
        double mapTilt;
        double[] position = new double[] {0, 0};
        nativeGetPosition(mapPointer, position);
        mapLat = position[1];
        mapLng = position[0];

        mapZoom = nativeGetZoom(mapPointer);
        mapRotate = nativeGetRotation(mapPointer);
        mapTilt = nativeGetTilt(mapPointer);
        // A gesture counts as active only between touch down and touch up.
        boolean isGestureActive = isGesture && !isTouchUp;
        if (onChangeListener == null) {
            // An API move made while nobody listens is not reported once a listener is set.
            isApi = false;
        } else if (isGestureActive || !nativeIsCameraIdle(mapPointer)) {
            isAnimation = true;
            // The values array is ordered {zoom, tilt, rotation}.
            onChangeListener.onChange(new LatLng(mapLat, mapLng, false),
                    new double[] {mapZoom, mapTilt, mapRotate});
        } else {
            if (isAnimation) {
                isAnimation = false;
                isGesture = false;
                isApi = false;
                onChangeListener.onChangeFinish(new LatLng(mapLat, mapLng, false),
                        new double[] {mapZoom, mapTilt, mapRotate});
            }
        }
        // The locals are published after reporting, for requestRender, which reads these fields
        // from other threads.
        this.mapLat = mapLat;
        this.mapLng = mapLng;
        this.mapZoom = mapZoom;
        this.mapRotate = mapRotate;
        this.mapTilt = mapTilt;
    }

    /**
     * 设置API调用移动相机
     */
    public void startMoveCamera() {
        // Flags the next camera move as API-driven, so the following requestRender sends an
        // immediate onChange. The flag is cleared when compareFrame reports the finish or finds no
        // listener.
        this.isApi = true;
    }

    private OnChangeListener onChangeListener;

    /**
     * 图像数据变化回调
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        // A new listener takes effect at once. Clearing is queued to the GL thread, so it cannot
        // happen between the reads of onChangeListener inside one compareFrame call.
        if (onChangeListener != null) {
            this.onChangeListener = onChangeListener;
        } else {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    MapController.this.onChangeListener = null;
                }
            });
        }
    }

    private IFrameChanger frameChanger;

    /**
     * One-shot: the next frame captures the view, passes on the bitmap, and clears frameChanger.
     * The redraw request makes sure such a frame happens even when nothing else changed.
     */
    public void setFrameChanger(IFrameChanger frameChanger) {
        this.frameChanger = frameChanger;
        requestRender();
    }

    private IFrameChanger.IFrameListener iFrameListener;

    public void setFrameListener(IFrameChanger.IFrameListener iFrameListener) {
        // The listener is called on the GL thread every frame after nativeUpdate, and onDestroy is
        // called on it when dispose starts.
        this.iFrameListener = iFrameListener;
    }

    private void getFrameCapture(final GL10 gl, boolean animating) {
        Bitmap bitmap;
        if (frameChanger != null) {
            bitmap = BitmapUtil.getInstance().captureView(gl, mapView);
            // The animating flag is passed as 1 or 0.
            frameChanger.onDrawFrame(bitmap, (animating ? 1 : 0));
            frameChanger = null;
        }
    }

    /**
     * End of the previous render sleep, used by sleepForRender.
     */
    private long lastTime = System.currentTimeMillis();

    /**
     * Frame interval in milliseconds; 30 gives about 33 frames a second. setFramesPerSecond
     * rewrites it.
     */
    private long deltaTime = 30L;

    /**
     * Shorter intervals used while touching and during native inertia. They only ever shorten
     * deltaTime, never lengthen it.
     */
    private static final long TOUCH_TIME = 22;

    private static final long INERTIA_TIME = 16;

    /**
     * Runs on every surface size change and does nothing until init has made a map. The pixel
     * scale is set before the resize.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mapPointer == 0) {
            return;
        }
        nativeSetPixelScale(mapPointer, displayMetrics.density);
        nativeResize(mapPointer, width, height);
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }

    /**
     * Raises the GL thread to priority 7 and clears the surface to opaque white before native
     * setup. Runs again whenever the surface is recreated.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Thread.currentThread().setPriority(MAX_PRIORITY_NUM);
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        nativeSetup(mapPointer);
    }

    void cancelUrlRequest(String url) {
    }

    /**
     * Returns false without sending when init has not run or context is 0. Otherwise the request
     * goes through the static HttpHandler.sendRequest, and its callback returns the outcome to
     * native code with the same context token: nativeOnUrlSuccess with the bytes and size, or
     * nativeOnUrlFailure with the error code.
     */
    boolean startUrlRequest(String url, final long context) {
        return httpHandler != null && context != 0
            && HttpHandler.sendRequest(url, new HttpCallback() {
                @Override
                public void onError(int error) {
                    nativeOnUrlFailure(error, context);
                }

                @Override
                public void onSuccess(byte[] data, int responseSize) {
                    nativeOnUrlSuccess(data, responseSize, context);
                }
            });
    }

    /**
     * Both font lookups use fontFileParser, which init creates, so they need init to have run.
     */
    String getFontFilePath(String originalPath) {
        return fontFileParser.getFontPath(originalPath);
    }

    String getFontFallbackFilePath(int unicodeBlock, int glyphID) {
        return fontFileParser.getFontFile(unicodeBlock, glyphID);
    }

    private boolean mLoaded = false;

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeStopAnimation(mapPointer);
    }

    /**
     * 设置当前位置(定位使用)
     *
     * @param longitude longitude
     * @param latitude  latitude
     * @param accuracy  精度
     * @param direction 手机方向
     */
    public void setCurrentLocation(double longitude, double latitude, double accuracy,
        double direction) {
        // Sets the location dot's position and accuracy. direction goes to the same native radius
        // setter that setGpsPhoneDirectionRadius uses. A redraw follows.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetGpsPosition(mapPointer, longitude, latitude);
        nativeSetGpsAccuracy(mapPointer, accuracy);
        nativeSetPhoneDirectionRadius(mapPointer, direction);
        requestRender();
    }

    /**
     * Prefers the app's external cache directory when it exists and is readable and writable;
     * otherwise the finally block falls back to the internal files directory.
     */
    protected String getStoragePath() {
        String storagePath = "";
        try {
            File externalDir = context.getExternalCacheDir();
            if (externalDir != null && externalDir.canRead() && externalDir.canWrite()) {
                storagePath = externalDir.getAbsolutePath();
            }
        } finally {
            if (TextUtils.isEmpty(storagePath)) {
                storagePath = context.getFilesDir().toString();
            }
        }
        return storagePath;
    }

    /**
     * 设置当前位置(导航使用)
     *
     * @param longitude longitude
     * @param latitude  latitude
     * @param direction 手机方向
     */
    public void setNaviLocation(double longitude, double latitude, double direction) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetNaviPosition(mapPointer, longitude, latitude);
        nativeSetNaviDirectionRadius(mapPointer, direction);
        requestRender();
    }

    /**
     * 设置当前位置(导航使用)
     *
     * @param x               屏幕像素横坐标
     * @param y               屏幕像素纵坐标
     * @param naviDirectionRa 手机方向
     */
    public void setNaviLocByPix(int x, int y, double naviDirectionRa) {
        // Pixel placement shares nativeSetGpsPositionByPixels with setNaviFourLoc; the two differ
        // only in which direction radius they set.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetGpsPositionByPixels(mapPointer, x, y);
        nativeSetNaviDirectionRadius(mapPointer, naviDirectionRa);
        requestRender();
    }

    /**
     * 设置4D当前位置(导航使用)
     *
     * @param x               屏幕像素横坐标
     * @param y               屏幕像素纵坐标
     * @param naviDirectionRa 手机方向
     */
    public void setNaviFourLoc(int x, int y, double naviDirectionRa) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetGpsPositionByPixels(mapPointer, x, y);
        nativeSetNaviFourDirectionRadius(mapPointer, naviDirectionRa);
        requestRender();
    }


    /**
     * 设置4D当前位置(导航使用)
     *
     * @param longitude       经度
     * @param latitude        纬度
     * @param naviDirectionRa 手机方向
     */
    public void setNaviFourLocation(double longitude, double latitude,
        double naviDirectionRa) {
        // Geographic counterpart of setNaviFourLoc. It shares nativeSetNaviPosition with
        // setNaviLocation.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetNaviPosition(mapPointer, longitude, latitude);
        nativeSetNaviFourDirectionRadius(mapPointer, naviDirectionRa);
        requestRender();
    }

    /**
     * 设置ICON手机方向大小半径
     *
     * @param phoneDirectionRadius 手机方向半径
     */
    public void setGpsPhoneDirectionRadius(double phoneDirectionRadius) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetPhoneDirectionRadius(mapPointer, phoneDirectionRadius);
        requestRender();
    }

    /**
     * 设置自定义icon
     *
     * @param phoneDirFile    自定义手机方向icon
     * @param circlePointFile 自定义定位点icon
     */
    public void setGpsView(String phoneDirFile, String circlePointFile) {
        // Sets both icons without requesting a redraw.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetPhoneDirectionView(mapPointer, phoneDirFile);
        nativeSetGpsView(mapPointer, circlePointFile);
    }

    /**
     * 设置二级路网图标
     */
    public boolean setNaviDirectionView(final int[] data, final int width, final int height) {
        // The native call is queued to the GL thread, so true means only that a map was present
        // and the call was queued; the native result is discarded. mapPointer is read again when
        // the task runs.
        if (mapPointer != 0) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeSetNaviDirectionView(mapPointer, data, width, height);
                    requestRender();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 设置四级路网图标
     */
    public boolean setNaviFourDirectionView(final int[] data, final int width, final int height) {
        // Same queued pattern as setNaviDirectionView, for the four-direction view.
        if (mapPointer != 0) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeSetNaviFourDirectionView(mapPointer, data, width, height);
                    requestRender();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 设置当前GPS点和精度DST显示
     *
     * @param status 状态
     */
    public void setStatus(MyLocationStatus status) {
        // Applies three visibility switches from status together, then redraws.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeShowGpsLocation(mapPointer, status.isGpsEnable());
        nativeShowCircleLocation(mapPointer, status.isAccuracyEnable());
        nativeShowPhoneDirectionLocation(mapPointer, status.isPhoneDirecEnable());
        requestRender();
    }

    /**
     * 导航定位点
     *
     * @param style 状态
     */
    public void setNaviStyle(NaviStyle style) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeShowNaviDirectionLocation(mapPointer, style.isNaviDirecEnable());
        nativeShowNaviFourDirectionLocation(mapPointer, style.isNaviFourDirecEnable());
        requestRender();
    }

    /**
     * 创建导航线ID
     */
    public long generateValidNaviId() {
        // Returns 0 without a map.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return 0;
        }
        return nativeGenerateValidNaviId(mapPointer);
    }

    /**
     * 添加导航线
     *
     * @param naviId       addNaviId
     * @param naviRouteStr 点数组
     * @param isOperations 是否操作地图（强制渲染)
     */
    public boolean addNaviline(long naviId, String naviRouteStr, boolean isOperations) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        // Redraws only when the native side accepts the route.
        if (nativeAddNaviline(mapPointer, naviId, naviRouteStr, isOperations)) {
            requestRender();
            return true;
        }
        return false;
    }

    /**
     * 删除导航线
     *
     * @param naviId deleteNaviId
     */
    public boolean deleteNaviline(long naviId) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        if (nativeDeleteNaviline(mapPointer, naviId)) {
            requestRender();
            return true;
        }
        return false;
    }

    /**
     * 删除所有导航线
     */
    public void deleteAllNavilines() {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeDeleteAllNavilines(mapPointer);
        requestRender();
    }

    /**
     * 选中导航线
     *
     * @param naviId selectedNaviId
     */
    public void setNaviSelected(long naviId) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetNaviSelected(mapPointer, naviId);
        requestRender();
    }

    /**
     * 获取选中导航状态信息
     */
    public long getSelectedNavi() {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return 0;
        }
        return nativeGetSelectedNavi(mapPointer);
    }

    /**
     * 未选中导航线
     *
     * @param naviId unSelectedNaviId
     */
    public void setNaviUnselected(long naviId) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetNaviUnselected(mapPointer, naviId);
        requestRender();
    }

    /**
     * 获取marker实例
     */
    public int addMarker() {
        // Returns 0 without a map; otherwise returns the native handle that the marker setters
        // below take. The marker setters return the native result and request no redraw.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return 0;
        }
        return nativeMarkerAdd(mapPointer);
    }

    /**
     * 移除marker
     */
    public boolean removeMarker(int handle) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerRemove(mapPointer, handle);
    }

    /**
     * 设置Order
     */
    public boolean setMarkerOrder(long handle, int drawOrder) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        // The int drawOrder widens to the native float, and the handle is passed as a long.
        return nativeMarkerSetDrawOrder(mapPointer, handle, drawOrder);
    }

    /**
     * 设置style信息
     */
    public boolean setMarkerSetStyling(int handle, String style) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetStyling(mapPointer, handle, style);
    }

    /**
     * 设置坐标点信息
     */
    public boolean setMarkerPoint(int handle, double longitude, double latitude, int zIndex) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetPoint(mapPointer, handle, longitude, latitude, zIndex);
    }

    /**
     * 添加折线
     */
    public boolean addMarkerPolyline(int handle, double[] polyLineArrays) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetPolyline(mapPointer, handle, polyLineArrays);
    }

    /**
     * 设置Bitmap
     *
     * @param bitmapArrays  图片像素信息
     * @param width         图片宽度
     * @param height        图片高度
     */
    public boolean setMarkerBitmap(int handle, int[] bitmapArrays, int width, int height) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetBitmap(mapPointer, handle, bitmapArrays, width, height);
    }

    /**
     * 设置可见性
     */
    public boolean setMarkerVisible(int handle, boolean visible) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetVisible(mapPointer, handle, visible);
    }

    /**
     * 设置锚点信息
     */
    public boolean setMarkerAnchor(int handle, float anchorX, float anchorY) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetAnchor(mapPointer, handle, anchorX, anchorY);
    }

    /**
     * 设置拖拽属性信息
     */
    public boolean setMarkerDraggable(int handle, boolean draggable) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetDraggable(mapPointer, handle, draggable);
    }

    /**
     * 设置位置信息
     */
    public boolean setMarkerPositionByPixels(int handle, int x, int y) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetPositionByPixels(mapPointer, handle, x, y);
    }

    /**
     * 设置多边形信息
     */
    public boolean setMarkerPolygon(int handle, double[] polygonCoords) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        // Passes an empty int array as the native points argument, so only the flat coordinate
        // array is supplied.
        return nativeMarkerSetPolygon(mapPointer, handle, polygonCoords, new int[] {});
    }

    /**
     * 设置Text属性信息
     */
    public boolean addMarkerText(int handle, String text) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetText(mapPointer, handle, text);
    }

    /**
     * 设置旋转属性信息
     */
    public boolean setMarkerRotation(int handle, float rotation) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetRotation(mapPointer, handle, rotation);
    }

    /**
     * 设置透明属性信息
     */
    public boolean setMarkerAlpha(int handle, float alpha) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetAlpha(mapPointer, handle, alpha);
    }

    /**
     * 设置平面属性信息
     */
    public boolean setMarkerFlat(int handle, boolean flat) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeMarkerSetFlat(mapPointer, handle, flat);
    }

    /**
     * 设置最大缩放级别
     *
     * @param maxZoom 最大缩放级别
     */
    public void setMaxZoomLevel(float maxZoom) {
        if (mapPointer != 0) {
            // Clamped into 3 to 22: 25 becomes 22 and 1 becomes 3. The maximum is not checked
            // against the current minimum.
            float value = MIN_ZOOM_LEVEL > maxZoom ? MIN_ZOOM_LEVEL : maxZoom;
            value = MAX_ZOOM_LEVEL < value ? MAX_ZOOM_LEVEL : value;
            nativesetMaxZoomLevel(mapPointer, value);
        } else {
            Log.e(TAG, ERROR_INIT);
        }
    }

    /**
     * 设置最小级别
     *
     * @param minZoom 最小缩放级别
     */
    public void setMinZoomLevel(float minZoom) {
        if (mapPointer != 0) {
            // Uses the same clamp as setMaxZoomLevel, so -2 becomes 3.
            float value = MIN_ZOOM_LEVEL > minZoom ? MIN_ZOOM_LEVEL : minZoom;
            value = MAX_ZOOM_LEVEL < value ? MAX_ZOOM_LEVEL : value;
            nativesetMinZoomLevel(mapPointer, value);
        } else {
            Log.e(TAG, ERROR_INIT);
        }
    }

    /**
     * 获取最大缩放级别
     *
     * @return 最大缩放级别
     */
    public float getMaxZoomLevel() {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            // Without a map, returns the same 22 and 3 that init sets.
            return MAX_ZOOM_LEVEL;
        }
        return nativegetMaxZoomLevel(mapPointer);
    }

    /**
     * 获取最小缩放级别
     *
     * @return 最小缩放级别
     */
    public float getMinZoomLevel() {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return MIN_ZOOM_LEVEL;
        }
        return nativegetMinZoomLevel(mapPointer);
    }

    /**
     * 重置最大和最小缩放级别
     */
    public void resetMinMaxZoomPreference() {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        // Restores the zoom range that init applied.
        nativesetMaxZoomLevel(mapPointer, MAX_ZOOM_LEVEL);
        nativesetMinZoomLevel(mapPointer, MIN_ZOOM_LEVEL);
    }

    /**
     * 改变每秒刷新频率
     *
     * @param fps 每秒帧数
     */
    public void setFramesPerSecond(int fps) {
        // deltaTime is in whole milliseconds: 60 fps gives 16, and getFramesPerSecond then reports
        // 1000 / 16 = 62. fps must be positive; 0 throws ArithmeticException.
        deltaTime = (1000 / fps);
    }

    /**
     * 获取当前FPS
     */
    public int getFramesPerSecond() {
        return (int) (1000 / deltaTime);
    }

    /**
     * Thread priority given to the GL thread in onSurfaceCreated.
     */
    private static final int MAX_PRIORITY_NUM = 7;

    /**
     * Zoom that getZoom reports when no map exists.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 10;

    /**
     * This value is passed to every eased native call here.
     */
    private static final int DEFAULT_EASE_TYPE = EaseType.FIRST;

    private static final double FLOAT_POINT5 = 0.5;

    private static final float FLOAT_1_5 = 1.5f;

    private static final float FLOAT_POINT01 = 0.01f;

    public boolean switchMapType(int mapType) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeswitchMapType(mapPointer, mapType);
    }

    public boolean setUseOffLineData(boolean isOffLine) {
        checkPointer(mapPointer);
        return nativeSetUseOffLineData(mapPointer, isOffLine);
    }

    public void removeAllMarker() {
        checkPointer(mapPointer);
        nativeMarkerRemoveAll(mapPointer);
    }

    public void setShowGpsLocation(boolean value) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeShowGpsLocation(mapPointer, value);
    }

    public void setShowCircleLocation(boolean value) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeShowCircleLocation(mapPointer, value);
    }

    public void setShowPhoneDirectionLocation(boolean value) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeShowPhoneDirectionLocation(mapPointer, value);
    }

    public void setShowNaviDirectionLocation(boolean value) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeShowNaviDirectionLocation(mapPointer, value);
    }

    public void setShowNaviFourDirectionLocation(boolean value) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeShowNaviFourDirectionLocation(mapPointer, value);
    }

    /**
     * 设置当前位置(定位使用)
     *
     * @param longitude longitude
     * @param latitude  latitude
     */
    public void setGpsPosition(double longitude, double latitude) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetGpsPosition(mapPointer, longitude, latitude);

    }

    /**
     * 设置当前位置(导航使用)
     *
     * @param longitude longitude
     * @param latitude latitude
     */
    public void setNaviPosition(double longitude, double latitude) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeSetNaviPosition(mapPointer, longitude, latitude);
    }

    /**
     * Integer codes 1 to 4 for the native ease-type argument.
     */
    private static final class EaseType {
        public static final int FIRST = 1;

        public static final int SECOND = 2;

        public static final int THIRD = 3;

        public static final int FOURTH = 4;

        private static final int[] VALUES = {FIRST, SECOND, THIRD, FOURTH};
    }

    /**
     * onChange arrives on the GL thread from compareFrame, and once on the caller's thread from
     * requestRender after startMoveCamera. onChangeFinish comes only from compareFrame on the GL
     * thread.
     */
    public interface OnChangeListener {
        /**
         * 实时回调
         */
        void onChange(LatLng position, double[] values);

        /**
         * 漫游完成回调
         */
        void onChangeFinish(LatLng position, double[] values);
    }

    /**
     * 设置DEBUG状态
     *
     * @param flagId DEBUG状态
     * @param value DEBUG状态
     */
    public void setDebugFlag(final int flagId, boolean value) {
        // Only ids 0 to 7 reach the native side; others are silently ignored. No map handle is
        // needed.
        if (flagId >= 0 && flagId < 8) {
            nativeSetDebugFlag(flagId, value);
        }
    }

    /**
     * 获取DEBUG信息
     *
     * @return DEBUG信息
     */
    public String getDebugInfo() {
        // Returns null without a map.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return null;
        }
        return nativeGetDebugInfo(mapPointer);
    }

    /**
     * 获取so库版本号
     *
     * @return so库版本号
     */
    public String getSoVersion() {
        // Needs no map handle, so it works before init.
        return nativeGetVersion();
    }

    /**
     * 设置围栏
     *
     * @param fenceId 围栏ID
     * @param currentPoints 围栏经纬度点串
     * @param fenceSize 围栏点数
     */
    public void addMoveFence(String fenceId, double[] currentPoints, int fenceSize) {
        // Fence calls forward to the native side. fenceSize is passed alongside the coordinate
        // array, not derived from it.
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return;
        }
        nativeAddMoveFence(mapPointer, fenceId, currentPoints, fenceSize);
    }

    /**
     * 删除围栏
     *
     * @param fenceId 围栏ID
     * @return 是否删除成功
     */
    public boolean deleteMoveFence(String fenceId) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeDeleteMoveFence(mapPointer, fenceId);
    }

    public boolean setMoveFenceEnable(String fenceId, boolean isEnable) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeSetMoveFenceEnable(mapPointer, fenceId, isEnable);
    }

    public boolean getMoveFenceEnable(String fenceId) {
        if (mapPointer == 0) {
            Log.e(TAG, ERROR_INIT);
            return false;
        }
        return nativeGetMoveFenceEnable(mapPointer, fenceId);
    }

    public void setShowIndoorState(boolean value) {
        // Throws when no map exists.
        checkPointer(mapPointer);
        nativeSetShowIndoorState(mapPointer, value);
    }

    /**
     * Null-safe forwarder: setLongPressResponder(null) installs a listener that ignores long
     * presses.
     */
    private static final class LongPressListener implements LongPressCallback {
        private LongPressCallback listener;

        private LongPressListener(LongPressCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onLongPress(float x, float y) {
            if (listener != null) {
                listener.onLongPress(x, y);
            }
        }
    }

    /**
     * Called synchronously by getLatLngBounds, only with a finite zoom, along with the fitted
     * center.
     */
    public interface BoundsListener {
        void onBounds(double zoom, LatLng centers);
    }
}
