package com.huawei.map.mapcore.interfaces;

import com.huawei.map.mapapi.model.BitmapDescriptor;

/**
 * A marker: an icon at one position, with a title and snippet for its info window.
 */
public interface IMarker extends IOverlayImage {
    /**
     * Pins the marker to a screen point (view pixels, origin top-left) instead of a position.
     */
    void setPositionByPixels(int x, int y);

    void setTitle(String title);

    String getTitle();

    void setSnippet(String snippet);

    String getSnippet();

    void setIcon(BitmapDescriptor icon);

    void setAlpha(float alpha);

    float getAlpha();

    void setFlat(boolean flat);

    boolean isFlat();

    void setDraggable(boolean draggable);

    boolean isDraggable();

    void setClickable(boolean clickable);

    boolean isClickable();

    void showInfoWindow();

    void hideInfoWindow();
}
