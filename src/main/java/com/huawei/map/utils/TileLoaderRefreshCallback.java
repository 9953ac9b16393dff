package com.huawei.map.utils;

/**
 * Tile renew monitor.
 */
final class TileLoaderRefreshCallback implements TileRefreshCallback {
    final TileOverlayImpl overlay;
    final TileLoader loader;

    /**
     * Constructor.
     *
     * @param loader  The {@link TileLoader} object.
     * @param overlay {@link TileOverlayImpl}
     */
    TileLoaderRefreshCallback(TileLoader loader, TileOverlayImpl overlay) {
        this.loader = loader;
        this.overlay = overlay;
    }

    /**
     * Runs on whichever thread called clearTileCache; loadTiles is synchronized on the loader.
     */
    @Override
    public final void refresh() {
        // Load tiles.
        loader.loadTiles(overlay);
    }
}
