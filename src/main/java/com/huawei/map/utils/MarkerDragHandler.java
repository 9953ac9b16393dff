/*
 * Tracks the one marker being dragged and moves it to the touch point on each touch event.
 * startMarkerDrag picks the marker under the touch; if that marker is draggable and a drag
 * listener is set, it holds the marker, moves it and reports the start. dispatchMarkerDrag moves
 * the marker and reports each step. dispatchMarkerDragEnd moves it a last time, reports the end
 * and releases it. The controller, map and listener are reached through MapViewWrap's static
 * instance, and the listener is looked up afresh on every call.
 */
package com.huawei.map.utils;

import android.graphics.PointF;
import android.os.RemoteException;
import android.view.MotionEvent;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.Marker;
import com.huawei.map.mapcore.interfaces.IMarker;

/**
 * Marker拖拽接口.
 */
public final class MarkerDragHandler {
    /**
     * Set by startMarkerDrag, to null when nothing draggable was hit, and cleared by
     * dispatchMarkerDragEnd.
     */
    private IMarker draggedMarker = null;

    public static MarkerDragHandler getInstance() {
        MapViewWrap mapView = MapViewWrap.getInstance();
        if (mapView == null) {
            // Without a wrapper a fresh handler is returned each time, so no drag state carries
            // across calls.
            return new MarkerDragHandler();
        }
        return mapView.getMarkerDragHandler();
    }

    private static HWMap.OnMarkerDragListener getDragListener() {
        MapViewWrap mapView = MapViewWrap.getInstance();
        if (mapView == null) {
            return null;
        }
        HWMapImpl map = mapView.getMapImpl();
        if (map == null) {
            return null;
        }
        return map.getMarkerDragListener();
    }

    private void updateDraggedMarkerPosition(final float touchX, final float touchY) {
        // A null controller leaves the marker where it was, and so does a failed conversion below.
        MapController ctrl = MapViewWrap.getInstance().getMapController();
        if (ctrl == null) {
            return;
        }
        // The touch point is converted unflipped: the projection's origin is the top-left, like the
        // touch's, so touchY 200 stays 200 whatever the controller height.
        PointF screenPoint = new PointF(touchX, touchY);
        LatLng rawLatLng = null;
        try {
            rawLatLng = MapViewWrap.getInstance().getMapImpl().screenToLatLng(screenPoint);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (rawLatLng != null) {
            draggedMarker.setPosition(rawLatLng);
        }
    }

    public final boolean dispatchMarkerDrag(final MotionEvent event) {
        HWMap.OnMarkerDragListener listener = getDragListener();
        // Returns true whenever a marker is held, even with no listener, and false otherwise.
        if (this.draggedMarker != null) {
            updateDraggedMarkerPosition(event.getX(), event.getY());
            // The listener may have been cleared since the drag started.
            if (listener != null) {
                listener.onMarkerDrag(new Marker(draggedMarker));
            }
            return true;
        } else {
            return false;
        }
    }

    public final void dispatchMarkerDragEnd(final MotionEvent event) {
        HWMap.OnMarkerDragListener listener = getDragListener();
        if (this.draggedMarker != null) {
            updateDraggedMarkerPosition(event.getX(), event.getY());
            if (listener != null) {
                listener.onMarkerDragEnd(new Marker(draggedMarker));
            }
            draggedMarker = null;
        }
    }

    public final boolean startMarkerDrag(final MotionEvent event) {
        HWMap.OnMarkerDragListener listener = getDragListener();
        // Without a drag listener no pick is made and any held marker is kept.
        if (listener == null) {
            return false;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        int pickedMarkerId;
        MapViewWrap mapView = MapViewWrap.getInstance();
        MapController ctrl;
        if (mapView == null || (ctrl = mapView.getMapController()) == null) {
            // Without a wrapper or controller no pick is made, and the fixed id -16777215 is
            // looked up instead.
            pickedMarkerId = -16777215;
        } else {
            pickedMarkerId = ctrl.pickMarker(touchX, touchY, true);
        }
        MarkerImpl dragTarget = null;
        HWMapImpl mapImpl = MapViewWrap.getInstance().getMapImpl();
        if (mapImpl.getMarkers() != null && !mapImpl.getMarkers().isEmpty()) {
            MarkerImpl hit = null;
            for (MarkerImpl markerItem : MapViewWrap.getInstance().getMapImpl().getMarkers()) {
                if (markerItem.markerId == pickedMarkerId) {
                    hit = markerItem;
                    break;
                }
            }
            // A hit marker must be draggable; otherwise the held marker is cleared and false is
            // returned.
            if (hit != null && hit.isDraggable()) {
                dragTarget = hit;
            }
        }
        draggedMarker = dragTarget;
        if (draggedMarker != null) {
            // The marker is moved to the touch point before the start event, so the listener
            // already sees it there.
            updateDraggedMarkerPosition(event.getX(), event.getY());
            listener.onMarkerDragStart(new Marker(draggedMarker));
            return true;
        }
        return false;
    }
}
