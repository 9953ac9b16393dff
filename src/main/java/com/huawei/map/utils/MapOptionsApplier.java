/*
 * Captures gesture, control, camera and map type settings from HWMapOptions at construction time
 * and applies them to an HWMapImpl later, in two separate calls. applyCamera moves the camera, and
 * applySettings sets the UI flags and the map type.
 */
package com.huawei.map.utils;

import com.huawei.map.mapapi.CameraUpdateFactory;
import com.huawei.map.mapapi.HWMapOptions;
import com.huawei.map.mapapi.UiSettings;
import com.huawei.map.mapapi.model.CameraPosition;

final class MapOptionsApplier {
    private HWMapImpl map;

    private boolean rotateGesturesEnabled = true;

    private boolean scrollGesturesEnabled = true;

    private boolean tiltGesturesEnabled = true;

    private boolean zoomControlsEnabled = true;

    private boolean zoomGesturesEnabled = true;

    private boolean compassEnabled = false;

    private boolean scaleControlsEnabled = false;

    private CameraPosition camera;

    private int mapType;

    /**
     * The boolean and int settings are copied here, so later changes to the options object do not
     * reach applySettings; the options must not be null.
     */
    MapOptionsApplier(HWMapOptions options, HWMapImpl map) {
        super();
        this.map = map;
        this.rotateGesturesEnabled = options.getRotateGesturesEnabled();
        this.scrollGesturesEnabled = options.getScrollGesturesEnabled();
        this.tiltGesturesEnabled = options.getTiltGesturesEnabled();
        this.zoomGesturesEnabled = options.getZoomGesturesEnabled();
        this.zoomControlsEnabled = options.getZoomControlsEnabled();
        this.compassEnabled = options.getCompassEnabled();
        this.scaleControlsEnabled = options.getScaleControlsEnabled();
        this.camera = options.getCamera();
        this.mapType = options.getMapType();
    }

    /**
     * Does nothing when the options carry no camera; otherwise it moves the map to that position
     * through moveCamera.
     */
    final void applyCamera() {
        if (this.camera != null) {
            this.map.moveCamera(CameraUpdateFactory.newCameraPosition(this.camera));
        }
    }

    /**
     * The seven flags are applied only when UI settings are available, but the map type is set in
     * either case.
     */
    final void applySettings() {
        UiSettings uiSettings = this.map.getIMapUiSettings();
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(this.rotateGesturesEnabled);
            uiSettings.setScrollGesturesEnabled(this.scrollGesturesEnabled);
            uiSettings.setTiltGesturesEnabled(this.tiltGesturesEnabled);
            uiSettings.setZoomGesturesEnabled(this.zoomGesturesEnabled);
            uiSettings.setZoomControlsEnabled(this.zoomControlsEnabled);
            uiSettings.setCompassEnabled(this.compassEnabled);
            uiSettings.setScaleControlsEnabled(this.scaleControlsEnabled);
        }

        this.map.setMapType(this.mapType);
    }
}
