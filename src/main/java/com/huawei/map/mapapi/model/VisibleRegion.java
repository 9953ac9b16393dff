package com.huawei.map.mapapi.model;

/**
 * The part of the map the view shows: its four screen corners on the map and the bounds that
 * enclose them. Near is the bottom edge of the view, far the top edge.
 */
public final class VisibleRegion {

    /**
     * The bottom-left corner of the view; may be null when it cannot be projected.
     */
    public final LatLng nearLeft;

    /**
     * The bottom-right corner of the view; may be null when it cannot be projected.
     */
    public final LatLng nearRight;

    /**
     * The top-left corner of the view; may be null when it cannot be projected.
     */
    public final LatLng farLeft;

    /**
     * The top-right corner of the view; may be null when it cannot be projected.
     */
    public final LatLng farRight;

    /**
     * The bounds that enclose the four corners.
     */
    public final LatLngBounds latLngBounds;

    /**
     * Constructs a visible region.
     *
     * @param nearLeft
     *            The bottom-left corner
     * @param nearRight
     *            The bottom-right corner
     * @param farLeft
     *            The top-left corner
     * @param farRight
     *            The top-right corner
     * @param latLngBounds
     *            The bounds that enclose the corners
     */
    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight,
            LatLngBounds latLngBounds) {
        // The values are kept exactly as passed, with no checks. latLngBounds is not recomputed
        // from the corners, so the caller must pass bounds that really enclose them.
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
