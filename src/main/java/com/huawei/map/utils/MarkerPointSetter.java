/*
 * Moves a map-core marker to a point, sending longitude before latitude and a final 0.
 */
package com.huawei.map.utils;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

final class MarkerPointSetter {
    static void setPoint(MapController mapController, int markerId, LatLng point) {
        mapController.setMarkerPoint(markerId, point.longitude, point.latitude, 0);
    }
}
