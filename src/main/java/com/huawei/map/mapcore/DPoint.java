package com.huawei.map.mapcore;

/**
 * A mutable pair of doubles whose meaning, longitude/latitude or plane metres, depends on the
 * caller.
 */
public class DPoint {
    /**
     * X
     */
    public double x;

    /**
     * Y
     */
    public double y;

    /**
     * @return DPoint
     */
    public static DPoint obtain() {
        // Always allocates a new instance.
        return new DPoint();
    }

    /**
     * @param x
     * @param y
     * @return DPoint
     */
    public static DPoint obtain(double x, double y) {
        return new DPoint(x, y);
    }

    public DPoint() {

    }

    /**
     * constructed method
     *
     * @param x
     * @param y
     */
    public DPoint(double x, double y) {
        set(x, y);
    }

    private void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
