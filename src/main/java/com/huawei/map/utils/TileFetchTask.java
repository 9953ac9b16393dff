package com.huawei.map.utils;

import com.huawei.map.mapapi.model.Tile;

/**
 * Tile image loading tasks.
 */
final class TileFetchTask implements Runnable {

    final TileOverlayImpl overlay;
    final TileCoord coord;

    final TileLoader loader;

    /**
     * Constructor.
     *
     * @param loader The {@link TileLoader} object.
     * @param overlay {@link TileOverlayImpl}
     * @param coord {@link TileCoord}
     */
    TileFetchTask(TileLoader loader, TileOverlayImpl overlay, TileCoord coord) {
        this.loader = loader;
        this.overlay = overlay;
        this.coord = coord;
    }

    /**
     * Runs on a pool thread; the provider's getTile is called off the UI thread.
     */
    @Override
    public final void run() {
        // Pull the tile picture from the provider.
        Tile t = overlay.getProvider().getTile(coord.x, coord.y, coord.zoom);

        // Tiles that fail are removed from the loading set so a later pass can request them again;
        // tiles that succeed stay in it until the cache is cleared.
        if (t == null) {
            // If no image is obtained, remove the image from the loading area.
            overlay.finishLoading(coord);
        } else {
            // Add a tile picture.
            if (loader.renderer != null) {
                // A tile the renderer rejects is freed for a retry the same way as a missing one.
                if (!loader.renderer.addTile(overlay.overlayId, t.data, coord.x, coord.y, coord.zoom)) {
                    overlay.finishLoading(coord);
                }
            }
        }
    }
}
