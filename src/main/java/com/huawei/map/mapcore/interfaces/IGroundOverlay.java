/*
 * Declares the handle for one image laid on the map: the image itself, its placement, size,
 * bearing, z order, visibility, clickability, transparency and a caller tag.
 */
package com.huawei.map.mapcore.interfaces;

import com.huawei.map.mapapi.model.BitmapDescriptor;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;

/**
 * A ground overlay: an image laid on the map.
 */
public interface IGroundOverlay extends IOverLay {
    void setPosition(LatLng position);

    LatLng getPosition();

    void setImage(BitmapDescriptor image);

    void setDimensions(float width);

    void setDimensions(float width, float height);

    float getWidth();

    float getHeight();

    /**
     * Placement can be given either as a position plus setDimensions or as bounds here, and it is
     * read back through getPosition, getWidth, getHeight and getBounds.
     */
    void setPositionFromBounds(LatLngBounds bounds);

    LatLngBounds getBounds();

    void setBearing(float bearing);

    float getBearing();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();

    void setClickable(boolean clickable);

    boolean isClickable();

    void setTransparency(float transparency);

    float getTransparency();

    void setTag(Object object);

    Object getTag();
}
