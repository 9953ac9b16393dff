package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines the options of a polygon.
 */
public final class PolygonOptions implements Parcelable {

    /**
     * Used when the object is read back from a Parcel; its read order must match writeToParcel.
     */
    public static final PolygonOptionsCreator CREATOR = new PolygonOptionsCreator();

    /**
     * Final and only ever appended to, so the same list lives as long as the options.
     */
    private final List<LatLng> points = new ArrayList<LatLng>();
    /**
     * The default fill of 0 is fully transparent; the default stroke is opaque black in ARGB.
     */
    private int fillColor = 0;
    private int strokeColor = 0xFF000000;
    /**
     * The default outline width is 10 pixels.
     */
    private float strokeWidth = 10;
    /**
     * Null means a solid outline, not an empty pattern.
     */
    private List<PatternItem> strokePattern = null;
    private float zIndex = 0;
    private boolean visible = true;
    /**
     * Defaults to false, unlike MarkerOptions, where clickable defaults to true.
     */
    private boolean clickable;

    /**
     * Constructs polygon options with no points.
     */
    public PolygonOptions() {
    }

    /**
     *
     * @param out The parcel the object is written to
     * @param flags Additional flags on how to bundle up the object
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the one PolygonOptionsCreator reads: points, pattern, width, stroke
        // color, fill color, z index, visible, clickable.
        out.writeTypedList(points);
        // writeTypedList writes a length of -1 for null, so a null pattern is told apart from an
        // empty one when read back.
        out.writeTypedList(strokePattern);
        out.writeFloat(strokeWidth);
        out.writeInt(strokeColor);
        out.writeInt(fillColor);
        out.writeFloat(zIndex);
        // Booleans are written as single bytes, 1 for true and 0 for false.
        out.writeByte((byte) (visible ? 1 : 0));
        out.writeByte((byte) (clickable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Add vertices to the end of the outline.
     *
     * @param points
     *            The vertices to add, in order
     * @return Itself
     */
    public PolygonOptions add(LatLng... points) {
        // Null elements are appended as given. A null array makes Arrays.asList throw a
        // NullPointerException before anything is added.
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    /**
     * Set the fill color, ARGB format.
     *
     * @param fillColor
     *            The fill color
     * @return Itself
     */
    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * Set the outline color, ARGB format.
     *
     * @param strokeColor
     *            The outline color
     * @return Itself
     */
    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * Set the outline width in pixels.
     *
     * @param strokeWidth
     *            The outline width
     * @return Itself
     */
    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * Set the stroke pattern of the outline; null draws a solid outline.
     *
     * @param strokePattern
     *            The pattern of dashes, dots and gaps
     * @return Itself
     */
    public PolygonOptions strokePattern(List<PatternItem> strokePattern) {
        // Kept by reference, so later changes to the caller's list show here.
        this.strokePattern = strokePattern;
        return this;
    }

    /**
     * Set the z index of the polygon.
     *
     * @param zIndex
     *            The z index
     * @return Itself
     */
    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Set whether the polygon is visible. The default is visible.
     *
     * @param visible
     *            True for visible
     * @return Itself
     */
    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Set whether the polygon responds to click events. The default is false.
     *
     * @param clickable
     *            True to respond to clicks
     * @return Itself
     */
    public PolygonOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Get the vertices of the outline.
     *
     * @return The vertices, in order
     */
    public List<LatLng> getPoints() {
        // This is the live list, so changes made through it change these options.
        return points;
    }

    /**
     * Get the fill color, ARGB format.
     *
     * @return The fill color
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Get the outline color, ARGB format.
     *
     * @return The outline color
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Get the outline width in pixels.
     *
     * @return The outline width
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Get the stroke pattern of the outline.
     *
     * @return The pattern, or null for a solid outline
     */
    public List<PatternItem> getStrokePattern() {
        return strokePattern;
    }

    /**
     * Get the z index of the polygon.
     *
     * @return The z index
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * Get whether the polygon is visible.
     *
     * @return True for visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get whether the polygon responds to click events.
     *
     * @return True to respond to clicks
     */
    public boolean isClickable() {
        return clickable;
    }
}
