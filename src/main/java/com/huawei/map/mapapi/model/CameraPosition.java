package com.huawei.map.mapapi.model;

/**
 * The camera of the map: the target it looks at, the zoom level, the tilt and the bearing.
 */
public final class CameraPosition {

    /**
     * The point the camera looks at; may be null when the position is unknown.
     */
    public final LatLng target;

    /**
     * The zoom level.
     */
    public final float zoom;

    /**
     * The tilt in degrees.
     */
    public final float tilt;

    /**
     * The bearing in degrees, clockwise from north.
     */
    public final float bearing;

    /**
     * Constructs a camera position. The values are kept as given.
     *
     * @param target
     *            The point the camera looks at
     * @param zoom
     *            The zoom level
     * @param tilt
     *            The tilt in degrees
     * @param bearing
     *            The bearing in degrees
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        // No range check or normalising: a bearing of 370 or a negative zoom is kept. equals is
        // not overridden, so two cameras with equal values compare unequal.
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
