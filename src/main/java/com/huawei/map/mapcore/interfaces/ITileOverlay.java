/*
 * Declares a tile overlay whose TileProvider getProvider returns. It adds tile cache clearing, z
 * order, visibility and transparency, plus equalsRemote and hashCodeRemote for comparing two tile
 * overlays.
 */
package com.huawei.map.mapcore.interfaces;

import com.huawei.map.mapapi.model.TileProvider;

/**
 * A tile overlay fed by a {@link TileProvider}.
 */
public interface ITileOverlay extends IOverLay {
    void clearTileCache();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();

    boolean equalsRemote(ITileOverlay other);

    int hashCodeRemote();

    void setTransparency(float transparency);

    float getTransparency();

    TileProvider getProvider();
}
