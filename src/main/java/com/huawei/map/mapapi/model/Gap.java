/*
 * Defines a gap pattern item with a length that is never negative.
 */
package com.huawei.map.mapapi.model;

/**
 * 间隙：隐藏长度指定的部分折线。
 */
public final class Gap extends PatternItem {

    public final float length;

    /**
     * 构造函数。
     *
     * @param length 间隙长度，负值按0处理。
     */
    public Gap(float length) {
        // Negative input is clamped, e.g. -4f becomes 0, and the superclass and the field hold the
        // same value.
        super(2, Math.max(length, 0));
        this.length = Math.max(length, 0);
    }

    @Override
    public String toString() {
        return "[Gap: length=" + this.length + "]";
    }
}
