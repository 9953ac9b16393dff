package com.huawei.map.mapapi.model;

/**
 * One tile image handed out by a {@link TileProvider}.
 */
public final class Tile {

    /**
     * The encoded image bytes, for example a PNG or JPEG file.
     */
    public final byte[] data;

    /**
     * Constructs a tile.
     *
     * @param data
     *            The encoded image bytes
     */
    public Tile(byte[] data) {
        // The caller's array is kept, not copied, so changes made to it afterwards change this
        // tile.
        this.data = data;
    }
}
