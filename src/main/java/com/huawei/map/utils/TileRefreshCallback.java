package com.huawei.map.utils;

/**
 * Asks for the tiles of an overlay to be loaded again.
 */
interface TileRefreshCallback {
    /**
     * Takes no arguments, so the implementer decides which tiles to load again.
     */
    void refresh();
}
