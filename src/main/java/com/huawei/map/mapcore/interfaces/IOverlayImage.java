package com.huawei.map.mapcore.interfaces;

import com.huawei.map.mapapi.model.LatLng;

/**
 * An overlay drawn as an image at one position, such as a text or a marker.
 */
public interface IOverlayImage extends IOverLay {
    void destroy();

    void setPosition(LatLng position);

    LatLng getPosition();

    void setRotation(float rotation);

    float getRotation();

    /**
     * Anchor fractions of the image; MarkerImpl defaults them to 0.5 and 1.0, the bottom centre.
     */
    void setAnchor(float anchorU, float anchorV);

    float getAnchorU();

    float getAnchorV();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();

    /**
     * Compares the underlying overlays, whatever the wrappers around them.
     *
     * @param other another image overlay
     * @return true when both denote the same overlay
     */
    boolean equalsRemote(IOverlayImage other);

    /**
     * Must agree with equalsRemote, so that overlays that compare equal also hash alike.
     */
    int hashCodeRemote();

    void setObject(Object obj);

    Object getObject();
}
