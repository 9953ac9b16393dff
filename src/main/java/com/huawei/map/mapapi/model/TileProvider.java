package com.huawei.map.mapapi.model;

/**
 * Supplies the tile images of a tile overlay.
 */
public interface TileProvider {

    /**
     * Gets the tile at a tile coordinate. Called on a worker thread, not the UI thread.
     *
     * @param x
     *            The tile column
     * @param y
     *            The tile row
     * @param zoom
     *            The zoom level
     * @return The tile, or null when there is none; a null tile is asked for again later
     */
    Tile getTile(int x, int y, int zoom);
}
