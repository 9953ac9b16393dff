/*
 * Collects the settings for one or more navigation lines and serializes them as a GeoJSON
 * FeatureCollection string in rawData. Each inner list of coordinates becomes one LineString
 * feature, and every feature carries the shared naviType, scene and hybrid values, a per-line
 * state looked up by the line's index, and the subway type when one is set. Setters return this so
 * they can be chained before rawData is called.
 */
package com.huawei.map.mapapi.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * navi option
 *
 */
public final class NavilineOptions {
    private List<List<LatLng>> latLngsList;
    private int naviType = 1;
    /**
     * Per-line state keyed by the line's index in latLngsList; an index with no entry reads as 0
     * through getStatus.
     */
    private Map<Integer, Integer> statuses = new HashMap<>(100);
    private int scene = 0;
    private int hybrid = -1;
    private boolean selected;
    /**
     * -1 means unset, and rawData then leaves the type property out of every feature.
     */
    private int subWayType = -1;

    public NavilineOptions() {
    }

    /**
     * get LatLngs
     */
    public final List<List<LatLng>> getLatLngsList() {
        return this.latLngsList;
    }

    /**
     * set latLngsList
     */
    public final NavilineOptions latLngsList(List<List<LatLng>> list) {
        this.latLngsList = list;
        return this;
    }

    /**
     * get status
     */
    public final int getStatus(int lineIndex) {
        Integer result = this.statuses.get(lineIndex);
        return result == null ? 0 : result;
    }

    /**
     * set status
     */
    public final NavilineOptions status(int lineIndex, int status) {
        this.statuses.put(lineIndex, status);
        return this;
    }

    /**
     * get navi type
     */
    public final int getNaviType() {
        return this.naviType;
    }

    /**
     * set navi
     */
    public final NavilineOptions naviType(int naviType) {
        this.naviType = naviType;
        return this;
    }

    /**
     * get navi scene
     */
    public final int getScene() {
        return this.scene;
    }

    /**
     * set navi scene
     */
    public final NavilineOptions scene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * get navi hybrid
     */
    public final int getHybrid() {
        return this.hybrid;
    }

    /**
     * set navi hybrid
     */
    public final NavilineOptions hybrid(int hybrid) {
        this.hybrid = hybrid;
        return this;
    }

    /**
     * get sub way navitype
     */
    @Deprecated
    public final int getType() {
        return this.subWayType;
    }

    /**
     * get sub way type
     */
    public final int getSubWayType() {
        return this.subWayType;
    }

    /**
     * set sub way type
     */
    @Deprecated
    public final NavilineOptions type(int subWayType) {
        this.subWayType = subWayType;
        return this;
    }

    /**
     * set sub way type
     */
    public final NavilineOptions subwayType(int type) {
        this.subWayType = type;
        return this;
    }

    /**
     * is select
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * set select
     */
    public final NavilineOptions selected(boolean selected) {
        this.selected = selected;
        return this;
    }

    /**
     * get raw data
     */
    public final String rawData() {
        // Returns null, not an empty FeatureCollection, when no coordinate list was set.
        if (this.getLatLngsList() == null) {
            return null;
        } else {
            StringBuilder stringInfo = new StringBuilder();
            List<LatLng> latLngs;

            // With subWayType 2 this is ,"type":2 appended to each feature's properties; with -1
            // it is empty.
            String type = this.getSubWayType() != -1 ? "," + "\"type\":" + this.getSubWayType() : "";

            int i = 0;
            int j = 0;

            // The loop header writes the opening text before the first feature and a comma after
            // each feature except the last; an empty outer list gives
            // {"type":"FeatureCollection","features":[]}.
            for(stringInfo.append("{\"type\":\"FeatureCollection\",\"features\":["); i < this.getLatLngsList().size();
                stringInfo.append(NavilineOptions.isLastIndex(i, this.getLatLngsList()) ? "" : ","), ++i) {
                stringInfo.append("{\"type\":\"Feature\",");
                stringInfo.append("\"geometry\":{\"type\":\"LineString\",");
                stringInfo.append("\"coordinates\":[");
                latLngs = this.getLatLngsList().get(i);

                for(j = 0; j < latLngs.size(); stringInfo
                        .append(NavilineOptions.isLastIndex(j, latLngs) ? "" : ", "), ++j) {
                    // Each point is written longitude first, then latitude, then a constant 0.0,
                    // in GeoJSON coordinate order.
                    stringInfo.append("[" + latLngs.get(j).longitude + ", " + latLngs.get(j).latitude + ", 0.0]");
                }

                // getStatus(i) ties the state to this feature's position, e.g. status(1, 3) puts
                // "state":3 on the second feature only and 0 on the others.
                stringInfo.append("]},\"properties\":{\"naviType\":" + this.getNaviType() + "," + "\"state\":" + this
                        .getStatus(i) + "," + "\"scene\":" + this.getScene() + "," + "\"hybrid\":" + this.getHybrid() + type + "}}");
            }

            stringInfo.append("]}");

            return stringInfo.toString();
        }
    }

    /**
     * True only for the final element, where the separator is skipped; for an empty list size()-1
     * is -1, so no index matches.
     */
    private static boolean isLastIndex(int index, List<?> latLngsList) {
        return index == latLngsList.size() - 1;
    }
}
