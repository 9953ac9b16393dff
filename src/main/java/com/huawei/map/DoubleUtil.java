/*
 * Treats two doubles as equal when their absolute difference is below 1e-7.
 */
package com.huawei.map;

/**
 * double类型的工具类
 *
 */
final class DoubleUtil {
    static boolean approxEquals(double a, double b) {
        double threshold = 0.0000001;
        return Math.abs(a - b) < threshold;
    }
}
