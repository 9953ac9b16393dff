/*
 * Defines a dash pattern item with a length that is never negative.
 */
package com.huawei.map.mapapi.model;

/**
 * 虚线：在指定长度内将线条呈现链接状。
 */
public final class Dash extends PatternItem {

    public final float length;

    /**
     * 构造函数。
     *
     * @param length 虚线长度，负值按0处理。
     */
    public Dash(float length) {
        // Negative input is clamped, e.g. -2.5f becomes 0, and the superclass and the field hold
        // the same value.
        super(0, Math.max(length, 0));
        this.length = Math.max(length, 0);
    }

    @Override
    public String toString() {
        return "[Dash: length=" + this.length + "]";
    }

}
