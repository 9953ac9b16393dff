package com.huawei.map.utils;

/**
 * Checks on camera values (zoom, tilt, bearing) that are NaN or infinite when unset.
 */
final class AngleUtils {
    /**
     * A value is valid when it is a finite number; NaN marks a field left unset.
     */
    static boolean isValid(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    /**
     * A bearing counts as rotated when it is valid and, taken modulo 360, lies more than 1e-5
     * degrees from north, the same tolerance the compass uses.
     */
    static boolean isRotated(float bearing) {
        // The remainder keeps its sign and abs covers that: 360 % 360 = 0 counts as north, while
        // -90 % 360 = -90 counts as rotated.
        return isValid(bearing) && Math.abs(bearing % 360) > 1e-5f;
    }
}
