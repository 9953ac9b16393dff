/*
 * Base for wrappers over native map calls: it keeps the MapController and treats the map as ready
 * only when the controller is non-null and its mapPointer is non-zero.
 */
package com.huawei.map;

/**
 * 持有MapController的本地接口封装基类
 *
 */
abstract class MapCoreBase {
    protected MapController controller;
    
    MapCoreBase(MapController controller) {
        this.controller = controller;
    }
    
    final boolean isMapReady() {
        return (this.controller != null && controller.mapPointer != 0);
    }
    
    final long getMapPointer() {
        return controller.mapPointer;
    }
}
