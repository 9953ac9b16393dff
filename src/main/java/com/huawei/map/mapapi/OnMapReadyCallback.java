package com.huawei.map.mapapi;

/**
 * Define the callback interface to be fired when this map shell is used to
 * obtain a callback to HWMap
 *
 */
public interface OnMapReadyCallback {

    /**
     * Called when the map is ready.
     *
     * @param map The HWMap associated with the view.
     */
    void onMapReady(HWMap map);
}
