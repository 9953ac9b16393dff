/*
 * Wraps an IPolygon and passes each read or change of the shape straight to it: points, stroke
 * width and color, fill color, z-index, visibility, clickability, tag, point containment and
 * removal. The wrapper keeps no state of its own apart from the delegate, so every getter returns
 * whatever the delegate currently reports. Two Polygon objects are equal when their delegates are
 * equal, and hashCode follows the delegate's hash, so wrappers made around the same IPolygon
 * match.
 */
package com.huawei.map.mapapi.model;

import com.huawei.map.mapcore.interfaces.IPolygon;

import java.util.List;

/**
 * Polygon
 *
 */
public final class Polygon {

    /**
     * equals and hashCode accept a null delegate, but the forwarding methods dereference it
     * directly and so need a non-null one.
     */
    private IPolygon delegate;

    public Polygon(IPolygon iPolygon) {
        this.delegate = iPolygon;
    }

    /**
     * remove
     */
    public final void remove() {
        this.delegate.remove();
    }

    /**
     * get id
     */
    public final String getId() {
        return this.delegate.getId();
    }

    /**
     * set points
     */
    public final void setPoints(List<LatLng> points) {
        this.delegate.setPoints(points);
    }

    /**
     * get points
     */
    public final List<LatLng> getPoints() {
        return this.delegate.getPoints();
    }

    /**
     * set stroke width
     */
    public final void setStrokeWidth(float strokeWidth) {
        this.delegate.setStrokeWidth(strokeWidth);
    }

    /**
     * get stroke width
     */
    public final float getStrokeWidth() {
        return this.delegate.getStrokeWidth();
    }

    /**
     * set stroke color
     */
    public final void setStrokeColor(int color) {
        this.delegate.setStrokeColor(color);
    }

    /**
     * get stroke color
     */
    public final int getStrokeColor() {
        return this.delegate.getStrokeColor();
    }

    /**
     * set fill color
     */
    public final void setFillColor(int color) {
        this.delegate.setFillColor(color);
    }

    /**
     * get fill color
     */
    public final int getFillColor() {
        return this.delegate.getFillColor();
    }

    /**
     * set z index
     */
    public final void setZIndex(float z) {
        this.delegate.setZIndex(z);
    }

    /**
     * get z index
     */
    public final float getZIndex() {
        return this.delegate.getZIndex();
    }

    /**
     * set visible
     */
    public final void setVisible(boolean isVisible) {
        this.delegate.setVisible(isVisible);
    }

    /**
     * is visible
     */
    public final boolean isVisible() {
        return this.delegate.isVisible();
    }

    /**
     * contains latlng
     */
    public final boolean contains(LatLng latLng) {
        // The result comes entirely from the delegate's own contains check.
        return this.delegate.contains(latLng);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            Polygon other = (Polygon)obj;
            // Two wrappers with null delegates are equal, and a null-delegate wrapper never equals
            // one that has a delegate.
            if (this.delegate != null) {
                return this.delegate.equals(other.delegate);
            } else {
                return other.delegate == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Returning 0 for a null delegate keeps hashCode consistent with equals treating two null
        // delegates as equal.
        return this.delegate != null ? this.delegate.hashCode() : 0;
    }

    /**
     * set clickable
     */
    public final void setClickable(boolean isClickable) {
        this.delegate.setClickable(isClickable);
    }

    /**
     * is clickable
     */
    public final boolean isClickable() {
        return this.delegate.isClickable();
    }

    /**
     * set tag
     */
    public final void setTag(Object tag) {
        this.delegate.setTag(tag);
    }

    /**
     * get tag
     */
    public final Object getTag() {
        return this.delegate.getTag();
    }
}
