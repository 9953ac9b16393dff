package com.huawei.map.mapapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Puts a MapView on screen in a Robolectric activity and plays touches on it.
 */
public final class MapTestSupport {
    /**
     * Static helpers only.
     */
    private MapTestSupport() {
    }

    /**
     * A MapView (made from options when given) created, shown and resumed; the first frame is drawn.
     */
    public static MapView startMap(HWMapOptions options) {
        return startMap(options, null);
    }

    /**
     * As startMap(options), with the state a MapView saved in onSaveInstanceState passed to onCreate.
     */
    public static MapView startMap(HWMapOptions options, Bundle savedState) {
        // setup() takes the activity through create, start and resume, so the map is attached to a
        // running window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = options == null ? new MapView(activity) : new MapView(activity, options);
        // onCreate gets the saved state before the view is attached. idle then runs what onResume
        // posted.
        mapView.onCreate(savedState);
        activity.setContentView(mapView);
        mapView.onResume();
        idle();
        return mapView;
    }

    /**
     * Runs everything posted to the main looper, frames included.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first view of the given type under root, depth first, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts, so a search on a ZoomView returns it.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Plain Views fail the instanceof test and skip the loop, so the result is null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Dispatches one single-pointer event at view pixels (x, y) to the map view.
     */
    public static void touch(MapView mapView, long downTime, int action, float x, float y) {
        // Event time is now. The caller's downTime ties the moves and up of one gesture to its
        // down.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        mapView.dispatchTouchEvent(event);
        // The event goes back to the pool, so nothing may keep it after dispatch returns.
        event.recycle();
    }

    /**
     * A tap (down, up) at view pixels (x, y), then a second of looper time, so that the next tap is
     * not taken for a double tap.
     */
    public static void tap(MapView mapView, float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        touch(mapView, downTime, MotionEvent.ACTION_DOWN, x, y);
        touch(mapView, downTime, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Dispatches one two-pointer event (pointer ids 0 and 1) at view pixels (x0, y0) and (x1, y1).
     * For ACTION_POINTER_DOWN and ACTION_POINTER_UP the second pointer is the one going down or up.
     */
    public static void touch2(MapView mapView, long downTime, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The pointer index goes into the action bits: ACTION_POINTER_DOWN | 1 << 8 is 5 | 256 =
        // 261.
        boolean pointer = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
            pointer ? action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action, 2, properties, coords, 0, 0,
            1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        mapView.dispatchTouchEvent(event);
        event.recycle();
    }
}
