package com.huawei.map.mapcore.interfaces;

import com.huawei.map.mapapi.model.IndoorBuildingInfo;

/**
 * Told when the map enters an indoor building, and with null when it leaves it.
 */
public interface IndoorSwitcher {
    /**
     * buildingInfo is null when the map leaves the building, so check for null before using it.
     */
    void onIndoorBuildingInfo(IndoorBuildingInfo buildingInfo);
}
