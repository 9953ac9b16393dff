package com.huawei.map.mapapi.model;

import android.graphics.Typeface;

import com.huawei.map.mapcore.interfaces.IText;

/**
 * A text shown at a position on the map.
 */
public final class Text {

    /**
     * All state lives in this object; this class holds none of its own.
     */
    private final IText text;

    /**
     * Constructor to create Text object
     *
     * @param text
     *            The internal text object
     */
    public Text(IText text) {
        // There is no null check here, and every member calls through this object, so a null fails
        // on first use rather than at construction.
        this.text = text;
    }

    /**
     * Remove the text from the map.
     */
    public final void remove() {
        text.remove();
    }

    public final void destroy() {
        text.destroy();
    }

    /**
     * Gets the ID of the text.
     *
     * @return text ID
     */
    public final String getId() {
        return text.getId();
    }

    public final void setText(String content) {
        text.setText(content);
    }

    public final String getText() {
        return text.getText();
    }

    public final void setBackgroundColor(int color) {
        text.setBackgroundColor(color);
    }

    public final int getBackgroundColor() {
        return text.getBackgroundColor();
    }

    public final void setFontColor(int color) {
        text.setFontColor(color);
    }

    public final int getFontColor() {
        return text.getFontColor();
    }

    public final void setFontSize(int size) {
        text.setFontSize(size);
    }

    public final int getFontSize() {
        return text.getFontSize();
    }

    public final void setTypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }

    public final Typeface getTypeface() {
        return text.getTypeface();
    }

    /**
     * Set the alignment of the text about its position.
     *
     * @param alignX
     *            Horizontal alignment.
     * @param alignY
     *            Vertical alignment.
     */
    public final void setAlign(int alignX, int alignY) {
        text.setAlign(alignX, alignY);
    }

    public final int getAlignX() {
        return text.getAlignX();
    }

    public final int getAlignY() {
        return text.getAlignY();
    }

    public final void setPosition(LatLng position) {
        text.setPosition(position);
    }

    public final LatLng getPosition() {
        return text.getPosition();
    }

    public final void setRotation(float rotation) {
        text.setRotation(rotation);
    }

    public final float getRotation() {
        return text.getRotation();
    }

    public final void setAnchor(float anchorU, float anchorV) {
        text.setAnchor(anchorU, anchorV);
    }

    public final float getAnchorU() {
        return text.getAnchorU();
    }

    public final float getAnchorV() {
        return text.getAnchorV();
    }

    public final void setZIndex(float zIndex) {
        text.setZIndex(zIndex);
    }

    public final float getZIndex() {
        return text.getZIndex();
    }

    public final void setVisible(boolean visible) {
        text.setVisible(visible);
    }

    public final boolean isVisible() {
        return text.isVisible();
    }

    /**
     * set additional data.
     *
     * @param object Additional data
     */
    public final void setObject(Object object) {
        text.setObject(object);
    }

    /**
     * get additional data.
     *
     * @return Additional data
     */
    public final Object getObject() {
        return text.getObject();
    }

    @Override
    public final boolean equals(Object o) {
        // Null is not an instance of Text, so equals(null) returns false.
        if (o instanceof Text) {
            // Equality is decided by the underlying texts, not by this wrapper's identity.
            return text.equalsRemote(((Text) o).text);
        } else {
            return false;
        }
    }

    /**
     * This must agree with equals: two texts that equalsRemote calls equal need the same
     * hashCodeRemote, or hashed collections lose them.
     */
    @Override
    public final int hashCode() {
        return text.hashCodeRemote();
    }
}
