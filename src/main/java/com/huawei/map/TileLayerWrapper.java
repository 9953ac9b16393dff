/*
 * Forwards tile layer operations to the controller's native methods together with the current map
 * pointer. When the map is not ready, it logs an error instead of calling native code.
 */
package com.huawei.map;

import android.util.Log;

public final class TileLayerWrapper extends MapCoreBase {
    
    public TileLayerWrapper(MapController controller) {
        super(controller);
    }
    
    /**
     * Returns nothing, so a call made before the map is ready shows up only in the log.
     */
    public final void addTileLayer(int tileProvider, int tileProviderType, float tileProviderZIndex,
            float tileProviderAlpha) {
        if (isMapReady()) {
            controller.nativeAddTileLayer(getMapPointer(), tileProvider, tileProviderType, tileProviderZIndex,
                    tileProviderAlpha);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
        }
    }
    
    /**
     * Returns false both when the map is not ready and when the native call reports false.
     */
    public final boolean removeTileLayer(int tileProviderType) {
        if (isMapReady()) {
            return controller.nativeRemoveTileLayer(getMapPointer(), tileProviderType);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
            return false;
        }
    }
    
    public final boolean resetDataSource(int tileProvider, String url) {
        if (isMapReady()) {
            return controller.nativeResetDataSource(getMapPointer(), tileProvider, url);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
            return false;
        }
    }
}
