package com.huawei.map.mapapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

/**
 * Puts a MapView on screen in a Robolectric activity and plays touches on it.
 */
public final class MapTestSupport {
    private MapTestSupport() {
    }

    /**
     * A MapView (made from options when given) created, shown and resumed; the first frame is drawn.
     */
    public static MapView startMap(HWMapOptions options) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = options == null ? new MapView(activity) : new MapView(activity, options);
        mapView.onCreate(null);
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
     * Dispatches one single-pointer event at view pixels (x, y) to the map view.
     */
    public static void touch(MapView mapView, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        mapView.dispatchTouchEvent(event);
        event.recycle();
    }
}
