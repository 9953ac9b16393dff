package com.huawei.map.utils;

import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.TileOverlayWrapper;
import com.huawei.map.mapapi.model.TileOverlayOptions;
import com.huawei.map.mapapi.model.TileProvider;
import com.huawei.map.mapcore.interfaces.ITileOverlay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Tile picture overlay implementation.
 */
final class TileOverlayImpl implements ITileOverlay {
    // Tile picture provider.
    private TileProvider provider;

    // Enable the visibility of the tile picture layer.
    private boolean visible = true;

    // ZIndex of the tile picture layer.
    private float zIndex;

    // Transparency.
    private float transparency = 1f;

    // Layer handle.
    int overlayId = 0;

    // Wrapper for the tile overlay calls of the map controller.
    private TileOverlayWrapper renderer;

    // Stores the coordinates of the tile pictures being loaded.
    private HashSet<TileCoord> loadingTiles = new HashSet<TileCoord>();

    // 0 while usable, 1 after removal or failed initialization.
    private int state = 0;

    /**
     * Constructor.
     *
     * @param overlayManager {@link HWMapImpl}
     * @param options        {@link TileOverlayOptions}
     */
    TileOverlayImpl(HWMapImpl overlayManager, TileOverlayOptions options) {
        MapController mapController = null;
        boolean invalid = true;

        // Check the input parameters.
        if (options != null && overlayManager != null) {
            mapController = overlayManager.getMapController();
            if (mapController != null) {
                invalid = false;
            }
        }
        // A failed construction leaves state 1 and overlayId 0, so every renderer call is skipped.
        if (invalid) {
            Log.e("TileOverlayImpl", "初始化参数异常！");
            state = 1;
            return;
        }
        this.renderer = new TileOverlayWrapper(mapController);
        this.provider = options.getTileProvider();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        this.transparency = options.getTransparency();
        // Transparency is clamped to [0, 1] here; setTransparency does not clamp.
        this.transparency = this.transparency > 1 ? 1 : this.transparency;
        this.transparency = this.transparency < 0 ? 0 : this.transparency;

        // Add a tile picture layer.
        this.overlayId = renderer.addTileOverlay(transparency, this.zIndex, this.visible);
        this.overlayManager = overlayManager;
    }

    private boolean isRenderable() {
        return isActive() && renderer != null;
    }

    final boolean isActive() {
        return state == 0;
    }

    @Override
    public final void remove() {
        // Calling remove a second time does nothing.
        if (state == 1) {
            return;
        }
        state = 1;

        // Remove tile pictures and layers.
        if (renderer != null) {
            renderer.clearTileCache(this.overlayId);
            renderer.removeTileOverlay(this.overlayId);
        }

        // Remove from the layer list.
        List<TileOverlayImpl> list = new ArrayList<TileOverlayImpl>();

        // Removes this overlay from the manager's list so onCameraChangeFinish stops loading tiles
        // for it.
        if (overlayManager != null && (list = overlayManager.getTileOverlays()) != null && !list.isEmpty()) {
            list.remove(this);
        }
        clearLoadingTiles();
    }

    @Override
    public final void clearTileCache() {
        // The loading set and the refresh run even when the overlay is not renderable.
        if (isRenderable()) {
            this.renderer.clearTileCache(overlayId);
        }
        clearLoadingTiles();
        // The refresh reloads the tiles that are now visible; callback is null until the first
        // camera move finishes.
        if (callback != null) {
            callback.refresh();
        }
    }

    @Override
    public final String getId() {
        return "TileOverlay" + overlayId;
    }

    /**
     * The renderer is only called when the value changes by at least 1e-3, but the field is always
     * stored.
     */
    @Override
    public final void setZIndex(float zIndex) {
        // zIndex changes.
        if (isRenderable() && !isApproximatelyEqual(zIndex, this.zIndex)) {
            this.renderer.setZIndex(overlayId, zIndex);
        }
        this.zIndex = zIndex;
    }

    @Override
    public final float getZIndex() {
        return zIndex;
    }

    @Override
    public final void setVisible(boolean visible) {
        // The visibility changes.
        if (isRenderable() && this.visible != visible) {
            this.renderer.setVisible(overlayId, visible);
        }
        this.visible = visible;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Two overlays count as equal when they share an overlay id, which includes two failed ones
     * that both have id 0.
     */
    @Override
    public final boolean equalsRemote(ITileOverlay other) {
        if (other instanceof TileOverlayImpl) {
            TileOverlayImpl ov = (TileOverlayImpl) other;
            return overlayId == ov.overlayId;
        }
        return false;
    }

    @Override
    public final int hashCodeRemote() {
        return super.hashCode();
    }

    @Override
    public final void setTransparency(float transparency) {
        // Transparency changes.
        if (isRenderable() && !isApproximatelyEqual(transparency, this.transparency)) {
            this.renderer.setAlpha(overlayId, transparency);
        }
        this.transparency = transparency;
    }

    @Override
    public final float getTransparency() {
        return transparency;
    }

    /**
     * Obtain the relevant image provider.
     *
     * @return {@link TileProvider}
     */
    @Override
    public final TileProvider getProvider() {
        return provider;
    }

    /**
     * The set is guarded by this object because fetch tasks on the pool threads change it.
     */
    private void clearLoadingTiles() {
        synchronized (this) {
            loadingTiles.clear();
        }
    }

    /**
     * Add the coordinates of a loading tile image.
     *
     * @param coord {@link TileCoord}
     * @return {@code true} or {@code false}
     */
    final boolean startLoading(TileCoord coord) {
        synchronized (this) {
            return this.loadingTiles.add(coord);
        }
    }

    /**
     * A tile image loading is completed.
     *
     * @param coord {@link TileCoord}
     */
    final void finishLoading(TileCoord coord) {
        synchronized (this) {
            this.loadingTiles.remove(coord);
        }
    }

    /**
     * Check whether two float values are approximately equal.
     *
     * @param self  The value to be compared.
     * @param other Another float value to be compared.
     * @return True or false
     */
    private static boolean isApproximatelyEqual(float self, float other) {
        final float tolerance = 1e-3f;
        float diff = Math.abs(self - other);
        return diff < tolerance;
    }

    private HWMapImpl overlayManager;

    TileRefreshCallback callback;
}
