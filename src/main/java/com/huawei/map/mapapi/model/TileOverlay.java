package com.huawei.map.mapapi.model;

import com.huawei.map.mapcore.interfaces.ITileOverlay;

/**
 * A layer of tiles over the map, fed by a {@link TileProvider}.
 */
public final class TileOverlay {

    /**
     * All state lives in this object; this class holds none of its own.
     */
    private final ITileOverlay tileOverlay;

    /**
     * Constructor to create TileOverlay object
     *
     * @param tileOverlay
     *            The internal tile overlay object
     */
    public TileOverlay(ITileOverlay tileOverlay) {
        // There is no null check here. Every member calls through this object, so a null fails on
        // first use.
        this.tileOverlay = tileOverlay;
    }

    /**
     * Remove the tile overlay from the map.
     */
    public final void remove() {
        tileOverlay.remove();
    }

    /**
     * Drops the tiles loaded so far, so that they are asked from the provider again.
     */
    public final void clearTileCache() {
        tileOverlay.clearTileCache();
    }

    /**
     * Gets the ID of the tile overlay.
     *
     * @return tile overlay ID
     */
    public final String getId() {
        return tileOverlay.getId();
    }

    public final void setZIndex(float zIndex) {
        tileOverlay.setZIndex(zIndex);
    }

    public final float getZIndex() {
        return tileOverlay.getZIndex();
    }

    public final void setVisible(boolean visible) {
        tileOverlay.setVisible(visible);
    }

    public final boolean isVisible() {
        return tileOverlay.isVisible();
    }

    /**
     * Set the transparency of the tiles.
     *
     * @param transparency
     *            The transparency, in [0, 1].
     */
    public final void setTransparency(float transparency) {
        // The value is passed on unchecked. Any clamping is left to the underlying overlay.
        tileOverlay.setTransparency(transparency);
    }

    public final float getTransparency() {
        return tileOverlay.getTransparency();
    }

    /**
     * Gets the provider the tiles come from.
     *
     * @return the tile provider
     */
    public final TileProvider getProvider() {
        return tileOverlay.getProvider();
    }

    @Override
    public final boolean equals(Object o) {
        // Null is not an instance of TileOverlay, so equals(null) returns false.
        if (o instanceof TileOverlay) {
            // Equality is decided by the underlying overlays, not by this wrapper's identity.
            return tileOverlay.equalsRemote(((TileOverlay) o).tileOverlay);
        } else {
            return false;
        }
    }

    /**
     * This must agree with equals: overlays that equalsRemote calls equal need the same
     * hashCodeRemote for hashed collections to work.
     */
    @Override
    public final int hashCode() {
        return tileOverlay.hashCodeRemote();
    }
}
