package com.huawei.map.mapapi.model;

/**
 * Defines the options of a tile overlay.
 */
public final class TileOverlayOptions {

    /**
     * This is null by default and stays null until tileProvider() is called.
     */
    private TileProvider tileProvider;
    /**
     * By default this sits at 0, far below the 1000 that polylines default to.
     */
    private float zIndex = 0;
    private boolean visible = true;
    /**
     * Used by the overlay as its opacity, from 0 (not seen) to 1 (opaque), so the default is 1.
     */
    private float transparency = 1f;

    /**
     * Set the provider of the tile images. An overlay without a provider is not added.
     *
     * @param tileProvider
     *            The tile provider
     * @return Itself
     */
    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    /**
     * Set the z index of the overlay.
     *
     * @param zIndex
     *            The z index
     * @return Itself
     */
    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Set whether the overlay is visible. The default is visible.
     *
     * @param visible
     *            True for visible
     * @return Itself
     */
    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Set the transparency of the overlay, used as its opacity: 1 is opaque, 0 is not seen.
     *
     * @param transparency
     *            A value in [0, 1]; the overlay clamps values outside it
     * @return Itself
     */
    public TileOverlayOptions transparency(float transparency) {
        // The value is stored without clamping. For example, 1.5 is kept here as 1.5 and only
        // limited by the overlay.
        this.transparency = transparency;
        return this;
    }

    /**
     * Get the provider of the tile images.
     *
     * @return The tile provider
     */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    /**
     * Get the z index of the overlay.
     *
     * @return The z index
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * Get whether the overlay is visible.
     *
     * @return True for visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get the transparency of the overlay, used as its opacity.
     *
     * @return The transparency
     */
    public float getTransparency() {
        return transparency;
    }
}
