package com.huawei.map.mapcore.interfaces;

/**
 * A navi line. It is deleted through the inner map, not by itself.
 */
public interface INaviline {
    String getId();

    /**
     * Selects this line; the interface offers no matching call to deselect it.
     */
    void setSelected();
}
