package com.huawei.map.utils;

import com.huawei.map.TileOverlayWrapper;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.CameraPosition;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Tile picture loading tool class.
 */
final class TileLoader implements HWMap.OnCameraChangeListener {
    // Thread pool.
    private ExecutorService executor;
    /**
     * Supplies the list of tile overlays that each camera move reloads.
     */
    private HWMapImpl overlayManager;

    // Wrapper for the tile overlay calls of the map controller.
    TileOverlayWrapper renderer;

    // Records the number of requested tile pictures.
    private int tileCount = 0;

    /**
     * Constructor.
     *
     * @param overlayManager {@link HWMapImpl}
     */
    TileLoader(HWMapImpl overlayManager) {
        // Up to five threads, but with an unbounded queue and a core size of 0 the pool normally
        // runs a single thread and queues the rest.
        executor = new ThreadPoolExecutor(0, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        this.overlayManager = overlayManager;

        // Pass in the map controller object.
        renderer = new TileOverlayWrapper(overlayManager.getMapController());
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // Do not process.
    }

    /**
     * Tiles are loaded only when the camera stops moving, not while it is changing.
     */
    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        List<TileOverlayImpl> list = overlayManager.getTileOverlays();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (TileOverlayImpl overlay : list) {
            // Load the tile picture.
            loadTiles(overlay);

            // Initiate listening.
            if (overlay.callback == null) {
                // The callback is created once per overlay so that clearTileCache can call
                // loadTiles again.
                overlay.callback = new TileLoaderRefreshCallback(this, overlay);
            }
        }
    }

    /**
     * Loads a tile.
     *
     * @param overlay {@link TileOverlayImpl}
     */
    final synchronized void loadTiles(TileOverlayImpl overlay) {
        // Tile coordinates to load.
        // Each coordinate is stored in the sequence of (x, y, zoom).
        int[] loadTiles = renderer.getLoadTiles(overlay.overlayId);
        // The controller returns flat (x, y, zoom) triples; an array whose length is not a
        // multiple of 3 is skipped entirely.
        if (loadTiles == null || loadTiles.length <= 0 || loadTiles.length % 3 != 0) {
            return;
        }

        for (int i = 0; i < loadTiles.length / 3; i++) {
            tileCount++;

            // After more than 24 requested tiles, the cache is cleared.
            if (tileCount > 24) {
                tileCount = 0;

                // Clear the screen map.
                overlay.clearTileCache();
                return;
            }
            TileCoord tile = new TileCoord(loadTiles[i * 3], loadTiles[i * 3 + 1], loadTiles[i * 3 + 2]);
            // startLoading returns false for a coordinate that is already being loaded, so the
            // same tile is never fetched twice at once.
            if (overlay.startLoading(tile)) {
                TileFetchTask task = new TileFetchTask(this, overlay, tile);
                if (executor != null) {
                    executor.execute(task);
                }
            }
        }
    }

    /**
     * Shuts the thread pool down immediately.
     */
    final void stopExecutor() {
        // Once the executor is set to null, loadTiles still marks tiles as loading but never
        // submits them.
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
    }
}
