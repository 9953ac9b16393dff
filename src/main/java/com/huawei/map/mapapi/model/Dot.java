/*
 * Defines a dot pattern item, which passes no length (null) to the superclass.
 */
package com.huawei.map.mapapi.model;

/**
 * 点：在指定长度内将线条呈现点状。
 */
public final class Dot extends PatternItem {
    /**
     * 构造点。
     */
    public Dot() {
        super(1, null);
    }

    @Override
    public String toString() {
        return "[Dot]";
    }
}
