package com.huawei.map.utils;

import android.graphics.Point;

import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.mapcore.MapMessage;

/**
 * Public factories for camera messages, whose constructors are package-private.
 */
public final class CameraMessageUtils {
    /**
     * Zoom by a delta about a screen point; a null point zooms about the map anchor.
     */
    public static MapMessage zoomBy(float amount, Point point) {
        // The amount is a zoom-level delta, e.g. 1 zooms in one level.
        return new CameraMessage(amount, point);
    }

    /**
     * Scroll by a pixel offset.
     */
    public static MapMessage scrollBy(float xPixel, float yPixel) {
        // The offset is given in screen pixels.
        return new CameraMessage(xPixel, yPixel);
    }

    /**
     * Set target, zoom, tilt and bearing; a null target or a NaN value leaves that part as it is.
     */
    public static MapMessage changeCamera(LatLng latLng, float zoom, float tilt, float bearing) {
        return new CameraMessage(latLng, zoom, tilt, bearing);
    }

    /**
     * Move to a full camera position.
     */
    public static MapMessage newCameraPosition(CameraPosition cameraPosition) {
        return new CameraMessage(cameraPosition);
    }

    /**
     * Fit the bounds with the same padding on every side.
     */
    public static MapMessage newLatLngBounds(LatLngBounds latLngBounds, int padding) {
        // The padding is in pixels and applies to each side.
        return new CameraMessage(latLngBounds, padding);
    }

    /**
     * Fit the bounds into a box of width x height pixels, with padding.
     */
    public static MapMessage newLatLngBounds(LatLngBounds latLngBounds, int width, int height, int padding) {
        return new CameraMessage(latLngBounds, width, height, padding);
    }

    /**
     * Rotate to the bearing about a geo point. The parameter stays an IPoint: typed as Point, the
     * call would pick the zoom-delta constructor instead.
     */
    public static MapMessage changeBearingGeoCenter(float bearing, IPoint geoCenter) {
        return new CameraMessage(bearing, geoCenter);
    }

    /**
     * Fit the bounds with a padding per side. Takes top, bottom, left, right, as the factory passes
     * them, and hands them on in the constructor's left, right, top, bottom order.
     */
    public static MapMessage newLatLngBoundsRect(LatLngBounds latLngBounds, int top, int bottom, int left, int right) {
        // E.g. top 10, bottom 10, left 100, right 20 arrives here as (100, 20, 10, 10).
        return new CameraMessage(latLngBounds, left, right, top, bottom);
    }
}
