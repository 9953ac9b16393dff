/*
 * Forwards tile overlay operations, keyed by an int id, to the controller's native methods
 * together with the current map pointer. Each method first checks that the map is ready. If it is
 * not, the method logs an error and returns 0, false or null, or just returns for the void
 * setters.
 */
package com.huawei.map;

import android.util.Log;

public final class TileOverlayWrapper extends MapCoreBase {
    
    public TileOverlayWrapper(MapController controller) {
        super(controller);
    }
    
    /**
     * Returns the native result, or 0 when the map is not ready.
     */
    public final int addTileOverlay(float zIndex, float transparent, boolean visible) {
        if (isMapReady()) {
            return controller.nativeTileOverlayAdd(getMapPointer(), zIndex, transparent, visible);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
            return 0;
        }
    }
    
    public final boolean removeTileOverlay(int id) {
        if (isMapReady()) {
            return controller.nativeTileOverlayRemove(getMapPointer(), id);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
            return false;
        }
    }
    
    /**
     * Passes the tile bytes and x, y and zoom through unchanged; false comes either from the
     * readiness check or from the native call.
     */
    public final boolean addTile(int id, byte[] data, int x, int y, int zoom) {
        if (isMapReady()) {
            return controller.nativeTileOverlayAddTile(getMapPointer(), id, data, x, y, zoom);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
            return false;
        }
    }
    
    /**
     * Callers must handle null, which is returned when the map is not ready.
     */
    public final int[] getLoadTiles(int id) {
        if (isMapReady()) {
            return controller.nativeTileOverlayGetLoadTiles(getMapPointer(), id);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
            return null;
        }
    }
    
    public final void clearTileCache(int id) {
        if (isMapReady()) {
            controller.nativeTileOverlayClearTileCache(getMapPointer(), id);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
        }
    }
    
    /**
     * The void setters give no sign of failure, so a call before the map is ready is only logged.
     */
    public final void setVisible(int id, boolean visible) {
        if (isMapReady()) {
            controller.nativeTileOverlaySetVisible(getMapPointer(), id, visible);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
        }
    }
    
    public final void setZIndex(int id, float zIndex) {
        if (isMapReady()) {
            controller.nativeTileOverlaySetZindex(getMapPointer(), id, zIndex);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
        }
    }
    
    public final void setAlpha(int id, float alpha) {
        if (isMapReady()) {
            controller.nativeTileOverlaySetAlpha(getMapPointer(), id, alpha);
        } else {
            Log.e("MapCoreWrap", "地图未初始化完成。");
        }
    }
}
