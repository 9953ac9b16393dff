package com.huawei.map.utils;

import android.util.Pair;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;

/**
 * Keeps the camera on given bounds: the zoom that fits the bounds becomes the minimum zoom, and a
 * camera centre outside the bounds is moved to the nearest point inside. Null bounds lift the
 * limit and give back the minimum zoom that was in force before it.
 */
final class MapStatusLimiter {
    /**
     * One shared instance, so savedMinZoom is shared by every map that uses this limiter.
     */
    private static final MapStatusLimiter INSTANCE = new MapStatusLimiter();

    // Minimum zoom in force before the limit was set, restored when it is lifted.
    private float savedMinZoom = Float.NaN;

    static MapStatusLimiter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the new limited state: true once bounds are applied, false once lifted. Without a
     * controller nothing is applied: bounds keep the state passed in, null bounds give false.
     */
    final boolean apply(MapController controller, LatLngBounds bounds, boolean limited) {
        if (controller == null) {
            return bounds != null && limited;
        }
        if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
            // Restores only when a limit was on and a zoom was saved; NaN means nothing was saved.
            if (limited && !Float.isNaN(savedMinZoom)) {
                controller.setMinZoomLevel(savedMinZoom);
            }
            savedMinZoom = Float.NaN;
            return false;
        }
        // Saves only on the first apply. A second apply while limited would otherwise save the
        // limit's own zoom as the old minimum.
        if (!limited) {
            savedMinZoom = controller.getMinZoomLevel();
        }
        // The zoom at which the bounds just fill the view, with no padding.
        Pair<Float, LatLng> span = controller.calculateZoomToSpanLevel(new double[] {0, 0, 0, 0},
            new LatLng[] {bounds.northeast, bounds.southwest});
        float minZoom = span.first;
        controller.startMoveCamera();
        // A NaN or infinite span zoom leaves the minimum zoom unchanged.
        if (!Float.isNaN(minZoom) && !Float.isInfinite(minZoom)) {
            controller.setMinZoomLevel(minZoom);
            // Raises the current zoom to the new minimum so the view does not stay below it.
            if (controller.getZoom() < controller.getMinZoomLevel()) {
                controller.setZoom(controller.getMinZoomLevel());
            }
        }
        LatLng center = controller.getPosition();
        if (center != null) {
            // Clamped per axis, e.g. a centre at latitude 5 with bounds from -1 to 1 moves to
            // latitude 1.
            double latitude = clamp(center.latitude, bounds.southwest.latitude, bounds.northeast.latitude);
            double longitude = clamp(center.longitude, bounds.southwest.longitude, bounds.northeast.longitude);
            // The position is only set when clamping changed it.
            if (latitude != center.latitude || longitude != center.longitude) {
                controller.setPosition(new LatLng(latitude, longitude, false));
            }
        }
        controller.requestRender();
        return true;
    }

    private static double clamp(double value, double min, double max) {
        // Takes min and max in either order, e.g. clamp(5, 1, -1) gives 1.
        if (value < Math.min(min, max)) {
            return Math.min(min, max);
        }
        if (value > Math.max(min, max)) {
            return Math.max(min, max);
        }
        return value;
    }
}
