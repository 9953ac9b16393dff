package com.huawei.map.mapapi.model;

import android.graphics.Paint;

import com.huawei.map.mapcore.interfaces.IPolyline;

import java.util.List;

/**
 * A line through a list of points on the map.
 */
public final class Polyline {

    /**
     * All state lives in this object; this class holds none of its own.
     */
    private final IPolyline polyline;

    /**
     * Constructor to create Polyline object
     *
     * @param polyline
     *            The internal polyline object
     */
    public Polyline(IPolyline polyline) {
        // Must not be null, since every method calls through it.
        this.polyline = polyline;
    }

    /**
     * Remove the polyline from the map.
     */
    public final void remove() {
        polyline.remove();
    }

    /**
     * Gets the ID of the polyline.
     *
     * @return polyline ID
     */
    public final String getId() {
        return polyline.getId();
    }

    /**
     * Set the points of the line.
     *
     * @param points
     *            The points, in drawing order.
     */
    public final void setPoints(List<LatLng> points) {
        // The list is passed on as given; this class neither checks it nor copies it.
        polyline.setPoints(points);
    }

    public final List<LatLng> getPoints() {
        return polyline.getPoints();
    }

    /**
     * Set the line color, ARGB format.
     *
     * @param color
     *            Line color.
     */
    public final void setColor(int color) {
        polyline.setColor(color);
    }

    public final int getColor() {
        return polyline.getColor();
    }

    /**
     * Set the line width in pixels.
     *
     * @param width
     *            Line width.
     */
    public final void setWidth(float width) {
        polyline.setWidth(width);
    }

    public final float getWidth() {
        return polyline.getWidth();
    }

    /**
     * Paint.Cap is the android.graphics enum: BUTT, ROUND or SQUARE.
     */
    public final void setStartCap(Paint.Cap startCap) {
        polyline.setStartCap(startCap);
    }

    public final Paint.Cap getStartCap() {
        return polyline.getStartCap();
    }

    public final void setEndCap(Paint.Cap endCap) {
        polyline.setEndCap(endCap);
    }

    public final Paint.Cap getEndCap() {
        return polyline.getEndCap();
    }

    /**
     * The joint type is passed on unchecked.
     */
    public final void setJointType(int jointType) {
        polyline.setJointType(jointType);
    }

    public final int getJointType() {
        return polyline.getJointType();
    }

    /**
     * Set the stroke pattern of the line.
     *
     * @param pattern
     *            Dashes, dots and gaps; null for a solid line.
     */
    public final void setPattern(List<PatternItem> pattern) {
        // Null is passed on to mean a solid line.
        polyline.setPattern(pattern);
    }

    public final List<PatternItem> getPattern() {
        return polyline.getPattern();
    }

    public final void setGeodesic(boolean geodesic) {
        polyline.setGeodesic(geodesic);
    }

    public final boolean isGeodesic() {
        return polyline.isGeodesic();
    }

    public final void setZIndex(float zIndex) {
        polyline.setZIndex(zIndex);
    }

    public final float getZIndex() {
        return polyline.getZIndex();
    }

    public final void setVisible(boolean visible) {
        polyline.setVisible(visible);
    }

    public final boolean isVisible() {
        return polyline.isVisible();
    }

    public final void setClickable(boolean clickable) {
        polyline.setClickable(clickable);
    }

    public final boolean isClickable() {
        return polyline.isClickable();
    }

    /**
     * set additional data.
     *
     * @param tag Additional data
     */
    public final void setTag(Object tag) {
        // The tag is held by the underlying polyline, not by this wrapper.
        polyline.setTag(tag);
    }

    /**
     * get additional data.
     *
     * @return Additional data
     */
    public final Object getTag() {
        return polyline.getTag();
    }

    /**
     * Two wrappers are equal when their polylines are equal, so separate wrappers around one
     * polyline compare as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        // The same wrapper is equal at once, with no call to the underlying polyline.
        if (this == obj) {
            return true;
        } else if (obj instanceof Polyline) {
            return polyline.equals(((Polyline) obj).polyline);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // It defers to the same object as equals, so the equals and hashCode contract holds as
        // long as it holds for IPolyline.
        return polyline.hashCode();
    }
}
