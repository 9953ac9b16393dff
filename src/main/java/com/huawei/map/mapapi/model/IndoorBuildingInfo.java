package com.huawei.map.mapapi.model;

/**
 * 室内建筑信息。
 */
public final class IndoorBuildingInfo {

    /**
     * 建筑物 POI ID。
     */
    public String poiid;

    /**
     * 室内建筑楼层ID数组。
     */
    public int[] floor_indexs;

    /**
     * 室内建筑楼层名数组。
     */
    public String[] floor_names;

    /**
     * 当前显示楼层ID。
     */
    public int activeFloorIndex;

    /**
     * 当前激活楼层名。
     */
    public String activeFloorName;
}
