package com.huawei.map.mapapi;

import com.huawei.map.mapcore.interfaces.IUiSettings;

/**
 * The map's UI controls (zoom buttons, compass, scale bar, my-location button, indoor switch)
 * and gesture switches. Get it from {@link HWMap#getUiSettings()}.
 */
public final class UiSettings {

    /**
     * All state lives in this object; this class holds none of its own.
     */
    private final IUiSettings uiSettings;

    /**
     * Constructor to create UiSettings object
     *
     * @param uiSettings
     *            The internal settings object
     */
    public UiSettings(IUiSettings uiSettings) {
        // Not checked for null; a null makes every method throw NullPointerException on first use.
        this.uiSettings = uiSettings;
    }

    /**
     * Sets where the zoom buttons are shown.
     *
     * @param position the position of the zoom buttons
     */
    public final void setZoomPosition(int position) {
        // The position value is passed on without a check.
        uiSettings.setZoomPosition(position);
    }

    public final int getZoomPosition() {
        // Getters ask uiSettings each time, so they show changes made through any other holder of
        // the same IUiSettings.
        return uiSettings.getZoomPosition();
    }

    public final void setZoomControlsEnabled(boolean enabled) {
        uiSettings.setZoomControlsEnabled(enabled);
    }

    public final boolean isZoomControlsEnabled() {
        return uiSettings.isZoomControlsEnabled();
    }

    public final void setZoomGesturesEnabled(boolean enabled) {
        uiSettings.setZoomGesturesEnabled(enabled);
    }

    public final boolean isZoomGesturesEnabled() {
        return uiSettings.isZoomGesturesEnabled();
    }

    public final void setScaleControlsEnabled(boolean enabled) {
        uiSettings.setScaleControlsEnabled(enabled);
    }

    public final boolean isScaleControlsEnabled() {
        return uiSettings.isScaleControlsEnabled();
    }

    /**
     * Turns all gestures on or off.
     *
     * @param enabled true to turn them on
     */
    public final void setAllGesturesEnabled(boolean enabled) {
        // One call for all gestures; the getters here are per gesture, so read each of them to see
        // the result.
        uiSettings.setAllGesturesEnabled(enabled);
    }

    public final void setCompassEnabled(boolean enabled) {
        uiSettings.setCompassEnabled(enabled);
    }

    public final boolean isCompassEnabled() {
        return uiSettings.isCompassEnabled();
    }

    public final void setMyLocationButtonEnabled(boolean enabled) {
        uiSettings.setMyLocationButtonEnabled(enabled);
    }

    public final boolean isMyLocationButtonEnabled() {
        return uiSettings.isMyLocationButtonEnabled();
    }

    public final void setRotateGesturesEnabled(boolean enabled) {
        uiSettings.setRotateGesturesEnabled(enabled);
    }

    public final boolean isRotateGesturesEnabled() {
        return uiSettings.isRotateGesturesEnabled();
    }

    public final void setScrollGesturesEnabled(boolean enabled) {
        uiSettings.setScrollGesturesEnabled(enabled);
    }

    public final boolean isScrollGesturesEnabled() {
        return uiSettings.isScrollGesturesEnabled();
    }

    public final void setTiltGesturesEnabled(boolean enabled) {
        uiSettings.setTiltGesturesEnabled(enabled);
    }

    public final boolean isTiltGesturesEnabled() {
        return uiSettings.isTiltGesturesEnabled();
    }

    public final void setGestureScaleByMapCenter(boolean enabled) {
        uiSettings.setGestureScaleByMapCenter(enabled);
    }

    public final boolean isGestureScaleByMapCenter() {
        return uiSettings.isGestureScaleByMapCenter();
    }

    public final boolean isIndoorSwitchEnabled() {
        return uiSettings.isIndoorSwitchEnabled();
    }

    /**
     * Shows or hides the floor picker of indoor buildings.
     *
     * @param enabled true to show it
     */
    public final void setIndoorSwitchEnabled(boolean enabled) {
        uiSettings.setIndoorSwitchEnabled(enabled);
    }
}
