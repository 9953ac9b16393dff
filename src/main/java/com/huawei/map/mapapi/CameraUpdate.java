/*
 * Holds one MapMessage given at construction and returns it from getCameraUpdateFactoryDelegate;
 * only same-package code can create instances.
 */
package com.huawei.map.mapapi;

import com.huawei.map.mapcore.MapMessage;

/**
 * 相机移动位置
 * 用于改变地图可视区域。
 *
 */
public class CameraUpdate {

    /**
     * Package-private, so same-package code may read or reassign it directly.
     */
    MapMessage mapMessage;
    /**
     * 相机移动位置
     * @param mapMessage 描述相机变化的地图消息
     */
    CameraUpdate(MapMessage mapMessage) {
        this.mapMessage = mapMessage;
    }

    public MapMessage getCameraUpdateFactoryDelegate() {
        return mapMessage;
    }
}
