/*
 * Static helpers for the map implementation: exact comparison of two locations, approximate
 * comparison of two floats, a check on a map type code, and removal of every overlay in a list.
 */
package com.huawei.map.utils;

import android.location.Location;

import com.huawei.map.mapcore.interfaces.IOverLay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MapImplUtils {
    /**
     * A boxed Float, unboxed at each comparison; two values count as equal only when they differ
     * by strictly less than 0.000001.
     */
    private static final Float EPSILON = 0.000001f;

    /**
     * Compares longitude, latitude, bearing and accuracy by bit pattern, so NaN matches NaN while
     * 0.0 and -0.0 differ. A null first location gives false.
     */
    static boolean isSameLocation(Location location, Location other) {
        return location != null && MapImplUtils.isSameDoubleBits(location.getLongitude(), other.getLongitude()) && MapImplUtils.isSameDoubleBits(location.getLatitude(), other.getLatitude()) && MapImplUtils.isSameFloatBits(location.getBearing(), other.getBearing()) && MapImplUtils.isSameFloatBits(location.getAccuracy(), other.getAccuracy());
    }

    private static boolean isSameDoubleBits(double first, double second) {
        if (Double.doubleToLongBits(first) == Double.doubleToLongBits(second)) {
            return true;
        }
        return false;
    }

    private static boolean isSameFloatBits(float first, float second) {
        if (Float.floatToIntBits(first) == Float.floatToIntBits(second)) {
            return true;
        }
        return false;
    }

    /**
     * For example, 0.1f and 0.1000005f count as equal here; a NaN operand always gives false,
     * because the comparison fails.
     */
    static boolean isNearlyEqual(float first, float second) {
        if (Math.abs(first - second) < MapImplUtils.EPSILON) {
            return true;
        }
        return false;
    }

    /**
     * Only the map types 1 to 4 are accepted.
     */
    static boolean isValidMapType(int mapType) {
        return mapType == 4 || mapType == 2 || mapType == 3 || mapType == 1;
    }

    static void clearOverlays(List<?> overlays) {
        if (overlays == null || overlays.isEmpty()) {
            return;
        }
        // Iterates a copy, so the loop does not depend on the original list while each overlay's
        // remove() runs. Items that are not IOverLay are skipped, but the final clear still drops
        // them.
        ArrayList copy = new ArrayList();
        copy.addAll(overlays);
        Iterator iterator = copy.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if ((item instanceof IOverLay)) {
                ((IOverLay) item).remove();
            }
        }
        copy.clear();
        overlays.clear();
    }
}
