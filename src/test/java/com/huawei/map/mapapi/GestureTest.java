/*
 * Builds MotionEvent sequences through MapTestSupport.touch and touch2, giving all events of a
 * gesture one shared down time and moving the main looper's clock between moves, so timing and
 * velocity come from those gaps. The tests then read the camera and the projection to check pans,
 * zooms, rotations and tilts, and check again after the matching UiSettings switch is turned off.
 * drag, advance and turnCounterClockwise are package-visible statics, and InnerMapTest and
 * MapClickTest reuse them.
 */
package com.huawei.map.mapapi;

import static com.huawei.map.mapapi.MapTestSupport.idle;
import static com.huawei.map.mapapi.MapTestSupport.startMap;
import static com.huawei.map.mapapi.MapTestSupport.touch;
import static com.huawei.map.mapapi.MapTestSupport.touch2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.IntFunction;

/**
 * Job 9: MotionEvents on the map view move the camera through TouchInputHandler, MapController
 * and the engine, and the UiSettings switches stop them.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /**
     * Runs the paused main looper for the given number of milliseconds, which moves
     * SystemClock.uptimeMillis forward and fires any tasks that come due.
     */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * One finger from (x0, y0) to (x1, y1) in four moves, held still before it lifts (no fling).
     */
    static void drag(MapView view, float x0, float y0, float x1, float y1) {
        // Every event of the gesture reuses this down time, as the platform expects for a single
        // gesture.
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i++) {
            advance(10);
            // The finger moves in quarter steps: from (100, 100) to (200, 250) the moves land at
            // (125, 137.5), (150, 175), (175, 212.5) and (200, 250).
            touch(view, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        // Robolectric's VelocityTracker ignores the lift's time: a still move ends the motion.
        advance(300);
        touch(view, down, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, down, MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    /**
     * Two fingers put down at start {xA, yA, xB, yB}, moved to step(i) for i = 1..4 (the looper run
     * after each move), then lifted.
     */
    private static void twoFingers(MapView view, float[] start, IntFunction<float[]> step) {
        long down = SystemClock.uptimeMillis();
        float[] p = start;
        // The first finger goes down as a one-pointer event, and the second joins with
        // ACTION_POINTER_DOWN.
        touch(view, down, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch2(view, down, MotionEvent.ACTION_POINTER_DOWN, p[0], p[1], p[2], p[3]);
        for (int i = 1; i <= 4; i++) {
            advance(10);
            p = step.apply(i);
            touch2(view, down, MotionEvent.ACTION_MOVE, p[0], p[1], p[2], p[3]);
            idle();
        }
        // The second finger lifts before the first, which mirrors the order of the down events.
        touch2(view, down, MotionEvent.ACTION_POINTER_UP, p[0], p[1], p[2], p[3]);
        touch(view, down, MotionEvent.ACTION_UP, p[0], p[1]);
        idle();
    }

    /**
     * Fingers 180 px apart about (x, y) spread to 340 px (a pinch starts only above about 170 px).
     */
    private static void pinchOut(MapView view, float x, float y) {
        // The gap grows by 40 px at each step, to 220, 260, 300 and 340 px, while the centre stays
        // at (x, y).
        twoFingers(view, new float[] {x, y - 90, x, y + 90}, i -> new float[] {x, y - 90 - 20 * i, x, y + 90 + 20 * i});
    }

    private static void doubleTap(MapView view) {
        for (int i = 0; i < 2; i++) {
            long down = SystemClock.uptimeMillis();
            // Both taps hit (160, 200) and are 100 ms apart, well inside the platform's double-tap
            // timeout.
            touch(view, down, MotionEvent.ACTION_DOWN, 160, 200);
            touch(view, down, MotionEvent.ACTION_UP, 160, 200);
            advance(100);
        }
        // The extra 500 ms takes the looper past the double-tap timeout, so any delayed callback
        // has run before the camera is read.
        advance(500);
    }

    /**
     * The line between two fingers turns 8, 16, 24 and 32 degrees counter-clockwise about (160, 200).
     */
    static void turnCounterClockwise(MapView view) {
        twoFingers(view, new float[] {110, 200, 210, 200}, i -> {
            // The fingers sit 50 px either side of (160, 200) at angle 8i degrees, with the left
            // one moving down and the right one moving up. At i = 4 the angle is 32 degrees, so dx
            // is about 42.4 and dy about 26.5, giving (117.6, 226.5) and (202.4, 173.5).
            double a = Math.toRadians(8 * i);
            float dx = (float) (50 * Math.cos(a));
            float dy = (float) (50 * Math.sin(a));
            return new float[] {160 - dx, 200 + dy, 160 + dx, 200 - dy};
        });
    }

    @Test
    public void dragPansThePointUnderTheFingerUnlessScrollGesturesAreOff() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        // The LatLng under the finger at the start must end up under the lift point, which means
        // the map follows the finger one to one and does not fling.
        LatLng grabbed = map.getProjection().fromScreenLocation(new Point(100, 100));
        drag(view, 100, 100, 200, 250);
        LatLng under = map.getProjection().fromScreenLocation(new Point(200, 250));
        assertEquals(grabbed.latitude, under.latitude, 1e-6);
        assertEquals(grabbed.longitude, under.longitude, 1e-6);

        // With scroll gestures off, a drag must leave the target unchanged to 1e-9 degrees.
        map.getUiSettings().setScrollGesturesEnabled(false);
        LatLng target = map.getCameraPosition().target;
        drag(view, 200, 250, 100, 100);
        assertEquals(target.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(target.longitude, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void pinchAndDoubleTapZoomUnlessZoomGesturesAreOff() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        float zoom = map.getCameraPosition().zoom;
        pinchOut(view, 160, 200);
        float pinched = map.getCameraPosition().zoom;
        // Spreading the fingers from 180 to 340 px must raise the zoom by more than half a level.
        assertTrue(pinched > zoom + 0.5f);
        doubleTap(view);
        // A double tap adds exactly one level on top of the pinch.
        assertEquals(pinched + 1, map.getCameraPosition().zoom, 1e-4f);

        // With zoom gestures off, neither the pinch nor the double tap may change the zoom.
        map.getUiSettings().setZoomGesturesEnabled(false);
        pinchOut(view, 160, 200);
        doubleTap(view);
        assertEquals(pinched + 1, map.getCameraPosition().zoom, 1e-4f);
    }

    @Test
    public void pinchZoomsAboutTheCentreUnlessScaleByMapCenterIsOff() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        LatLng target = map.getCameraPosition().target;
        // The pinch is off-centre at (100, 180), yet by default the target stays put because
        // scaling is about the map centre.
        pinchOut(view, 100, 180);
        assertEquals(target.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(target.longitude, map.getCameraPosition().target.longitude, 1e-9);

        map.getUiSettings().setGestureScaleByMapCenter(false);
        // With centre scaling off, the LatLng under the pinch focus must stay under (100, 180)
        // after the zoom.
        LatLng focus = map.getProjection().fromScreenLocation(new Point(100, 180));
        float zoom = map.getCameraPosition().zoom;
        pinchOut(view, 100, 180);
        assertTrue(map.getCameraPosition().zoom > zoom + 0.5f);
        LatLng under = map.getProjection().fromScreenLocation(new Point(100, 180));
        assertEquals(focus.latitude, under.latitude, 1e-6);
        assertEquals(focus.longitude, under.longitude, 1e-6);
    }

    @Test
    public void twoFingersTurnedCounterClockwiseTurnTheBearing() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        float bearing = map.getCameraPosition().bearing;
        turnCounterClockwise(view);
        // Bearing rises by the full 32-degree turn, and the modulo handles wrap-around: a start of
        // 340 expects 12.
        assertEquals((bearing + 32) % 360, map.getCameraPosition().bearing, 0.01f);
    }

    @Test
    public void twoFingersPushedUpTiltTheMap() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        CameraPosition before = map.getCameraPosition();
        // Both fingers rise 30 px per step and stay 100 px apart, so the gesture is a 120 px push
        // with no spread or turn.
        twoFingers(view, new float[] {110, 300, 210, 300}, i -> new float[] {110, 300 - 30 * i, 210, 300 - 30 * i});
        CameraPosition after = map.getCameraPosition();
        // 120 px up on a 414 px view; a whole view height is 90 degrees.
        assertEquals(before.tilt + 120 * 90f / 414, after.tilt, 0.01f);
        // Tilting must not pan the target's latitude.
        assertEquals(before.target.latitude, after.target.latitude, 1e-9);
    }
}
