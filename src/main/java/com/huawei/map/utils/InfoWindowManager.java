/*
 * Floats one marker's info window view over the map through a single shared instance. init stores
 * the MapController and the offsets and extra size from winDiff. showInfoWindow adds the marker's
 * view to the map's root layout above the marker and registers an InfoWindowFrameListener. Each
 * rendered frame then posts an update to the main thread that moves the view to follow the marker
 * and hides it while it is off-screen. removeInfoWindow, or the renderer's onDestroy, clears the
 * listener and the cached state.
 */
package com.huawei.map.utils;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapcore.interfaces.IFrameChanger;

class InfoWindowManager {

    private final static class InfoWindowFrameListener implements IFrameChanger.IFrameListener {
        private InfoWindowManager owner;
        private MarkerImpl marker;
        private View view;

        /**
         * Null arguments are only logged; construction continues with them.
         */
        private InfoWindowFrameListener(InfoWindowManager owner, MarkerImpl marker) {
            if (owner == null || marker == null || marker.infoView == null) {
                Log.e(TAG, "FrameListener: constructor parameters is null !");
            }
            this.owner = owner;
            this.marker = marker;
            this.view = marker.infoView;
        }

        /**
         * Bound to the main looper, so updater changes the view on the UI thread whatever thread
         * onDrawFrame is called on.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private Runnable updater = new Runnable() {
            @Override
            public void run() {
                // A fixed screen position takes priority; otherwise the marker's coordinates are
                // projected through the controller on each frame.
                if (marker.screenPosition != null) {
                    updatePosition(new PointF(marker.screenPosition.x, marker.screenPosition.y));
                } else if (marker.latLng != null) {
                    updatePosition(owner.mapController.lngLatToScreenPosition(marker.latLng));
                }
            }
        };

        @Override
        public void onDrawFrame() {
            handler.post(updater);
        }

        @Override
        public void onDestroy() {
            owner.clearInfoWindow();
        }

        /**
         * Centers the view horizontally on the point and puts its bottom edge above it, shifted by
         * the offsets. E.g. point (500, 800), size 200x100 and offsets 0 and 20 give (400, 680).
         */
        private void updatePosition(PointF position) {
            PointF viewSize = owner.getViewSize(view);
            float positionX = position.x - viewSize.x / 2.0f + owner.offsetX;
            float positionY = position.y - viewSize.y - owner.offsetY;
            boolean insideScreen = isInsideScreen(owner.mapController, viewSize, positionX, positionY);
            if (insideScreen) {
                view.setX(positionX);
                view.setY(positionY);
                view.requestLayout();
                view.setVisibility(View.VISIBLE);
            } else {
                // Off-screen, the view is hidden rather than moved.
                if (view.isShown()) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private static final String TAG = InfoWindowManager.class.getSimpleName();
    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static final InfoWindowManager INSTANCE = new InfoWindowManager();
    private MapController mapController;
    /**
     * Measured view size plus the extra width and height, computed once and reused until
     * resetState clears it.
     */
    private PointF cachedSize;
    private float offsetY = 0.0f;
    private float offsetX = 0.0f;
    private float extraWidth = 0.0f;
    private float extraHeight = 0.0f;
    /**
     * Id of the marker whose window is showing, or null for none; removeInfoWindow ignores any
     * other marker.
     */
    private String markerId = null;
    private InfoWindowFrameListener frameListener;
    private MarkerImpl marker;


    private InfoWindowManager() {
    }

    static InfoWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the cached size and offsets first. winDiff must hold at least four values, in this
     * order: x offset, y offset, extra width and extra height.
     */
    final void init(MapController mapController, float[] winDiff) {
        resetState();
        if (mapController != null) {
            this.mapController = mapController;
        } else {
            Log.e(TAG, "init: controller is null !");
        }
        this.offsetX = winDiff[0];
        this.offsetY = winDiff[1];
        this.extraWidth = winDiff[2];
        this.extraHeight = winDiff[3];
    }

    /**
     * Requires init to have set the controller, since the listener registration and the render
     * request go through it.
     */
    final void showInfoWindow(MarkerImpl marker) {
        if (marker == null || marker.infoView == null) {
            Log.e(TAG, "drawInfoWindow: marker or infoView is null !");
            return;
        }
        markerId = marker.getId();
        View view = marker.infoView;
        this.marker = marker;
        setChildView(view);
        // Replaces any earlier frame listener on the controller; requestRender asks for a frame so
        // the first position update follows.
        frameListener = new InfoWindowFrameListener(this, marker);
        this.mapController.setFrameListener(frameListener);
        this.mapController.requestRender();
    }

    /**
     * Computes the initial position with the same formula as updatePosition. A window that starts
     * off-screen is placed one view size beyond the top-left corner and made invisible.
     */
    private void setChildView(View view) {
        if (MapViewWrap.getInstance() == null) {
            Log.e(TAG, "setChildView: MapView is null !");
            return;
        }

        PointF viewSize = getViewSize(view);
        PointF markerPosition = getMarkerPosition(marker);
        float positionX = markerPosition.x - viewSize.x / 2.0f + this.offsetX;
        float positionY = markerPosition.y - viewSize.y - this.offsetY;
        PointF correctPosition = new PointF(positionX, positionY);
        FrameLayout parent = MapViewWrap.getInstance().getRootLayout();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        boolean insideScreen = isInsideScreen(this.mapController, viewSize, correctPosition.x, correctPosition.y);
        layoutParams.leftMargin = Math.round(insideScreen ? correctPosition.x : -viewSize.x);
        layoutParams.rightMargin = Math.round(-getContextDensity() * viewSize.y);
        layoutParams.topMargin = Math.round(insideScreen ? correctPosition.y : -viewSize.y);
        layoutParams.bottomMargin = Math.round(-viewSize.x);
        view.setVisibility(insideScreen ? View.VISIBLE : View.INVISIBLE);
        int childCount = parent.getChildCount();
        if (childCount > 6) {
            parent.removeViewAt(6);
        }
        parent.addView(view, layoutParams);
    }

    /**
     * Accepts positions up to one view size beyond each edge, so a partly visible window stays
     * shown. E.g. a width of 1080 and a 200 px view allow x from just above -200 to just below
     * 1280.
     */
    private static boolean isInsideScreen(MapController mapController, PointF viewSize, float positionX,
        float positionY) {
        float screenWidth = mapController.getWidth();
        float screenheight = mapController.getHeight();
        if (-viewSize.x < positionX && positionX < viewSize.x + screenWidth && -viewSize.y < positionY
            && positionY < viewSize.y + screenheight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Falls back to density 4.0 when no application context is available.
     */
    private float getContextDensity() {
        Context appContext = MapViewWrap.getAppContext();
        return appContext != null ? appContext.getResources().getDisplayMetrics().density : 4.0f;
    }

    private void resetState() {
        if (this.cachedSize != null) {
            this.cachedSize = null;
        }
        this.offsetY = 0.0f;
        this.offsetX = 0.0f;
        this.extraWidth = 0.0f;
        this.extraHeight = 0.0f;
    }

    /**
     * Reached only after showInfoWindow has set frameListener. It does not detach the view from
     * the layout; removeInfoWindow does that before calling it.
     */
    private void clearInfoWindow() {
        resetState();
        frameListener.handler.removeCallbacks(frameListener.updater);
        mapController.setFrameListener(null);
        markerId = null;
    }

    private PointF getMarkerPosition(MarkerImpl marker) {
        if (marker.screenPosition != null) {
            return new PointF(marker.screenPosition.x, marker.screenPosition.y);
        }
        LatLng position = marker.latLng;
        return this.mapController.lngLatToScreenPosition(position);
    }

    /**
     * Removes the current marker's window without showing it again.
     */
    final void refreshInfoWindow() {
        removeInfoWindow(marker);
    }


    /**
     * Acts only for the marker currently shown, and only while its view is still a child of the
     * map's root layout; any other call returns without change.
     */
    final void removeInfoWindow(MarkerImpl marker) {
        if (marker == null) {
            return;
        }
        String markerId = marker.getId();
        if(!markerId.equals(this.markerId)){
            return;
        }
        View detachedView = marker.infoView;
        if (detachedView == null) {
            return;
        }
        FrameLayout parent;
        int index;
        if (MapViewWrap.getInstance() == null || (index = (parent = MapViewWrap.getInstance().getRootLayout()).indexOfChild(
            detachedView)) == -1) {
            return;
        }
        parent.removeViewAt(index);
        clearInfoWindow();
    }

    /**
     * Measures with no constraints. The first result is cached, so a later view of another size
     * reuses the old size until resetState runs.
     */
    private PointF getViewSize(View view) {
        if (this.cachedSize == null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            float measureWidth = view.getMeasuredWidth() + this.extraWidth;
            float measureHeight = view.getMeasuredHeight() + this.extraHeight;
            this.cachedSize = new PointF(measureWidth, measureHeight);
        }
        return this.cachedSize;
    }
}
