/*
 * Drives ExampleActivity as a Robolectric JUnit test. It builds the activity to the visible state,
 * runs the queued main-looper work, then takes the map back out of the content view and prints its
 * camera. It projects the first marker to screen pixels and sends two synthetic taps, one just
 * above the marker and one near the top-left corner. After each tap it drains the main looper so
 * that the map's callbacks print.
 */
package com.huawei.map.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.MapView;
import com.huawei.map.mapapi.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Android host for ExampleActivity under Robolectric: starts it, taps the marker and
 * empty map, and prints where the camera is. Run by {@code mvn -B -ntp -q test -Dtest=ExampleLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
public final class ExampleLauncher {
    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).create().start().resume()
                .visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // setContentView put the MapView in as the only child of the content frame.
        MapView mapView = (MapView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        HWMap map = mapView.getMap();
        CameraPosition camera = map.getCameraPosition();
        System.out.println("camera position: " + camera.target + " zoom " + camera.zoom);

        Point marker = map.getProjection().toScreenLocation(map.getMapScreenMarkers().get(0).getPosition());
        tap(mapView, marker.x, marker.y - 10);
        tap(mapView, 20, 20);
    }

    private static void tap(MapView mapView, float x, float y) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one down time and one position, so the pair reads as a tap with no
            // movement.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            mapView.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
