package com.huawei.map.utils;

/**
 * Tile coordinate (x, y, zoom); equal coordinates are the same tile, so a tile already loading is
 * found again in a set.
 */
final class TileCoord {
    final int x;
    final int y;
    final int zoom;

    TileCoord(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TileCoord)) {
            return false;
        }
        TileCoord coord = (TileCoord) other;
        return x == coord.x && y == coord.y && zoom == coord.zoom;
    }

    @Override
    public final int hashCode() {
        // E.g. (1, 2, 3) hashes to (31 + 2) * 31 + 3 = 1026; an overflow only wraps, and equals
        // still decides.
        return (x * 31 + y) * 31 + zoom;
    }
}
