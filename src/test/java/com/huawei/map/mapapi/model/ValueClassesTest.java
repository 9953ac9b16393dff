/*
 * Checks LatLng clamping and wrapping, LatLngBounds built from points, and that every listed
 * Parcelable survives being written to a Parcel and read back through readParcelable.
 * assertSameState does the comparison by walking the public fields and getters of the read-back
 * object recursively, so a new getter is covered without changing the test.
 */
package com.huawei.map.mapapi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.HWMapOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/**
 * LatLng normalising, the LatLngBounds builder, and Parcel round trips of the value and options
 * classes through their CREATORs.
 */
@RunWith(RobolectricTestRunner.class)
public class ValueClassesTest {

    @Test
    public void latLngClampsLatitudeAndWrapsLongitudeUnlessToldNotTo() {
        // 100 clamps to 90 while 190 wraps by 360 to −170; 180 itself becomes −180, so 180 falls
        // outside the kept range while 179.5 stays.
        double[][] cases = {
            // lat, lng in -> lat, lng out
            {100, 190, 90, -170},
            {-95, -190, -90, 170},
            {0, 180, 0, -180},
            {45, 179.5, 45, 179.5},
        };
        for (double[] c : cases) {
            LatLng point = new LatLng(c[0], c[1]);
            assertEquals(Arrays.toString(c), c[2], point.latitude, 0);
            assertEquals(Arrays.toString(c), c[3], point.longitude, 0);
        }
        // With false as the third argument, neither clamping nor wrapping is done.
        LatLng raw = new LatLng(95, 200, false);
        assertEquals(95, raw.latitude, 0);
        assertEquals(200, raw.longitude, 0);
    }

    @Test
    public void builderEnclosesEveryIncludedPointAndIgnoresNull() {
        // southwest takes the least latitude and longitude, and northeast the greatest, even when
        // they come from different points: −5 from one point and −40 from another.
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(10, 20))
                .include(null)
                .include(new LatLng(-5, 30))
                .include(new LatLng(3, -40))
                .build();
        assertEquals(new LatLng(-5, -40), bounds.southwest);
        assertEquals(new LatLng(10, 30), bounds.northeast);
    }

    @Test
    public void parcelRoundTripKeepsEveryValue() throws Exception {
        // Filled red so that sameAs compares real pixels, not only size.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        LatLngBounds bounds = new LatLngBounds(new LatLng(-1.5, 2.5), new LatLng(3.25, 4.75));
        // Fully set options are mixed with default ones (new HWMapOptions(), and a CircleOptions
        // with only a radius), so unset and null fields must round-trip too.
        List<Parcelable> values = Arrays.<Parcelable>asList(
                new HWMapOptions().camera(new CameraPosition(new LatLng(31.5, 121.25), 12.5f, 30f, 45f))
                        .mapType(3).rotateGesturesEnabled(false).tiltGesturesEnabled(false)
                        .zoomControlsEnabled(false).compassEnabled(true),
                new HWMapOptions(),
                new MarkerOptions().position(new LatLng(1.25, 2.5)).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .title("t").snippet("s").anchor(0.25f, 0.75f).rotation(33f).zIndex(7f).alpha(0.5f)
                        .visible(false).clickable(true).draggable(true).flat(true),
                new PolygonOptions().add(new LatLng(0, 0), new LatLng(0, 1), new LatLng(1, 1))
                        .strokePattern(Arrays.asList(new Dash(10), new Dot(), new Gap(5)))
                        .strokeWidth(7f).strokeColor(0xff112233).fillColor(0x44556677).zIndex(3.5f)
                        .visible(false).clickable(true),
                new CircleOptions().center(new LatLng(1.5, 2.5)).radius(120.5).strokeWidth(3f)
                        .strokeColor(0xff112233).fillColor(0x44556677).zIndex(2.5f).visible(false).clickable(true),
                new CircleOptions().radius(5),
                new GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(new LatLng(5, 6), 100f, 50f).positionFromBounds(bounds).bearing(30f)
                        .zIndex(4f).visible(false).transparency(0.25f).anchor(0.2f, 0.8f).clickable(true),
                new Poi("name", new LatLng(7, 8), "id"),
                new MyLocationStatus(true, false, true));
        for (Parcelable value : values) {
            Parcel parcel = Parcel.obtain();
            // writeParcelable records the class, so readParcelable can find its CREATOR through
            // the test's class loader.
            parcel.writeParcelable(value, 0);
            // Rewinds so that reading starts where writing began.
            parcel.setDataPosition(0);
            Object back = parcel.readParcelable(getClass().getClassLoader());
            String name = value.getClass().getSimpleName();
            // Everything written is read back, no more and no less.
            assertEquals(name + " bytes left", 0, parcel.dataAvail());
            // Recycled only after dataAvail has been read.
            parcel.recycle();
            assertSameState(name, value, back);
        }
    }

    /**
     * Compares the public fields and getters the read-back object's class offers (a Dash comes back
     * as a plain PatternItem), recursing into nested values.
     */
    private static void assertSameState(String path, Object expected, Object actual) throws Exception {
        // These values are compared by equals; a null on only one side fails here.
        if (expected == null || actual == null || expected instanceof Number || expected instanceof Boolean
                || expected instanceof String) {
            assertEquals(path, expected, actual);
            return;
        }
        if (expected instanceof Bitmap) {
            // sameAs compares dimensions, config and pixel data.
            assertTrue(path, ((Bitmap) expected).sameAs((Bitmap) actual));
            return;
        }
        // Lists are compared element by element, with the index added to the path for the failure
        // message.
        if (expected instanceof List) {
            List<?> e = (List<?>) expected;
            List<?> a = (List<?>) actual;
            assertEquals(path + ".size", e.size(), a.size());
            for (int i = 0; i < e.size(); i++) {
                assertSameState(path + "[" + i + "]", e.get(i), a.get(i));
            }
            return;
        }
        // The walk uses the read-back object's class, so only members that class has are compared.
        Class<?> type = actual.getClass();
        // expected must be an instance of that class, so the same fields and getters can be read
        // from it.
        assertTrue(path + " type", type.isInstance(expected));
        // getFields gives public fields, inherited ones included; static constants are skipped.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertSameState(path + "." + field.getName(), field.get(expected), field.get(actual));
            }
        }
        for (Method method : type.getMethods()) {
            // Only public instance getters with no arguments, named get or is followed by a
            // capital, are compared; getClass is left out by excluding members declared in Object.
            if (method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
                    && method.getDeclaringClass() != Object.class && method.getName().matches("(get|is)[A-Z].*")) {
                assertSameState(path + "." + method.getName() + "()", method.invoke(expected), method.invoke(actual));
            }
        }
    }
}
