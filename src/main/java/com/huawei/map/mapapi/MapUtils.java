package com.huawei.map.mapapi;

import com.huawei.map.mapapi.model.LatLng;

/**
 * Geographic helpers.
 */
public final class MapUtils {

    /**
     * The sphere radius in metres; one degree of latitude is R * PI / 180 = 111319.49 m.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Private so the class is never made; it holds only static helpers.
     */
    private MapUtils() {
    }

    /**
     * Calculates the great-circle distance between two points on a sphere of radius 6378137 m.
     *
     * @param start
     *            The first point
     * @param end
     *            The second point
     * @return The distance in metres, or NaN when either point is null
     */
    public static double calculateLineDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return Double.NaN;
        }
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double sinHalfLat = Math.sin((lat2 - lat1) / 2);
        double sinHalfLng = Math.sin(Math.toRadians(end.longitude - start.longitude) / 2);
        // Haversine formula, which stays accurate for short distances.
        double h = sinHalfLat * sinHalfLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfLng * sinHalfLng;
        // Rounding can push sqrt(h) just above 1 for nearly opposite points, where asin would give
        // NaN; capped, opposite points give PI * R = 20037508.34 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
