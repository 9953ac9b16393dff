package com.huawei.map.mapapi;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A CameraUpdateFactory update needs its position or bounds: without one there is no update. What
 * each update does to the camera is checked on a map in CameraTest.
 */
public class CameraUpdateFactoryTest {

    /**
     * Each factory gets null where its position or bounds go; the other arguments are ordinary
     * values, so only the missing position decides the null result.
     */
    @Test
    public void missingPositionOrBoundsGiveNoUpdate() {
        assertNull(CameraUpdateFactory.newCameraPosition(null));
        assertNull(CameraUpdateFactory.newLatLng(null));
        assertNull(CameraUpdateFactory.newLatLngZoom(null, 3f));
        assertNull(CameraUpdateFactory.changeLatLng(null));
        assertNull(CameraUpdateFactory.newLatLngBounds(null, 8));
        assertNull(CameraUpdateFactory.newLatLngBounds(null, 300, 200, 8));
        assertNull(CameraUpdateFactory.newLatLngBoundsRect(null, 1, 2, 3, 4));
    }
}
