package com.huawei.map.mapapi.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines the options to be displayed in the map circular
 *
 */
public class CircleOptions implements Parcelable {

    /**
     * Used when the object is read back from a Parcel; its read order must match writeToParcel.
     */
    public static final CircleOptionsCreator CREATOR = new CircleOptionsCreator();

    private LatLng center = null;
    private double radius = 0;
    private float strokeWidth = 10;
    /**
     * The default stroke is opaque black in ARGB; the default fill of 0 is fully transparent.
     */
    private int strokeColor = 0xFF000000;
    private int fillColor = 0;
    private float zIndex = 0;
    private boolean visible = true;
    /**
     * Defaults to false, so new circles ignore clicks unless clickable(true) is set.
     */
    private boolean clickable;
    /**
     * The tag is not written to the Parcel, so it is lost when the options are parceled.
     */
    private Object tag;

    /**
     *
     * @param out The parcel the object is written to
     * @param flags Additional flags on how to bundle up the object
     */
    public void writeToParcel(Parcel out, int flags) {
        Bundle bundle = new Bundle();
        // A null center writes an empty Bundle, so the reader must expect "lat" and "lng" to be
        // absent.
        if (center != null) {
            bundle.putDouble("lat", center.latitude);
            bundle.putDouble("lng", center.longitude);
        }
        out.writeBundle(bundle);
        out.writeDouble(radius);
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
     * Set the center of latitude and longitude to draw a circle of view of the surrounding area
     *
     * @param center
     *            The center of latitude and longitude to be set to display in the map view
     * @return Own the user can continue to use this method when a reference point when setting
     */
    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /**
     * Set the radius of the circle to make two basic unit meters
     * 
     * @param radius
     *            Radius of the circle; the radius of a negative number is meaningless
     * @return Own the user can continue to use this method when the reference point when the setting
     */
    public CircleOptions radius(double radius) {
        // The value is stored unchecked; a negative radius is accepted here.
        this.radius = radius;
        return this;
    }

    /**
     * Set the circle's ring line width Default value is 10 pixels
     * 
     * @param strokeWidth
     *            When the ring edge width is 0, you can not see the line Host side. The default value is 10 pixels
     * @return Own the user can continue to use this method when a reference point when setting
     */
    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * Set the circle's ring line color
     * 
     * @param strokeColor
     *            The line color in ARGB format; the default is opaque black
     * @return Own the user can continue to use this method when the reference point when the setting
     */
    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * Set the inner circle area coloring, transparency support of this painting.
     *
     * @param fillColor Support circle area coloring can also be transparent color
     * @return Own the user can continue to use this method when the reference point when setting
     */
    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * Set the circle z, circle overlay placed next to the z order.
     *
     * @param zIndex The z index
     * @return Own the user can continue to use this method when setting back to a reference point
     */
    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Set whether the circle of visibility. Default, set to Visible. If set to invisible, the circle will not show up or
     * other attributes, retaining the settings.
     *
     * @param visible
     *            Visible: the purpose of circular set is visible or invisible, the default is visible
     * @return Own the user can continue to use this method when the reference point when the setting
     */
    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Geographic coordinates Get the center of the circle
     *
     * @return Circular center
     */
    public LatLng getCenter() {
        return center;
    }

    /**
     * Gets the radius of the circle. Basic unit for meters
     *
     * @return Radius
     */
    public double getRadius() {
        return radius;
    }

    /**
     * Gets the outer edge of the circle width. A circle edge line width of 0 will not show a side line.
     *
     * @return The exterior of the circle line width
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Gets the outer edge of the circle colors, ARGB format.
     * 
     * @return Colors, ARGB format
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Get the fill color of the internal rounds.
     *
     * @return Fill color.
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Gets the z sequence of rounds.
     * @return Z index.
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * Get the visibility of circles. If the attribute of the circle is visible, the method returns true.
     *
     * @return True: The circle is visible, otherwise invisible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns whether the circle can respond to click events
     * 
     * @return True to respond to click events, false otherwise
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Sets whether the circle responds to click events.
     *
     * @param clickable
     *            Whether the controllable events
     * @return Itself
     */
    public CircleOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * set additional data.
     * 
     * @param tag
     *            additional data
     * @return Itself
     */
    public CircleOptions setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * get additional data.
     *
     * @return Additional data
     */
    public Object getTag() {
        return tag;
    }

}
