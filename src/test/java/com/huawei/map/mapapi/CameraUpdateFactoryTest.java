package com.huawei.map.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;

import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.mapcore.MapMessage;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each CameraUpdateFactory update lands in the camera message fields that the move applies, and
 * only in those.
 */
public class CameraUpdateFactoryTest {

    private static final LatLng POINT = new LatLng(1.5, 2.5);

    private static final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(-1, 2), new LatLng(3, 4));

    @Test
    public void everyFactorySetsItsOwnFields() throws Exception {
        assertEquals("{zoomDelta=1.0}", form(CameraUpdateFactory.zoomIn()));
        assertEquals("{zoomDelta=-1.0}", form(CameraUpdateFactory.zoomOut()));
        assertEquals("{zoomDelta=2.5}", form(CameraUpdateFactory.zoomBy(2.5f)));
        assertEquals("{screenPoint=10,20, zoomDelta=-0.5}", form(CameraUpdateFactory.zoomBy(-0.5f, new Point(10, 20))));
        assertEquals("{scrollX=5.0, scrollY=-7.0}", form(CameraUpdateFactory.scrollBy(5f, -7f)));
        assertEquals("{zoom=12.0}", form(CameraUpdateFactory.zoomTo(12f)));
        assertEquals("{bearing=45.0, target=1.5,2.5, tilt=30.0, zoom=12.5}",
                form(CameraUpdateFactory.newCameraPosition(new CameraPosition(POINT, 12.5f, 30f, 45f))));
        assertEquals("{target=1.5,2.5, zoom=4.0}", form(CameraUpdateFactory.newLatLng(POINT)));
        assertEquals("{target=1.5,2.5, zoom=9.0}", form(CameraUpdateFactory.newLatLngZoom(POINT, 9f)));
        assertEquals("{target=1.5,2.5}", form(CameraUpdateFactory.changeLatLng(POINT)));
        assertEquals("{bearing=30.0}", form(CameraUpdateFactory.changeBearing(30f)));
        assertEquals("{tilt=45.0}", form(CameraUpdateFactory.changeTilt(45f)));
        // An IPoint is a Point too: the update must rotate about it, not zoom about it.
        assertEquals("{bearing=10.0, mapPoint=100,200, useGeoPoint=true}",
                form(CameraUpdateFactory.changeBearingGeoCenter(370f, new IPoint(100, 200))));
        assertEquals("{bounds=-1.0,2.0..3.0,4.0, padding=[8.0, 8.0, 8.0, 8.0]}",
                form(CameraUpdateFactory.newLatLngBounds(BOUNDS, 8)));
        assertEquals("{bounds=-1.0,2.0..3.0,4.0, padding=[8.0, 8.0, 8.0, 8.0], paddingX=300.0, paddingY=200.0}",
                form(CameraUpdateFactory.newLatLngBounds(BOUNDS, 300, 200, 8)));
        // Given as top, bottom, left, right; kept as left, right (checked against the width), then
        // top, bottom (checked against the height).
        assertEquals("{bounds=-1.0,2.0..3.0,4.0, padding=[3.0, 4.0, 1.0, 2.0]}",
                form(CameraUpdateFactory.newLatLngBoundsRect(BOUNDS, 1, 2, 3, 4)));
    }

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

    /**
     * The message's set fields, by name: unset ones (null, NaN, zero, false) are left out.
     */
    private static String form(CameraUpdate update) throws Exception {
        MapMessage message = update.getCameraUpdateFactoryDelegate();
        Map<String, String> parts = new TreeMap<>();
        for (Field field : message.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                put(parts, field.getName(), field.get(message));
            }
        }
        put(parts, "bearing", message.getBearing());
        return parts.toString();
    }

    private static void put(Map<String, String> parts, String name, Object value) {
        String text;
        if (value == null || Boolean.FALSE.equals(value)) {
            return;
        } else if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (Double.isNaN(number) || number == 0) {
                return;
            }
            text = String.valueOf(number);
        } else if (value instanceof LatLng) {
            text = ((LatLng) value).latitude + "," + ((LatLng) value).longitude;
        } else if (value instanceof LatLngBounds) {
            LatLngBounds bounds = (LatLngBounds) value;
            text = bounds.southwest.latitude + "," + bounds.southwest.longitude + ".."
                    + bounds.northeast.latitude + "," + bounds.northeast.longitude;
        } else if (value instanceof Point) {
            text = ((Point) value).x + "," + ((Point) value).y;
        } else if (value instanceof double[]) {
            text = Arrays.toString((double[]) value);
        } else {
            text = String.valueOf(value);
        }
        parts.put(name, text);
    }
}
