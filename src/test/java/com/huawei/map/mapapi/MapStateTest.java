/*
 * Tests map state set and read through HWMap, MapView and the widgets found inside the view, each
 * on a fresh map started by MapTestSupport. They cover start options, restore from a saved bundle,
 * map type and traffic, indoor building info with its floor picker and listener, a location source
 * feeding my-location and its button, and screenshots. Callbacks write into lists or one-element
 * arrays that the test then checks, usually after idle() has run the main looper's posted work.
 * Two helpers compare cameras within tolerances and tap a picker row at a computed height.
 */
package com.huawei.map.mapapi;

import static com.huawei.map.mapapi.GestureTest.advance;
import static com.huawei.map.mapapi.MapTestSupport.find;
import static com.huawei.map.mapapi.MapTestSupport.idle;
import static com.huawei.map.mapapi.MapTestSupport.startMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.IndoorBuildingInfo;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.utils.ButtonView;
import com.huawei.map.utils.CompassView;
import com.huawei.map.utils.IndoorFloorPicker;
import com.huawei.map.utils.ScaleBarView;
import com.huawei.map.utils.ZoomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Map state through the public API: start options and restore, map type, traffic, indoor, my
 * location, screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class MapStateTest {

    /**
     * Compares field by field within tolerances, not by equals: 1e-6 degrees for the target, and
     * 1e-4 for zoom, tilt and bearing.
     */
    private static void assertCamera(CameraPosition expected, CameraPosition actual) {
        assertEquals(expected.target.latitude, actual.target.latitude, 1e-6);
        assertEquals(expected.target.longitude, actual.target.longitude, 1e-6);
        assertEquals(expected.zoom, actual.zoom, 1e-4);
        assertEquals(expected.tilt, actual.tilt, 1e-4);
        assertEquals(expected.bearing, actual.bearing, 1e-4);
    }

    @Test
    public void optionsStartTheMapAndSavedStateReopensAtTheSavedCamera() {
        CameraPosition start = new CameraPosition(new LatLng(48.85, 2.35), 12f, 30f, 45f);
        // The options also hide the zoom controls and show the compass and scale bar; the checks
        // below look for those widgets in the view tree.
        MapView view = startMap(new HWMapOptions().camera(start).mapType(2).zoomControlsEnabled(false)
                .compassEnabled(true).scaleControlsEnabled(true).rotateGesturesEnabled(false));
        HWMap map = view.getMap();
        assertCamera(start, map.getCameraPosition());
        assertEquals(2, map.getMapType());
        assertFalse(map.getUiSettings().isRotateGesturesEnabled());
        // Disabled zoom controls are expected to be INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, find(view, ZoomView.class).getVisibility());
        assertEquals(View.VISIBLE, find(view, CompassView.class).getVisibility());
        assertEquals(View.VISIBLE, find(view, ScaleBarView.class).getVisibility());

        // A camera far from the start one, so the restore check below cannot pass on the start
        // camera.
        CameraPosition moved = new CameraPosition(new LatLng(-33.86, 151.2), 9f, 10f, 20f);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(moved));
        Bundle state = new Bundle();
        // The state is saved before onDestroy, as an activity would do it.
        view.onSaveInstanceState(state);
        view.onDestroy();

        // Null options plus the saved bundle: the camera and map type 2 must come from the bundle
        // alone.
        HWMap restored = startMap(null, state).getMap();
        assertCamera(moved, restored.getCameraPosition());
        assertEquals(2, restored.getMapType());
    }

    @Test
    public void mapTypeAndTraffic() {
        HWMap map = startMap(null).getMap();
        map.setMapType(3);
        // The test expects this second call to leave type 3 in place, so 7 is not taken as a map
        // type.
        map.setMapType(7);
        assertEquals(3, map.getMapType());
        map.setTrafficEnabled(true);
        assertTrue(map.isTrafficEnabled());
        map.setTrafficEnabled(false);
        assertFalse(map.isTrafficEnabled());
    }

    @Test
    public void indoorBuildingInfoSwitchesFloorsForPickerAndListener() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        List<String> heard = new ArrayList<>();
        map.setOnIndoorBuildingActiveListener(info -> heard.add(info.activeFloorName));
        IndoorBuildingInfo info = new IndoorBuildingInfo();
        info.poiid = "mall";
        info.floor_names = new String[] {"B1", "F1", "F2"};
        info.activeFloorName = "F1";
        map.setIndoorBuildingInfo(info);
        // idle() runs posted work, so a listener call made from the looper would have arrived
        // before the emptiness check.
        idle();
        // The same info is sent again below, once indoor is on, and that time it reaches the
        // listener.
        assertTrue("indoor off: no switch", heard.isEmpty());

        map.setIndoorEnabled(true);
        map.getUiSettings().setIndoorSwitchEnabled(true);
        map.setIndoorBuildingInfo(info);
        idle();
        info.activeFloorName = "F2";
        map.setIndoorBuildingInfo(info);
        idle();
        // One call for each info sent while indoor is on: F1, then F2.
        assertEquals(List.of("F1", "F2"), heard);
        IndoorFloorPicker picker = find(view, IndoorFloorPicker.class);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The picker marks the active floor by its text colour; see highlighted().
        assertEquals("F2", highlighted(picker));

        // A tap on the row below the centre switches to F1, again after the app set F2 back.
        tapRow(picker, 3);
        // The app puts F2 back after the first tap. The second tap must then move to F1 again, so
        // the picker is expected to follow the app's value.
        info.activeFloorName = "F2";
        map.setIndoorBuildingInfo(info);
        advance(1000);
        tapRow(picker, 3);
        // Traced: F1 and F2 from the two infos sent, F1 from the first tap, F2 from the app's
        // reset and F1 from the second tap.
        assertEquals(List.of("F1", "F2", "F1", "F2", "F1"), heard);
        // Another building is coloured at the row shown.
        IndoorBuildingInfo tower = new IndoorBuildingInfo();
        tower.poiid = "tower";
        tower.floor_names = new String[] {"L1", "L2", "L3"};
        tower.activeFloorName = "L2";
        // A building with a different poiid; its active floor L2 must be the row marked, not a row
        // left over from the mall.
        map.setIndoorBuildingInfo(tower);
        idle();
        assertEquals("L2", highlighted(picker));
    }

    /**
     * Reads the rows of the picker's first child and returns the text of the one drawn in the
     * given colour. If several match, the last wins; if none match, the result is null.
     */
    private static String highlighted(IndoorFloorPicker picker) {
        LinearLayout rows = (LinearLayout) picker.getChildAt(0);
        String highlighted = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getCurrentTextColor() == Color.parseColor("#0288ce")) {
                highlighted = row.getText().toString();
            }
        }
        return highlighted;
    }

    /**
     * A tap on the given row of the picker's five, then a second for the scroll to settle.
     */
    private static void tapRow(IndoorFloorPicker picker, int row) {
        // Vertical centre of a row, taking five rows of equal height. For row 3 on a 250 px
        // picker: 250 / 5 * 3.5 = 175, inside the fourth row, just below the middle row (row 2).
        float y = picker.getHeight() / 5f * (row + 0.5f);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp at x = 10, so the picker sees a quick tap, not a
            // drag.
            MotionEvent event = MotionEvent.obtain(time, time, action, 10, y, 0);
            picker.dispatchTouchEvent(event);
            event.recycle();
        }
        advance(1000);
    }

    @Test
    public void locationSourceMovesMyLocationAndButtonReturnsToIt() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        // A one-element array lets the anonymous LocationSource hand the listener it is given out
        // to the test. activate sets it and deactivate clears it, so it also shows whether the
        // source is active.
        LocationSource.OnLocationChangedListener[] feed = new LocationSource.OnLocationChangedListener[1];
        map.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                feed[0] = listener;
            }

            @Override
            public void deactivate() {
                feed[0] = null;
            }
        });
        List<Location> heard = new ArrayList<>();
        map.setOnMyLocationChangeListener(heard::add);
        int[] clicks = new int[1];
        // The first click sets the count to 1 and returns false (not consumed). The second sets it
        // to 2 and returns true, consuming the click.
        map.setOnMyLocationButtonClickListener(() -> ++clicks[0] > 1);
        map.setMyLocationEnabled(true);
        map.setMyLocationRotateAngle(45f);
        assertNull("no fix, no location", map.getMyLocation());
        Location fix = new Location("test");
        fix.setLatitude(52.52);
        fix.setLongitude(13.40);
        // The fix is pushed through the listener the map handed to activate(); that listener
        // exists only once my-location is enabled.
        feed[0].onLocationChanged(fix);
        // The change listener gets the very Location object that was fed in.
        assertSame(fix, heard.get(0));
        assertEquals(52.52, map.getMyLocation().getLatitude(), 1e-9);
        map.setMyLocationRotateAngle(90f);
        // The rotate angle set after the fix shows up as the bearing of the current location.
        assertEquals(90f, map.getMyLocation().getBearing(), 1e-6);

        ButtonView button = find(view, ButtonView.class);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The first click is not consumed, so the camera moves to the fix's longitude, 13.40.
        button.performClick();
        idle();
        assertEquals(13.40, map.getCameraPosition().target.longitude, 1e-6);
        // The camera is moved away so the second click's effect can be seen.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        button.performClick();
        idle();
        assertEquals("a consuming listener keeps the camera", 0, map.getCameraPosition().target.longitude, 1e-6);

        // Disabling is expected to deactivate the source, drop the location and hide the button.
        map.setMyLocationEnabled(false);
        assertNull(feed[0]);
        assertNull(map.getMyLocation());
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void screenshotHasTheViewSize() {
        MapView view = startMap(null);
        // Holds the bitmap from the one-argument callback, the only overload this test checks.
        Bitmap[] shot = new Bitmap[1];
        view.getMap().getMapScreenShot(new HWMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                shot[0] = bitmap;
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int code) {
            }
        });
        // Runs posted work so that a screenshot delivered through the looper has arrived before
        // the asserts.
        idle();
        assertNotNull(shot[0]);
        // The shot must match the view's laid-out size in both dimensions.
        assertEquals(view.getWidth(), shot[0].getWidth());
        assertEquals(view.getHeight(), shot[0].getHeight());
    }
}
