package com.huawei.map.mapcore;

public class MapProjection {
    /**
     * lonlatToGeo
     *
     * @param longitude
     * @param latitude
     * @param geoPoint
     */
    public static void lonlat2Geo(double longitude, double latitude, IPoint geoPoint) {
        DPoint planeCoordinateMeters = CoordinateConvertor.lonlatToMeter(longitude, latitude);
        // The casts drop fractions; values are non-negative and at most about 40075017, so they
        // fit in an int.
        geoPoint.x = (int) planeCoordinateMeters.x;
        geoPoint.y = (int) planeCoordinateMeters.y;
    }

    /**
     * geoTolonlat
     *
     * @param x
     * @param y
     * @param dPoint
     */
    public static void geo2LonLat(int x, int y, DPoint dPoint) {
        // dPoint receives longitude in x and latitude in y.
        DPoint geoCoord = CoordinateConvertor.meterTolonlat(x, y);
        dPoint.x = geoCoord.x;
        dPoint.y = geoCoord.y;
    }
}
