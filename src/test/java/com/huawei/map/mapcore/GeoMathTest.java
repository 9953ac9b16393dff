package com.huawei.map.mapcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.huawei.map.mapapi.MapUtils;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.utils.SpatialRelationUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Distances, nearest points on a line and the Mercator plane, checked against values worked out
 * here from the textbook formulas.
 */
public class GeoMathTest {

    /**
     * The WGS 84 equatorial radius in metres.
     */
    private static final double R = 6378137.0;

    /**
     * Half the side of the square Mercator plane, about 20,037,508 m.
     */
    private static final double HALF = Math.PI * R;

    @Test
    public void lineDistanceIsTheGreatCircleDistance() {
        double degree = MapUtils.calculateLineDistance(new LatLng(0, 0), new LatLng(1, 0));
        // One degree of latitude is about 111.2 km on any Earth-sized sphere.
        assertEquals(111200, degree, 250);
        // Any pair: the angle between the two unit vectors.
        double[] a = unit(30, 45);
        double[] b = unit(-20, 100);
        // The dot product of two unit vectors is the cosine of the central angle. The distance
        // divided by one degree's length must give that angle in degrees.
        double angle = Math.acos(a[0] * b[0] + a[1] * b[1] + a[2] * b[2]);
        assertEquals(Math.toDegrees(angle),
                MapUtils.calculateLineDistance(new LatLng(30, 45), new LatLng(-20, 100)) / degree, 1e-7);
        // A null end gives NaN rather than an exception.
        assertTrue(Double.isNaN(MapUtils.calculateLineDistance(null, new LatLng(0, 0))));
    }

    @Test
    public void nearestPointOnPolylineIsTheFootOnTheClosestSegment() {
        // East along the equator to longitude 2, then north to latitude 2.
        List<LatLng> line = Arrays.asList(new LatLng(0, 0), new LatLng(0, 2), new LatLng(2, 2));
        // Foot inside the second segment, nearer than the first segment's end.
        Pair<Integer, LatLng> near = SpatialRelationUtil.calShortestDistancePoint(line, new LatLng(1, 3));
        assertEquals(1, (int) near.first);
        assertEquals(new LatLng(1, 2), near.second);
        // Equally near both segments: the earlier one wins.
        near = SpatialRelationUtil.calShortestDistancePoint(line, new LatLng(1, 1));
        assertEquals(0, (int) near.first);
        assertEquals(new LatLng(0, 1), near.second);
        // Beyond the start, the start vertex itself.
        near = SpatialRelationUtil.calShortestDistancePoint(line, new LatLng(-1, -1));
        assertEquals(0, (int) near.first);
        assertEquals(new LatLng(0, 0), near.second);
        // A vertex on the line gives its own index.
        near = SpatialRelationUtil.calShortestDistancePoint(line, new LatLng(2, 2));
        // The last vertex gives 2, although the last segment starts at index 1.
        assertEquals(2, (int) near.first);
        // Fewer than two points make no segment, and the result is null.
        assertNull(SpatialRelationUtil.calShortestDistancePoint(Collections.singletonList(new LatLng(0, 0)),
                new LatLng(1, 1)));
    }

    @Test
    public void mercatorPlaneAndBack() {
        // y = R ln tan(45° + lat / 2); at 30° that is R ln sqrt(3). Plane origin at (-180, south).
        double x = HALF * 1.25;
        double y = HALF + R * 0.5 * Math.log(3);
        assertPoint(x, y, CoordinateConvertor.lonlatToMeter(45, 30), 1e-6);
        // Longitude stops at ±180; beyond about 85.05° the square plane is full.
        assertPoint(2 * HALF, 2 * HALF, CoordinateConvertor.lonlatToMeter(200, 89), 1e-6);
        // Below about -85.05 latitude, y bottoms out at 0.
        assertPoint(0, 0, CoordinateConvertor.lonlatToMeter(-180, -85.2), 1e-6);
        assertPoint(45, 30, CoordinateConvertor.meterTolonlat(x, y), 1e-9);

        IPoint geo = new IPoint();
        MapProjection.lonlat2Geo(45, 30, geo);
        // geo holds whole metres, truncated rather than rounded.
        assertEquals((int) x, geo.x);
        assertEquals((int) y, geo.y);
        DPoint back = new DPoint();
        MapProjection.geo2LonLat(geo.x, geo.y, back);
        // Whole metres: within 1e-5 degree.
        assertPoint(45, 30, back, 1e-5);
    }

    private static double[] unit(double lat, double lng) {
        double phi = Math.toRadians(lat);
        double lambda = Math.toRadians(lng);
        return new double[] {Math.cos(phi) * Math.cos(lambda), Math.cos(phi) * Math.sin(lambda), Math.sin(phi)};
    }

    private static void assertPoint(double x, double y, DPoint point, double delta) {
        assertEquals("x", x, point.x, delta);
        assertEquals("y", y, point.y, delta);
    }
}
