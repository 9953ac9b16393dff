/*
 * Tests that start a map, register HWMap listeners that append what they hear to the shared heard
 * list, send taps, drags and long presses through MapTestSupport and GestureTest, and then compare
 * the order and content of what was heard. Expected LatLngs come from the map's projection at the
 * same pixel as the finger, so they hold whatever the starting camera is. Marker tests place the
 * default icon by pixel so that (80, 276) lands on it.
 */
package com.huawei.map.mapapi;

import static com.huawei.map.mapapi.GestureTest.advance;
import static com.huawei.map.mapapi.GestureTest.drag;
import static com.huawei.map.mapapi.MapTestSupport.idle;
import static com.huawei.map.mapapi.MapTestSupport.startMap;
import static com.huawei.map.mapapi.MapTestSupport.tap;
import static com.huawei.map.mapapi.MapTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.map.mapapi.model.IMapGestureListener;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.Marker;
import com.huawei.map.mapapi.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 11, 13 and 24: taps and long presses on the map view reach the HWMap listeners through the
 * engine's pick.
 */
@RunWith(RobolectricTestRunner.class)
public class MapClickTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Sends only the down and then waits 1000 ms, well past the platform long-press timeout; the
     * caller sends the up itself, so it can move the finger first.
     */
    private static void longPress(MapView view, float x, float y) {
        touch(view, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y);
        advance(1000);
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    private static LatLng under(HWMap map, int x, int y) {
        return map.getProjection().fromScreenLocation(new Point(x, y));
    }

    /**
     * The default 32 x 48 px icon, anchored at its bottom centre on view pixel (80, 300).
     */
    private static Marker addMarkerAt(HWMap map, boolean draggable) {
        // The icon spans y 252 to 300 above its anchor at (80, 300), so the tap point (80, 276) is
        // its vertical middle.
        return map.addMarker(new MarkerOptions().position(under(map, 80, 300)).draggable(draggable));
    }

    @Test
    public void tapOnEmptyMapGivesTheLatLngUnderTheFingerAndTouchListenersHearIt() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        map.setOnMapClickListener(heard::add);
        map.setOnMapTouchListener(event -> heard.add("touch " + event.getActionMasked()));
        map.setIMapGestureListener(new IMapGestureListener() {
            @Override
            public void onDown(float x, float y) {
                heard.add("down " + x + "," + y);
            }

            @Override
            public void onUp(float x, float y) {
                heard.add("up " + x + "," + y);
            }

            @Override
            public void onSingleTap(float x, float y) {
                // Tap, double tap and long press are told with y from the bottom edge.
                heard.add("tap " + x + "," + y);
            }

            @Override
            public void onDoubleTap(float x, float y) {
                heard.add("double tap");
            }

            @Override
            public void onScroll(float distanceX, float distanceY) {
                heard.add("scroll");
            }

            @Override
            public void onFling(float velocityX, float velocityY) {
                heard.add("fling");
            }

            @Override
            public void onLongPress(float x, float y) {
                heard.add("long press");
            }

            @Override
            public void onMapStable() {
            }
        });
        tap(view, 100, 150);
        // The touch listener hears each event before the gesture listener does. The tap's y of 150
        // is reported as 264 because the view is 414 px tall, and the sixth entry is the LatLng
        // from the map click listener.
        assertEquals(Arrays.asList("touch 0", "down 100.0,150.0", "touch 1", "up 100.0,150.0", "tap 100.0,264.0"),
            heard.subList(0, 5));
        assertEquals(6, heard.size());
        assertAt(under(map, 100, 150), (LatLng) heard.get(5));

        heard.clear();
        drag(view, 100, 150, 200, 250);
        assertTrue(heard.contains("scroll"));
        // drag holds the finger still before lifting, so no fling is reported.
        assertEquals(-1, heard.indexOf("fling"));
    }

    @Test
    public void tapOnMarkerGivesItToTheListenerAndUnhandledOpensItsWindowAndPansToIt() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        Marker marker = addMarkerAt(map, false);
        View window = new View(view.getContext());
        map.setInfoWindowAdapter(m -> window);
        LatLng target = map.getCameraPosition().target;
        // With no listener at all, the window opens too.
        tap(view, 80, 276);
        idle();
        assertNotNull(window.getParent());
        marker.hideInfoWindow();
        map.moveCamera(CameraUpdateFactory.changeLatLng(target));
        map.setOnMapClickListener(heard::add);
        // Handled the first time, not the second.
        map.setOnMarkerClickListener(m -> heard.add(m) && heard.size() == 1);

        // The listener's first call returns true, so the marker counts as handled: no window
        // opens, the camera does not move and no map click is heard.
        tap(view, 80, 276);
        assertEquals(Arrays.asList(marker), heard);
        assertNull(window.getParent());
        assertAt(target, map.getCameraPosition().target);

        // The second call returns false, so the window opens and the camera centres on the marker,
        // but the map click listener still hears nothing.
        tap(view, 80, 276);
        idle();
        assertEquals(Arrays.asList(marker, marker), heard);
        assertNotNull(window.getParent());
        assertAt(marker.getPosition(), map.getCameraPosition().target);
    }

    @Test
    public void longPressGivesTheLatLngUnderTheFingerAndNoClick() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        map.setOnMapClickListener(latLng -> heard.add("click"));
        map.setOnMapLongClickListener(heard::add);
        longPress(view, 100, 150);
        // The up comes after the long press, and the 500 ms wait lets any pending tap fire, yet
        // only the long-click LatLng must be recorded.
        touch(view, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 150);
        advance(500);
        assertEquals(1, heard.size());
        assertAt(under(map, 100, 150), (LatLng) heard.get(0));
    }

    @Test
    public void longPressMoveAndReleaseDragADraggableMarkerAndLeaveItUnderTheFinger() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        Marker marker = addMarkerAt(map, true);
        map.setOnMapLongClickListener(latLng -> heard.add("long click"));
        map.setOnMarkerDragListener(new HWMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker m) {
                heard.add("start " + m.equals(marker));
            }

            @Override
            public void onMarkerDrag(Marker m) {
                if (!heard.contains("drag")) {
                    heard.add("drag");
                }
            }

            @Override
            public void onMarkerDragEnd(Marker m) {
                heard.add("end " + m.equals(marker));
            }
        });
        LatLng target = map.getCameraPosition().target;
        long down = SystemClock.uptimeMillis();
        // The long press starts on the draggable icon, then the finger moves 30 px right and up
        // four times, to (110, 246), (140, 216), (170, 186) and (200, 156), where it lifts.
        longPress(view, 80, 276);
        for (int i = 1; i <= 4; i++) {
            touch(view, down, MotionEvent.ACTION_MOVE, 80 + 30 * i, 276 - 30 * i);
        }
        touch(view, down, MotionEvent.ACTION_UP, 200, 156);
        idle();
        // The long-click listener is not heard, since the press became a marker drag; onMarkerDrag
        // is recorded only once however often it fires.
        assertEquals(Arrays.asList("start true", "drag", "end true"), heard);
        // After the drag the marker's position is the LatLng under the lift pixel.
        assertAt(under(map, 200, 156), marker.getPosition());
        // Dragging a marker must not pan the camera.
        assertAt(target, map.getCameraPosition().target);
    }
}
