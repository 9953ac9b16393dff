/*
 * Integer point built on android.graphics.Point, with static factory methods and a clone that
 * returns an IPoint.
 */
package com.huawei.map.mapcore;

import android.graphics.Point;

public class IPoint extends Point implements Cloneable {
    /**
     * @return IPoint
     */
    public static IPoint obtain() {
        return new IPoint();
    }

    /**
     * @param x
     * @param y
     * @return IPoint
     */
    public static IPoint obtain(int x, int y) {
        return new IPoint(x, y);
    }

    public IPoint() {
        super();
    }

    /**
     * @param x
     * @param y
     */
    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public Object clone() {
        IPoint result = null;
        try {
            result = (IPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            // Fallback copy keeps clone returning a non-null IPoint with the same x and y.
            result = new IPoint(this.x, this.y);
        }
        return result;
    }
}
