package com.huawei.map.mapcore.interfaces;

/**
 * An overlay on the map. {@code HWMap.clear()} removes every overlay through {@link #remove()}.
 */
public interface IOverLay {
    /**
     * Map clearing calls this on each overlay, and it may drop the overlay from the map's own
     * list.
     */
    void remove();

    String getId();
}
