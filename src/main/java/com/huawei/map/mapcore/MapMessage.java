/*
 * Abstract camera update that subclasses apply to an IMap, either at once or over a duration.
 */
package com.huawei.map.mapcore;

import com.huawei.map.mapcore.interfaces.IMap;

/**
 * Map Message
 */
public abstract class MapMessage {
    protected float bearing = Float.NaN;

    public float getBearing() {
        return bearing;
    }

    public abstract void performCameraMove(IMap map);

    public abstract void performCameraMove(IMap map, int durationMs);
}
