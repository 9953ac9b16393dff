/*
 * Tests a single point, given as float x and y, for acceptance.
 */
package com.huawei.map.utils;

interface PointFilter {

    boolean accept(float x, float y);
}
