package com.huawei.map.mapapi.model;

import com.huawei.map.mapcore.interfaces.ICircle;

/**
 * Round the map on the page. Round the use of specified latitude and longitude as the center of the circle, to meters (m)
 * as a unit of deployment radius of the circle, circle at an arbitrary angle to rotate a circle so that still around the center of a circle,
 * the radius remains unchanged.
 */
public final class Circle {

    /**
     * All state lives in this object; this class holds none of its own.
     */
    private final ICircle circle;

    /**
     * Constructor to create Circle object
     * 
     * @param circle
     *            The internal circle object
     */
    public Circle(ICircle circle) {
        this.circle = circle;
    }

    /**
     * Remove a circle from the map page.
     */
    public final void remove() {
        circle.remove();
    }

    /**
     * Gets the ID of the circle.
     *
     * @return circle ID
     */
    public final String getId() {
        return circle.getId();
    }

    /**
     * Set the center circle of latitude and longitude points.
     *
     * @param center
     *            The center of latitude and longitude circle.
     */
    public final void setCenter(LatLng center) {
        circle.setCenter(center);
    }

    /**
     * Get the center of the circle.
     *
     * @return the center point of latitude and longitude representing the center of the circle.
     */
    public final LatLng getCenter() {
        return circle.getCenter();
    }

    /**
     * Set the circle radius. Unit, meters (m).
     *
     * @param radius
     *            The circular radius
     */
    public final void setRadius(double radius) {
        circle.setRadius(radius);
    }

    /**
     * Gets the radius of the circle.
     *
     * @return the radius of the circle, the unit of meters (m).
     */
    public final double getRadius() {
        return circle.getRadius();
    }

    /**
     * Set the border width of a circle, pixels, right value.
     *
     * @param strokeWidth
     *            Loop line width.
     */
    public final void setStrokeWidth(float strokeWidth) {
        circle.setStrokeWidth(strokeWidth);
    }

    /**
     * Gets the outer edge of the circle width.
     *
     * @return Loop side line width.
     */
    public final float getStrokeWidth() {
        return circle.getStrokeWidth();
    }

    /**
     * Set the color of the border circle.
     *
     * @param color Line color.
     */
    public final void setStrokeColor(int color) {
        circle.setStrokeColor(color);
    }

    /**
     * Get the color of the boundary circle.
     *
     * @return Line color.
     */
    public final int getStrokeColor() {
        return circle.getStrokeColor();
    }

    /**
     * Set the round inner border color, ARGB format.
     *
     * @param fillColor
     *            Select color.
     */
    public final void setFillColor(int fillColor) {
        circle.setFillColor(fillColor);
    }

    /**
     * Gets the round inner border color applied to the ARGB format.
     *
     * @return Select color.
     */
    public final int getFillColor() {
        return circle.getFillColor();
    }

    /**
     * Set the z order or the order of the set of round in the map display. Z index of greater value corresponding hit on
     * the display hierarchy on top, a smaller value would be less jammed
     *
     * @param zIndex
     *            The z index.
     */
    public final void setZIndex(float zIndex) {
        // The internal method is named setZindex; both names refer to the same z index.
        circle.setZindex(zIndex);
    }

    /**
     * Gets the z sequence circle.
     *
     * @return Z index.
     * @see Circle#setZIndex(float)
     */
    public final float getZIndex() {
        return circle.getZindex();
    }

    /**
     * Set the visibility of circles. If the circle is not visible, then all other attributes are kept.
     *
     * @param visible
     *            Circular visibility. True: visible; false: invisible
     */
    public final void setVisible(boolean visible) {
        circle.setVisible(visible);
    }

    /**
     * Query whether the circle is visible
     *
     * @return true if the circle is visible, false otherwise.
     */
    public final boolean isVisible() {
        return circle.isVisible();
    }

    /**
     * Returns whether the circle can respond to click events.
     *
     * @return True to respond to click events, false otherwise.
     */
    public final boolean isClickable() {
        return circle.isClickable();
    }

    public final void setClickable(boolean clickable) {
        circle.setClickable(clickable);
    }

    /**
     * set additional data.
     *
     * @param object Additional data
     */
    public final void setTag(Object object) {
        this.circle.setTag(object);
    }

    /**
     * get additional data.
     *
     * @return Additional data
     */
    public final Object getTag() {
        return this.circle.getTag();
    }

    @Override
    public final boolean equals(Object o) {
        if ((o instanceof Circle)) {
            // Equality is decided by the underlying circle objects, not by this wrapper's
            // identity.
            return this.circle.equalsRemote(((Circle) o).circle);
        } else
            return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the underlying circle's id, which equals compares.
        return circle.getId().hashCode();
    }

    /**
     * Used to determine whether a point is within the boundaries of Circular
     *
     * @param latLng
     *            point
     * @return true to return within a circle, false is not within a round
     */
    public final boolean contains(LatLng latLng) {
        return circle.contains(latLng);
    }
}
