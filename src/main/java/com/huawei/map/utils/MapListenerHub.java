/*
 * Sits between the touch input handler and the app's map listeners, and between the controller's
 * camera-change notifications and the camera listeners. Gesture callbacks are forwarded to the
 * registered listeners, and their boolean results report whether a gesture is disabled or has been
 * handled here. Camera changes arrive on changeListener and are turned into CameraPosition
 * objects. Each one is posted to a main-looper handler as message 1 for a move or 2 for a finish,
 * and screenshots use message 0. onMapAttached attaches the change listener and pushes the stored
 * gesture flags after the first load notification, while reset removes the attachment and drops
 * most listeners.
 */
package com.huawei.map.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.InnerMap;
import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.IMapGestureListener;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapcore.interfaces.IFrameChanger;

import java.util.ArrayList;

final class MapListenerHub implements com.huawei.map.TouchInputHandler.TouchListener, com.huawei.map.TouchInputHandler.TapListener,
        com.huawei.map.TouchInputHandler.DoubleTapListener, com.huawei.map.TouchInputHandler.LongPressCallback,
        com.huawei.map.TouchInputHandler.PanListener, com.huawei.map.TouchInputHandler.ScaleListener,
        com.huawei.map.TouchInputHandler.RotateListener, com.huawei.map.TouchInputHandler.ShoveListener,
        com.huawei.map.TouchInputHandler.ScrollListener {
    /**
     * Set by the first constructor or by assignController; it is null before then and again after
     * reset.
     */
    private MapController controller;

    private boolean tiltGestureEnabled = true; // 判断当前地图倾斜手势是否可用

    private boolean scaleGestureEnabled = true; // 判断当前地图缩放手势是否可用

    private boolean rotateGestureEnabled = true; // 判断当前地图旋转手势是否可用

    private boolean scrollGestureEnabled = true; // 判断当前地图平移手势是否可用

    /**
     * Read only by onScale. When it is true and a controller is set, the pinch is applied here
     * instead of being left to the caller.
     */
    private boolean scaleByMapCenter = true; // whether a pinch zooms about the view centre

    private HWMap.OnCameraChangeListener cameraChangeListener;

    /**
     * Listeners added through addCameraChangeListener; they are notified before the single
     * cameraChangeListener.
     */
    private ArrayList<HWMap.OnCameraChangeListener> cameraChangeListeners = new ArrayList<HWMap.OnCameraChangeListener>();

    private HWMap.OnCameraIdleListener cameraIdleListener;

    private HWMap.OnMapTouchListener mapTouchListener; // 屏幕触摸事件回调接口

    private HWMap.OnCameraMoveListener cameraMoveListener; // 地图移动事件回调接口

    private InnerMap.OnMapScrollListener scrollListener; // 地图滚动事件回调接口

    private HWMap.OnMapLoadedListener mapLoadedListener; // 地图加载完成回调接口

    private HWMap.OnMapLongClickListener longClickListener;

    private HWMap.OnMapScreenShotListener screenShotListener; // 截屏回调接口

    private InnerMap.OnMapRotateListener rotateListener; // 旋转事件回调接口

    private IMapGestureListener gestureListener; // 手势事件回调接口

    private PointFilter tapInterceptor; // 屏幕点击事件独立处理

    /**
     * Lets onMapAttached set the controller's change listener only once, and lets
     * detachCameraListener clear it only when it was set.
     */
    private boolean changeListenerAttached = false;

    /**
     * Makes onMapLoaded fire only once until reset.
     */
    private boolean mapLoadedNotified = false;

    // 0: not rotating, 1: rotation started by gesture, 2: rotation started by notifyRotateBegin()
    private int rotateState = 0;

    /**
     * Posting to the main looper runs every listener on the main thread, whatever thread the
     * controller notifies from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(Message message) {
            if (1 == message.what && (message.obj instanceof CameraPosition)) {
                CameraPosition position = (CameraPosition) message.obj;
                for (int j = 0; j < cameraChangeListeners.size(); j++) {
                    cameraChangeListeners.get(j).onCameraChange(position);
                }
                // The anchor callback receives the controller's position as read at delivery time,
                // not the posted one, so the two can differ if the camera has moved since posting.
                if (cameraChangeListener instanceof InnerMap.OnCameraChangeImpl) {
                    ((InnerMap.OnCameraChangeImpl) cameraChangeListener)
                            .onAnchorCameraChange(getCameraPosition());
                }
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                }
                if (cameraMoveListener != null) {
                    cameraMoveListener.onCameraMove();
                }
                // While a rotation is active, each move also reports the new bearing.
                if (isRotating()) {
                    rotateListener.onRotate(position.bearing);
                }
            } else if (2 == message.what && (message.obj instanceof CameraPosition)) {
                CameraPosition position = (CameraPosition) message.obj;
                for (int j = 0; j < cameraChangeListeners.size(); j++) {
                    cameraChangeListeners.get(j).onCameraChangeFinish(position);
                }
                if (cameraChangeListener instanceof InnerMap.OnCameraChangeImpl) {
                    ((InnerMap.OnCameraChangeImpl) cameraChangeListener)
                            .onAnchorCameraChangeFinish(getCameraPosition());
                }
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(position);
                }
                // A rotation ends with the camera finish that follows it.
                if (isRotating()) {
                    // The state is cleared before onRotateFinish, so a rotation that the listener
                    // starts from that callback is not reset afterwards.
                    rotateState = 0;
                    rotateListener.onRotateFinish();
                }
                if (gestureListener != null) {
                    gestureListener.onMapStable();
                }
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            } else if (message.what == 0 && (message.obj instanceof Bitmap)) {
                Bitmap bitmap = (Bitmap) message.obj;
                // Message 0 carries the frame bitmap with its code in arg1. The listener receives
                // the bitmap twice, once without the code and once with it.
                screenShotListener.onMapScreenShot(bitmap);
                screenShotListener.onMapScreenShot(bitmap, message.arg1);
            }
        }
    };

    private final MapController.OnChangeListener changeListener = new MapController.OnChangeListener() {
        @Override
        public final void onChange(LatLng target, double[] values) {
            // The values are zoom, tilt and bearing, in the order CameraPosition takes them; an
            // array of any other length is dropped.
            if (values.length == 3) {
                CameraPosition position = new CameraPosition(target, ((float) values[0]), ((float) values[1]), ((float) values[2]));
                Message message = Message.obtain(handler, 1, position);
                message.sendToTarget();
            }
        }

        @Override
        public final void onChangeFinish(LatLng target, double[] values) {
            if (values.length == 3) {
                CameraPosition position = new CameraPosition(target, ((float) values[0]), ((float) values[1]), ((float) values[2]));
                Message message = Message.obtain(handler, 2, position);
                message.sendToTarget();
            }
        }
    };

    /**
     * Installs the controller at once; the other constructor leaves that to assignController.
     */
    MapListenerHub(MapController controller, PointFilter tapInterceptor) {
        super();
        MapListenerHub.assignController(this, controller);
        this.tapInterceptor = tapInterceptor;
    }

    MapListenerHub(PointFilter tapInterceptor) {
        super();
        this.tapInterceptor = tapInterceptor;
    }

    /**
     * Can also swap the controller later, but it does not move a change listener that is already
     * attached to the old controller.
     */
    static void assignController(MapListenerHub hub, MapController controller) {
        hub.controller = controller;
    }

    /**
     * Builds a snapshot from the controller's current values, narrowed to float; it returns null
     * when no controller is set.
     */
    private CameraPosition getCameraPosition() {
        if (this.controller == null) {
            return null;
        }
        LatLng position = this.controller.getPosition();
        double zoom = this.controller.getZoom();
        double tilt = this.controller.getTilt();
        double rotation = this.controller.getRotation();
        return new CameraPosition(position, ((float) zoom), ((float) tilt), ((float) rotation));
    }

    @Override
    public final void dispatchTouch(MotionEvent event) {
        // The touch listener sees every event. The gesture listener sees only down and up, with
        // coordinates unflipped, unlike the tap callbacks.
        if (this.mapTouchListener != null) {
            this.mapTouchListener.onTouch(event);
        }
        if (this.gestureListener == null) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.gestureListener.onDown(event.getX(), event.getY());
                return;
            }
            case MotionEvent.ACTION_UP: {
                this.gestureListener.onUp(event.getX(), event.getY());
                break;
            }
        }
    }

    @Override
    public final boolean onPan(float x1, float y1, float x2, float y2) {
        // Returns false while scrolling is enabled and true when it is disabled; the pan itself is
        // not applied here.
        if (this.scrollGestureEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onFling(float x, float y, float velocityX, float velocityY) {
        // The fling reaches the gesture listener even when scrolling is disabled.
        if (this.gestureListener != null) {
            this.gestureListener.onFling(velocityX, velocityY);
        }
        if (this.scrollGestureEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onScale(float x, float y, float scale, float velocity) {
        if (this.scaleGestureEnabled) {
            // Adds log2 of the pinch factor to the zoom: a scale of 2 adds 1 level, 0.5 subtracts
            // 1 and 1.0 changes nothing. Returns false when the pinch is left to the caller, and
            // true when zoom gestures are off.
            if (this.scaleByMapCenter && this.controller != null) {
                // Zooms about the map anchor, so the camera target stays put, instead of the focus.
                this.controller.setZoom(this.controller.getZoom() + Math.log(scale) / Math.log(2));
                this.controller.requestRender();
                return true;
            }
            return false;
        }
        return true;
    }

    final void setScaleByMapCenter(boolean enabled) {
        this.scaleByMapCenter = enabled;
    }

    @Override
    public final boolean onShove(float x1, float y1, float x2, float y2, float distance) {
        // Always returns false; the tilt flag is not checked here but reaches the controller
        // through setTiltGestureEnabled.
        return false;
    }

    final boolean getTiltGestureEnabled() {
        return this.tiltGestureEnabled;
    }

    final void setTiltGestureEnabled(boolean enabled) {
        // Each gesture setter pushes its flag to the controller when one exists and always stores
        // the flag, so that onMapAttached can push it again after the first load.
        if (this.controller != null) {
            this.controller.setTiltGestureEnable(enabled);
        }
        this.tiltGestureEnabled = enabled;
    }

    final boolean getScaleGestureEnabled() {
        return this.scaleGestureEnabled;
    }

    final void setScaleGestureEnabled(boolean enabled) {
        if (this.controller != null) {
            this.controller.setScaleGestureEnable(enabled);
        }
        this.scaleGestureEnabled = enabled;
    }

    final boolean getRotateGestureEnabled() {
        return this.rotateGestureEnabled;
    }

    final void setRotateGestureEnabled(boolean enabled) {
        if (this.controller != null) {
            this.controller.setRotateGestureEnable(enabled);
        }
        this.rotateGestureEnabled = enabled;
    }

    final boolean getScrollGestureEnabled() {
        return this.scrollGestureEnabled;
    }

    final void setScrollGestureEnabled(boolean enabled) {
        if (this.controller != null) {
            this.controller.setScrollGestureEnable(enabled);
        }
        this.scrollGestureEnabled = enabled;
    }

    final void addCameraChangeListener(HWMap.OnCameraChangeListener listener) {
        // Null is ignored. A listener added twice is notified twice, and each removal drops only
        // one occurrence.
        if (listener == null) {
            return;
        }
        this.cameraChangeListeners.add(listener);
    }

    final void removeCameraChangeListener(HWMap.OnCameraChangeListener listener) {
        if (listener == null) {
            return;
        }
        this.cameraChangeListeners.remove(listener);
    }

    protected final void setCameraChangeListener(HWMap.OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    protected final void setCameraMoveListener(HWMap.OnCameraMoveListener listener) {
        this.cameraMoveListener = listener;
    }

    final void setRotateListener(InnerMap.OnMapRotateListener listener) {
        this.rotateListener = listener;
    }

    final void setMapTouchListener(HWMap.OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    final void setGestureListener(IMapGestureListener listener) {
        this.gestureListener = listener;
    }

    final void reset() {
        this.changeListenerAttached = false;
        this.mapLoadedNotified = false;
        this.cameraChangeListeners.clear();
        // Discards pending camera and screenshot messages and clears the controller's change
        // listener. The gesture flags, scaleByMapCenter, the tap interceptor and the long-click
        // and screenshot listeners are kept.
        this.handler.removeCallbacksAndMessages(null);
        if (this.controller != null) {
            this.controller.setOnChangeListener(null);
        }
        this.controller = null;
        this.cameraChangeListener = null;
        this.mapTouchListener = null;
        this.scrollListener = null;
        this.rotateListener = null;
        this.cameraMoveListener = null;
        this.mapLoadedListener = null;
        this.gestureListener = null;
        this.cameraIdleListener = null;
    }

    final void detachCameraListener() {
        // Clears the controller's listener only if this hub attached it and a controller is still
        // set.
        if (!this.changeListenerAttached || this.controller == null) {
            return;
        } else {
            this.changeListenerAttached = false;
            this.controller.setOnChangeListener(null);
        }
    }

    final void onMapAttached() {
        // Repeated calls attach the listener only once. Without a loaded listener, or after it has
        // already fired, the four gesture flags are not pushed here.
        if (!this.changeListenerAttached && this.controller != null) {
            this.changeListenerAttached = true;
            this.controller.setOnChangeListener(this.changeListener);
        }
        if (this.mapLoadedListener == null || this.mapLoadedNotified) {
            return;
        } else {
            this.mapLoadedNotified = true;
            this.mapLoadedListener.onMapLoaded();
            if (this.controller == null) {
                return;
            } else {
                this.controller.setRotateGestureEnable(this.rotateGestureEnabled);
                this.controller.setTiltGestureEnable(this.tiltGestureEnabled);
                this.controller.setScaleGestureEnable(this.scaleGestureEnabled);
                this.controller.setScrollGestureEnable(this.scrollGestureEnabled);
            }
        }
    }

    final void setMapLoadedListener(HWMap.OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    @Override
    public final boolean onRotate(float x, float y, float rotation, float velocity) {
        // Follows the same pattern as onPan: false while rotation is enabled, true when it is
        // disabled.
        if (this.rotateGestureEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onRotateBegin() {
        // State 1 marks a rotation started by a gesture. A rotation already in progress, from
        // either source, is not announced again, and the method always returns false.
        if (this.rotateListener != null && this.rotateGestureEnabled && this.rotateState == 0) {
            this.rotateState = 1;
            this.rotateListener.onRotateBegin();
        }
        return false;
    }

    final void notifyRotateBegin() {
        // Starts rotation tracking without a gesture and without checking the rotate flag; the
        // next camera finish message ends it.
        if (this.rotateState == 0 && this.rotateListener != null) {
            this.rotateState = 2;
            this.rotateListener.onRotateBegin();
        }
    }

    final void setLongClickListener(HWMap.OnMapLongClickListener listener) {
        this.longClickListener = listener;
    }

    final void setScrollListener(InnerMap.OnMapScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public final void onLongPress(float x, float y) {
        if (this.gestureListener != null) {
            // Y is flipped to a bottom-left origin for the gesture listener only: on a 1000 px
            // tall view, a touch at y=200 becomes 800. This needs a non-null controller even though
            // only the lookup below checks for one. The lookup takes the touch point unflipped, as
            // the projection's origin is the top-left.
            this.gestureListener.onLongPress(x, ((float) this.controller.getHeight()) - y);
        }
        if (this.longClickListener != null && this.controller != null) {
            LatLng position = this.controller.screenPositionToLngLat(
                    new PointF(x, y));
            this.longClickListener.onMapLongClick(position);
            return;
        }
    }

    final void setScreenShotListener(HWMap.OnMapScreenShotListener listener) {
        this.screenShotListener = listener;
        // Each frame the controller delivers is posted to the main thread with its code in both
        // arg1 and arg2. The controller is used directly, so it must be set first.
        IFrameChanger frameChanger = new IFrameChanger() {
            @Override
            public final void onDrawFrame(Bitmap bitmap, int code) {
                handler.obtainMessage(0, code, code, bitmap).sendToTarget();
            }
        };
        this.controller.setFrameChanger(frameChanger);
    }

    @Override
    public final boolean onSingleTap(float x, float y) {
        // Always returns false; tap handling takes place in onSingleTapUp.
        return false;
    }

    @Override
    public final boolean onSingleTapUp(float x, float y) {
        if (this.gestureListener != null) {
            // The gesture listener receives y flipped to a bottom-left origin, as in onLongPress,
            // which needs a controller.
            this.gestureListener.onSingleTap(x, ((float) this.controller.getHeight()) - y);
        }
        // Returns false only when an interceptor rejects the raw point; with no interceptor, or
        // with one that accepts, the result is true.
        if (this.tapInterceptor != null && (!this.tapInterceptor.accept(x, y))) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onMultiPointerTap() {
        return false;
    }

    @Override
    public final void onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
        if (this.gestureListener != null) {
            // The gesture listener gets only the distances, while the scroll listener also gets
            // both motion events.
            this.gestureListener.onScroll(distanceX, distanceY);
        }
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(first, second, distanceX, distanceY);
        }
    }

    @Override
    public final boolean onDoubleTap(float x, float y) {
        if (this.gestureListener != null) {
            // Reports y flipped to a bottom-left origin and always returns false.
            this.gestureListener.onDoubleTap(x, ((float) this.controller.getHeight()) - y);
        }
        return false;
    }

    private boolean isRotating() {
        // A rotation counts only while a rotate listener is set, so clearing that listener also
        // stops the onRotate and onRotateFinish calls.
        if (this.rotateState != 0 && this.rotateListener != null) {
            return true;
        }
        return false;
    }

    protected final void setCameraIdleListener(HWMap.OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }
}
