package com.huawei.map.mapapi.model;

import com.huawei.map.mapcore.interfaces.IMarker;

/**
 * A marker on the map: an icon anchored at a position. A click on it can open an info window
 * with its title and snippet, and a draggable marker can be moved by a long press and drag.
 */
public final class Marker {

    /**
     * All state lives in this object; this class holds none of its own.
     */
    private final IMarker marker;

    /**
     * Constructor to create Marker object
     *
     * @param marker
     *            The internal marker object
     */
    public Marker(IMarker marker) {
        // Must not be null, since every method calls through it.
        this.marker = marker;
    }

    /**
     * Remove the marker from the map.
     */
    public final void remove() {
        // The wrapper keeps its reference after removal, and later calls still reach the same
        // underlying marker.
        marker.remove();
    }

    /**
     * Remove the marker from the map; the same as {@link #remove()}.
     */
    public final void destroy() {
        // This calls destroy on the underlying marker, not remove.
        marker.destroy();
    }

    /**
     * Gets the ID of the marker.
     *
     * @return marker ID
     */
    public final String getId() {
        return marker.getId();
    }

    /**
     * Set the position of the marker.
     *
     * @param position
     *            latitude and longitude of the marker
     */
    public final void setPosition(LatLng position) {
        // The position is passed on as given; this class neither checks it nor copies it.
        marker.setPosition(position);
    }

    /**
     * Get the position of the marker.
     *
     * @return latitude and longitude of the marker
     */
    public final LatLng getPosition() {
        return marker.getPosition();
    }

    /**
     * Pin the marker to a point on the screen, so it stays there when the camera moves. A later
     * {@link #setPosition(LatLng)} puts it back on the map.
     *
     * @param x
     *            x in view pixels, from the left
     * @param y
     *            y in view pixels, from the top
     */
    public final void setPositionByPixels(int x, int y) {
        // Pixels are whole view pixels. Only setPosition brings the marker back to a geographic
        // position.
        marker.setPositionByPixels(x, y);
    }

    /**
     * Set the title shown in the info window.
     *
     * @param title
     *            the title
     */
    public final void setTitle(String title) {
        marker.setTitle(title);
    }

    public final String getTitle() {
        return marker.getTitle();
    }

    /**
     * Set the snippet shown below the title in the info window.
     *
     * @param snippet
     *            the snippet
     */
    public final void setSnippet(String snippet) {
        marker.setSnippet(snippet);
    }

    public final String getSnippet() {
        return marker.getSnippet();
    }

    /**
     * Set the icon of the marker.
     *
     * @param icon
     *            the icon; null keeps the current one
     */
    public final void setIcon(BitmapDescriptor icon) {
        // The icon is passed on as given, null included.
        marker.setIcon(icon);
    }

    /**
     * Set the point of the icon that sits on the position, as fractions of the icon's width and
     * height from its top-left corner.
     *
     * @param anchorU
     *            horizontal fraction
     * @param anchorV
     *            vertical fraction
     */
    public final void setAnchor(float anchorU, float anchorV) {
        // The anchor is passed on unchecked; values outside 0 to 1 are not rejected here.
        marker.setAnchor(anchorU, anchorV);
    }

    public final float getAnchorU() {
        return marker.getAnchorU();
    }

    public final float getAnchorV() {
        return marker.getAnchorV();
    }

    /**
     * Set the rotation of the icon about its anchor, in degrees clockwise.
     *
     * @param rotation
     *            the rotation
     */
    public final void setRotation(float rotation) {
        marker.setRotation(rotation);
    }

    public final float getRotation() {
        return marker.getRotation();
    }

    /**
     * Set the opacity of the marker, from 0 (transparent) to 1 (opaque).
     *
     * @param alpha
     *            the opacity
     */
    public final void setAlpha(float alpha) {
        marker.setAlpha(alpha);
    }

    public final float getAlpha() {
        return marker.getAlpha();
    }

    /**
     * Set whether the icon lies flat on the map or faces the camera.
     *
     * @param flat
     *            true to lie flat
     */
    public final void setFlat(boolean flat) {
        marker.setFlat(flat);
    }

    public final boolean isFlat() {
        return marker.isFlat();
    }

    /**
     * Set the z order of the marker.
     *
     * @param zIndex
     *            The z index.
     */
    public final void setZIndex(float zIndex) {
        marker.setZIndex(zIndex);
    }

    public final float getZIndex() {
        return marker.getZIndex();
    }

    /**
     * Set the visibility of the marker.
     *
     * @param visible
     *            true: visible; false: invisible
     */
    public final void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    public final boolean isVisible() {
        return marker.isVisible();
    }

    /**
     * Set whether the marker can be dragged.
     *
     * @param draggable
     *            true to allow dragging
     */
    public final void setDraggable(boolean draggable) {
        marker.setDraggable(draggable);
    }

    public final boolean isDraggable() {
        return marker.isDraggable();
    }

    /**
     * Set whether the marker responds to clicks.
     *
     * @param clickable
     *            true to respond to clicks
     */
    public final void setClickable(boolean clickable) {
        marker.setClickable(clickable);
    }

    public final boolean isClickable() {
        return marker.isClickable();
    }

    /**
     * Show the info window of the marker.
     */
    public final void showInfoWindow() {
        marker.showInfoWindow();
    }

    /**
     * Hide the info window of the marker.
     */
    public final void hideInfoWindow() {
        marker.hideInfoWindow();
    }

    /**
     * set additional data.
     *
     * @param object Additional data
     */
    public final void setObject(Object object) {
        // The object is held by the underlying marker, not by this wrapper.
        marker.setObject(object);
    }

    /**
     * get additional data.
     *
     * @return Additional data
     */
    public final Object getObject() {
        return marker.getObject();
    }

    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (o instanceof Marker) {
            // Equality is decided by the underlying markers, not by this wrapper's identity.
            return marker.equalsRemote(((Marker) o).marker);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Taken from the underlying marker, as equals is, so the equals and hashCode contract
        // holds only while equalsRemote and hashCodeRemote agree.
        return marker.hashCodeRemote();
    }
}
