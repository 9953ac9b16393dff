package com.huawei.map.mapapi.utils;

import android.util.Pair;

import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapcore.DPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * the class for spatial relation
 */

public class SpatialRelationUtil {
    /**
     * calculate the nearest point of two points on the polyline.
     * There are at least two coordinates inside a polyline.
     * return the the first coordinate index of the nearest point in the polyline and the nearest point
     * the nearest point may not be in the polyline, and is not equal to all the points in the polyline
     *
     * @param latLngList used for calculating Nearest Point
     * @param latLng     used for calculating Nearest Point
     * @return Nearest Point, return null if it is not supported
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> latLngList, LatLng latLng) {
        // Any vertex equal to latLng returns that vertex's index at once, before the segment
        // search runs.
        int index = 0;
        List<DPoint> dPointList = new ArrayList<>();
        for (LatLng latLngPoint : latLngList) {
            // Latitude goes into x and longitude into y, so distances below are measured in raw
            // degrees, not metres.
            dPointList.add(new DPoint(latLngPoint.latitude, latLngPoint.longitude));
            if (latLngPoint.equals(latLng)) {
                return new Pair<>(index, latLng);
            }
            index++;
        }
        Pair<Integer, DPoint> result = calShortestDistancePoint(dPointList, new DPoint(latLng.latitude, latLng.longitude));
        if (result != null) {
            // x holds latitude and y holds longitude, matching the order used when the list was
            // built.
            return new Pair<>(result.first, new LatLng(result.second.x, result.second.y));
        }
        return null;
    }

    /**
     * calculate the nearest point of two points on the polyline.
     * There are at least two coordinates inside a polyline.
     * return the the first coordinate index of the nearest point in the polyline and the nearest point
     * the nearest point may not be in the polyline, and is not equal to all the points in the polyline
     *
     * @param points used for calculating Nearest Point
     * @param dPoint    used for calculating Nearest Point
     * @return Nearest Point, return null if the polyline has fewer than two points
     */
    public static Pair<Integer, DPoint> calShortestDistancePoint(List<DPoint> points, DPoint dPoint) {
        // A single point or an empty list has no segment, so the result is null.
        if (points.size() < 2) {
            return null;
        }

        DPoint tempStartPoint = null;
        DPoint tempEndPoint = null;
        double minDistance = 0;
        Pair<Integer, DPoint> result = null;
        // Each pass handles the segment from point i to point i + 1, and the returned index is
        // that segment's start.
        for (int i = 0; i < points.size() - 1; i++) {
            if (i == 0) {
                tempStartPoint = points.get(i);
                if (isSamePoint(tempStartPoint, dPoint)) {
                    return new Pair<>(i, dPoint);
                }
            } else {
                // the previous segment's end point starts the current segment
                tempStartPoint = tempEndPoint;
            }
            tempEndPoint = points.get(i + 1);
            // An end vertex within 1e-6 of dPoint returns i + 1, the vertex's own index.
            if (isSamePoint(tempEndPoint, dPoint)) {
                return new Pair<>(i + 1, dPoint);
            }
            // A null element ends the scan and returns the best match found so far, or null if
            // there is none.
            if (tempStartPoint == null || tempEndPoint == null) {
                return result;
            }
            double pX = dPoint.x;
            double pY = dPoint.y;
            double x1 = tempStartPoint.x;
            double y1 = tempStartPoint.y;
            double x2 = tempEndPoint.x;
            double y2 = tempEndPoint.y;
            // r is the dot product of the segment and start-to-point vectors. For segment
            // (0,0)-(2,0) and point (1,1), r = 2 and the squared length is 4, so the fraction is
            // 0.5, the foot is (1,0) and the distance is 1.
            double r = ((x2 - x1) * (pX - x1) + (y2 - y1) * (pY - y1));
            Pair<Double, DPoint> e;
            if (r <= 0) {
                e = new Pair<>(Math.sqrt((pX - x1) * (pX - x1) + (pY - y1) * (pY - y1)), new DPoint(x1, y1));
            } else if (r >= ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1))) {
                e = new Pair<>(Math.sqrt((pX - x2) * (pX - x2) + (pY - y2) * (pY - y2)), new DPoint(x2, y2));
            } else {
                r = r / ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
                double px = x1 + (x2 - x1) * r;
                double py = y1 + (y2 - y1) * r;
                e = new Pair<>(Math.sqrt((px - pX) * (px - pX) + (py - pY) * (py - pY)), new DPoint(px, py));
            }
            // Strict comparison, so on equal distances the earlier segment is kept.
            if (result == null || minDistance > e.first) {
                minDistance = e.first;
                result = new Pair<>(i, e.second);
            }
        }
        return result;
    }

    /**
     * Both axes must differ by less than 1e-6, and a null point never matches.
     */
    private static boolean isSamePoint(DPoint p1, DPoint p2) {
        if (p2 != null && p1 != null && Math.abs(p2.x - p1.x) < 1e-6 && Math.abs(p2.y - p1.y) < 1e-6) {
            return true;
        }
        return false;
    }
}
