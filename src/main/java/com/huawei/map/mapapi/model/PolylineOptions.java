package com.huawei.map.mapapi.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines the options of a polyline.
 */
public final class PolylineOptions {

    /**
     * getPoints returns this same list rather than a copy, so edits made through it change these
     * options directly.
     */
    private final List<LatLng> points = new ArrayList<LatLng>();
    /**
     * The default line is opaque black in ARGB, 10 pixels wide.
     */
    private int color = 0xFF000000;
    private float width = 10;
    private boolean geodesic;
    private List<PatternItem> pattern = null;
    /**
     * Polylines are drawn at z index 1000 unless set otherwise.
     */
    private float zIndex = 1000f;
    private boolean visible = true;
    private boolean clickable;

    /**
     * Add points to the end of the line.
     *
     * @param points
     *            The points to add, in order
     * @return Itself
     */
    public PolylineOptions add(LatLng... points) {
        // Points are appended after any added before, and duplicates are kept. Calling with no
        // arguments adds nothing. A null array throws here, while null elements are kept as they
        // are.
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    /**
     * Set the line color, ARGB format.
     *
     * @param color
     *            The line color
     * @return Itself
     */
    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Set the line width in pixels.
     *
     * @param width
     *            The line width
     * @return Itself
     */
    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    /**
     * Set whether the line is drawn as a geodesic.
     *
     * @param geodesic
     *            True for a geodesic line
     * @return Itself
     */
    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    /**
     * Set the stroke pattern of the line; null draws a solid line.
     *
     * @param pattern
     *            The pattern of dashes, dots and gaps
     * @return Itself
     */
    public PolylineOptions pattern(List<PatternItem> pattern) {
        // The caller's list itself is stored, not a copy, so later edits to that list show up in
        // these options.
        this.pattern = pattern;
        return this;
    }

    /**
     * Set the z index of the line.
     *
     * @param zIndex
     *            The z index
     * @return Itself
     */
    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Set whether the line is visible. The default is visible.
     *
     * @param visible
     *            True for visible
     * @return Itself
     */
    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Set whether the line responds to click events. The default is false.
     *
     * @param clickable
     *            True to respond to clicks
     * @return Itself
     */
    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Get the points of the line.
     *
     * @return The points, in order
     */
    public List<LatLng> getPoints() {
        // This is the live list behind add(), so edits to it change the line these options
        // describe.
        return points;
    }

    /**
     * Get the line color, ARGB format.
     *
     * @return The line color
     */
    public int getColor() {
        return color;
    }

    /**
     * Get the line width in pixels.
     *
     * @return The line width
     */
    public float getWidth() {
        return width;
    }

    /**
     * Get whether the line is drawn as a geodesic.
     *
     * @return True for a geodesic line
     */
    public boolean isGeodesic() {
        return geodesic;
    }

    /**
     * Get the stroke pattern of the line.
     *
     * @return The pattern, or null for a solid line
     */
    public List<PatternItem> getPattern() {
        return pattern;
    }

    /**
     * Get the z index of the line.
     *
     * @return The z index
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * Get whether the line is visible.
     *
     * @return True for visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get whether the line responds to click events.
     *
     * @return True to respond to clicks
     */
    public boolean isClickable() {
        return clickable;
    }
}
