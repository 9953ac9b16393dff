package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines the options of a marker.
 */
public final class MarkerOptions implements Parcelable {

    /**
     * Used when the object is read back from a Parcel; its read order must match writeToParcel.
     */
    public static final MarkerOptionsCreator CREATOR = new MarkerOptionsCreator();

    /**
     * Null until position() is called. writeParcelable and readParcelable carry null, so a missing
     * position survives a Parcel.
     */
    private LatLng position;
    /**
     * With no icon the marker shows the default marker image.
     */
    private BitmapDescriptor icon;
    /**
     * The anchor is the point of the icon placed on the position, as fractions of its width and
     * height from the top-left corner. It defaults to the bottom centre.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private String title;
    private String snippet;
    private float rotation;
    private float zIndex;
    /**
     * Opaque by default.
     */
    private float alpha = 1.0f;
    private boolean visible = true;
    /**
     * Defaults to true, so a tap on a new marker reaches the marker click listener.
     */
    private boolean clickable = true;
    /**
     * Both default to false: not draggable, and facing the camera.
     */
    private boolean draggable;
    private boolean flat;

    /**
     * Constructs marker options with no position.
     */
    public MarkerOptions() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    MarkerOptions(Parcel in) {
        // This must mirror writeToParcel field for field: position, icon, title, snippet, five
        // floats, then four bytes. Adding a field means changing both in the same place.
        position = in.readParcelable(LatLng.class.getClassLoader());
        // Each nested Parcelable is read with its own class loader so the right CREATOR is found.
        icon = in.readParcelable(BitmapDescriptor.class.getClassLoader());
        // Title and snippet may be null; readString returns the null that writeString wrote.
        title = in.readString();
        snippet = in.readString();
        anchorU = in.readFloat();
        anchorV = in.readFloat();
        rotation = in.readFloat();
        zIndex = in.readFloat();
        alpha = in.readFloat();
        // Any non-zero byte reads as true.
        visible = in.readByte() != 0;
        clickable = in.readByte() != 0;
        draggable = in.readByte() != 0;
        flat = in.readByte() != 0;
    }

    /**
     *
     * @param out The parcel the object is written to
     * @param flags Additional flags on how to bundle up the object
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Nested Parcelables get the caller's flags.
        out.writeParcelable(position, flags);
        out.writeParcelable(icon, flags);
        out.writeString(title);
        out.writeString(snippet);
        out.writeFloat(anchorU);
        out.writeFloat(anchorV);
        out.writeFloat(rotation);
        out.writeFloat(zIndex);
        out.writeFloat(alpha);
        // Booleans are written as single bytes, 1 for true and 0 for false.
        out.writeByte((byte) (visible ? 1 : 0));
        out.writeByte((byte) (clickable ? 1 : 0));
        out.writeByte((byte) (draggable ? 1 : 0));
        out.writeByte((byte) (flat ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set the geographic position of the marker.
     *
     * @param position
     *            The position
     * @return Itself
     */
    public MarkerOptions position(LatLng position) {
        // Kept by reference. LatLng has only final fields, so sharing one instance cannot change
        // it later.
        this.position = position;
        return this;
    }

    /**
     * Set the icon of the marker.
     *
     * @param icon
     *            The icon, for example from {@link BitmapDescriptorFactory}
     * @return Itself
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Set the anchor of the icon.
     *
     * @param anchorU
     *            The fraction of the icon width from its left edge
     * @param anchorV
     *            The fraction of the icon height from its top edge
     * @return Itself
     */
    public MarkerOptions anchor(float anchorU, float anchorV) {
        // Stored unchecked: 0.5 and 1.0 put the bottom centre of the icon on the position.
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    /**
     * Set the title shown in the info window.
     *
     * @param title
     *            The title
     * @return Itself
     */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set the snippet shown under the title in the info window.
     *
     * @param snippet
     *            The snippet
     * @return Itself
     */
    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * Set the rotation of the icon in degrees, clockwise.
     *
     * @param rotation
     *            The rotation
     * @return Itself
     */
    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /**
     * Set the z index of the marker.
     *
     * @param zIndex
     *            The z index
     * @return Itself
     */
    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Set the opacity of the marker, from 0 (not seen) to 1 (opaque).
     *
     * @param alpha
     *            The opacity
     * @return Itself
     */
    public MarkerOptions alpha(float alpha) {
        // Not clamped here; values outside 0 to 1 are stored as given.
        this.alpha = alpha;
        return this;
    }

    /**
     * Set whether the marker is visible. The default is visible.
     *
     * @param visible
     *            True for visible
     * @return Itself
     */
    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Set whether the marker responds to click events. The default is true.
     *
     * @param clickable
     *            True to respond to clicks
     * @return Itself
     */
    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Set whether the marker can be dragged after a long press. The default is false.
     *
     * @param draggable
     *            True to allow dragging
     * @return Itself
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * Set whether the icon lies flat on the map instead of facing the camera.
     *
     * @param flat
     *            True to lie flat
     * @return Itself
     */
    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    /**
     * Get the geographic position of the marker.
     *
     * @return The position, or null when none is set
     */
    public LatLng getPosition() {
        return position;
    }

    /**
     * Get the icon of the marker.
     *
     * @return The icon, or null for the default marker image
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Get the horizontal anchor of the icon.
     *
     * @return The fraction of the icon width from its left edge
     */
    public float getAnchorU() {
        return anchorU;
    }

    /**
     * Get the vertical anchor of the icon.
     *
     * @return The fraction of the icon height from its top edge
     */
    public float getAnchorV() {
        return anchorV;
    }

    /**
     * Get the title shown in the info window.
     *
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the snippet shown in the info window.
     *
     * @return The snippet
     */
    public String getSnippet() {
        return snippet;
    }

    /**
     * Get the rotation of the icon in degrees.
     *
     * @return The rotation
     */
    public float getRotation() {
        return rotation;
    }

    /**
     * Get the z index of the marker.
     *
     * @return The z index
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * Get the opacity of the marker.
     *
     * @return The opacity
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * Get whether the marker is visible.
     *
     * @return True for visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get whether the marker responds to click events.
     *
     * @return True to respond to clicks
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Get whether the marker can be dragged.
     *
     * @return True when dragging is allowed
     */
    public boolean isDraggable() {
        return draggable;
    }

    /**
     * Get whether the icon lies flat on the map.
     *
     * @return True when flat
     */
    public boolean isFlat() {
        return flat;
    }
}
