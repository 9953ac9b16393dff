package com.huawei.map.mapcore;

/**
 * Spherical Mercator with radius 6378137 m, with results shifted so plane coordinates start at 0.
 */
public class CoordinateConvertor {

    // latitude limits of the projection
    private static final double MIN_LAT = -85.2;

    /**
     * Latitude is clamped to ±85.2 so that tan and log stay finite; at 90 the tangent diverges.
     */
    private static final double MAX_LAT = 85.2;

    // longitude limits of the projection
    private static final double MIN_LON = -180.0;

    private static final double MAX_LON = 180.0;

    private static final double HALF_CIRCLE = 180.0;

    private static final int TWO = 2;

    private static final double ONE_CIRCLE = 360.0;

    // The Earth model max radius
    private static final double EARTH_RADIUS = 6378137.0;

    // Half of the Earth model perimeter
    private static final double HALF_EARTH_CIRCUM = ((Math.PI) * EARTH_RADIUS);

    // minX
    private static final double MIN_X = -1 * HALF_EARTH_CIRCUM;

    // minY
    private static final double MIN_Y = -1 * HALF_EARTH_CIRCUM;

    // maxX
    private static final double MAX_X = HALF_EARTH_CIRCUM;

    // maxY
    private static final double MAX_Y = HALF_EARTH_CIRCUM;

    private static DPoint forward(double lon, double lat) {
        lon = getResInRange(lon, MAX_LON, MIN_LON);
        lat = getResInRange(lat, MAX_LAT, MIN_LAT);
        // Longitude 180 gives π × 6378137 ≈ 20037508.34 m.
        double x = HALF_EARTH_CIRCUM * lon / HALF_CIRCLE;
        // Latitude 0 gives tan(π/4) = 1 and log 1 = 0, so y = 0.
        double y = Math.log(Math.tan(Math.PI * (lat + HALF_CIRCLE / TWO) / ONE_CIRCLE)) * EARTH_RADIUS;
        return new DPoint(x, y);
    }

    private static DPoint inverse(double x, double y) {
        double lng = (x / HALF_EARTH_CIRCUM) * HALF_CIRCLE;
        // y / HALF_EARTH_CIRCUM × 180 × π / 180 reduces to y / EARTH_RADIUS.
        double lat = (HALF_CIRCLE / Math.PI)
                * (TWO * Math.atan(Math.exp(y / HALF_EARTH_CIRCUM * HALF_CIRCLE * Math.PI / HALF_CIRCLE))
                - Math.PI / TWO);
        return new DPoint(lng, lat);
    }

    private static double getResInRange(double res, double max, double min) {
        if (res < min) {
            return min;
        }
        if (res > max) {
            return max;
        }
        return res;
    }

    /**
     * Convert latitude and longitude to plane coordinates
     *
     * @param lon longitude
     * @param lat latitude
     * @return /Mercator plane coordinates
     */
    public static DPoint lonlatToMeter(double lon, double lat) {
        DPoint d = forward(lon, lat);
        // Shifting by -MIN_X and -MIN_Y gives both axes the range 0 to about 40075016.7, never
        // negative.
        double x = getResInRange(d.x, MAX_X, MIN_X) - MIN_X;
        double y = getResInRange(d.y, MAX_Y, MIN_Y) - MIN_Y;
        return new DPoint(x, y);
    }

    /**
     * Convert plane coordinates to latitude and longitude
     *
     * @param x x
     * @param y y
     * @return /longitude and latitude DPoint
     */
    public static DPoint meterTolonlat(double x, double y) {
        // This undoes the shift from lonlatToMeter and returns x as longitude and y as latitude,
        // with no clamping.
        return inverse(x + MIN_X, y + MIN_Y);
    }
}
