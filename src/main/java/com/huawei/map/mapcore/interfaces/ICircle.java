/*
 * Declares the handle for one circle on the map: its centre, radius, stroke and fill colours, z
 * order, visibility, clickability and a caller tag, along with a point hit-test and a comparison
 * against another handle.
 */
package com.huawei.map.mapcore.interfaces;

import com.huawei.map.mapapi.model.LatLng;

/**
 * A circle overlay. The z index is named {@code Zindex} here.
 */
public interface ICircle extends IOverLay {
    void setZindex(float zIndex);

    float getZindex();

    void setVisible(boolean visible);

    boolean isVisible();

    void setCenter(LatLng center);

    LatLng getCenter();

    void setRadius(double radius);

    double getRadius();

    void setStrokeWidth(float strokeWidth);

    float getStrokeWidth();

    void setStrokeColor(int strokeColor);

    int getStrokeColor();

    void setFillColor(int fillColor);

    int getFillColor();

    boolean contains(LatLng point);

    /**
     * Takes another ICircle handle, so the comparison is made between handles rather than between
     * wrapper objects.
     */
    boolean equalsRemote(ICircle other);

    void setClickable(boolean clickable);

    boolean isClickable();

    void setTag(Object object);

    Object getTag();
}
