/*
 * Declares the map's UI switches: zoom controls and their position, the scale control, compass,
 * my-location button and indoor switch. It also declares the zoom, rotate, scroll and tilt
 * gestures and whether gesture scaling centres on the map.
 */
package com.huawei.map.mapcore.interfaces;

/**
 * The map's UI controls and gesture switches.
 */
public interface IUiSettings {
    void setZoomPosition(int position);

    int getZoomPosition();

    void setZoomControlsEnabled(boolean enabled);

    boolean isZoomControlsEnabled();

    void setZoomGesturesEnabled(boolean enabled);

    boolean isZoomGesturesEnabled();

    void setScaleControlsEnabled(boolean enabled);

    boolean isScaleControlsEnabled();

    /**
     * Has no matching getter; read gesture state back through the per-gesture getters.
     */
    void setAllGesturesEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    boolean isCompassEnabled();

    void setMyLocationButtonEnabled(boolean enabled);

    boolean isMyLocationButtonEnabled();

    void setRotateGesturesEnabled(boolean enabled);

    boolean isRotateGesturesEnabled();

    void setScrollGesturesEnabled(boolean enabled);

    boolean isScrollGesturesEnabled();

    void setTiltGesturesEnabled(boolean enabled);

    boolean isTiltGesturesEnabled();

    void setGestureScaleByMapCenter(boolean enabled);

    boolean isGestureScaleByMapCenter();

    boolean isIndoorSwitchEnabled();

    void setIndoorSwitchEnabled(boolean enabled);
}
