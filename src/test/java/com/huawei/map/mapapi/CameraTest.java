/*
 * Drives a map under Robolectric through camera updates, animations, zoom and status limits,
 * camera listeners and the projection, then checks the camera that results. move() pairs
 * moveCamera with MapTestSupport.idle, so each assertion reads a settled camera. Animation checks
 * instead advance the main looper by set times, so they land before and after an animation's end.
 * Screen checks use the 320 x 414 px view, whose centre is (160, 207), and allow 1 px.
 */
package com.huawei.map.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.util.Pair;

import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapapi.model.VisibleRegion;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.mapcore.MapProjection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera jobs on a map on screen (320 x 414 px): updates, animations, zoom limits and status
 * limits, camera listeners and the projection.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Tolerance for degrees of latitude and longitude, and for zoom, tilt and bearing values.
     */
    private static final double EPS = 1e-6;

    private static final LatLng P = new LatLng(30, 100);

    /**
     * Two degrees high and two wide, centred on (0, 3); the bounds fits below expect that centre.
     */
    private static final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(-1, 2), new LatLng(1, 4));

    /**
     * JUnit makes a new instance for each test method, so each test starts on its own map.
     */
    private final HWMap map = MapTestSupport.startMap(null).getMap();

    /**
     * Taken once and used after every move; the checks need it to follow the current camera.
     */
    private final Projection projection = map.getProjection();

    @Test
    public void everyCameraUpdateLandsWhereItShould() {
        // On a fresh map tilt and bearing stay 0 while target and zoom are set.
        move(CameraUpdateFactory.newLatLngZoom(P, 12));
        assertCamera(P, 12, 0, 0);
        move(CameraUpdateFactory.zoomIn());
        assertCamera(P, 13, 0, 0);
        // zoomOut takes 13 back to 12, and zoomBy(-2) then gives 10.
        move(CameraUpdateFactory.zoomOut());
        move(CameraUpdateFactory.zoomBy(-2));
        assertCamera(P, 10, 0, 0);
        move(CameraUpdateFactory.zoomTo(15));
        assertCamera(P, 15, 0, 0);
        // Zooming about a pixel keeps the point under it.
        LatLng underPixel = projection.fromScreenLocation(new Point(40, 60));
        move(CameraUpdateFactory.zoomBy(1, new Point(40, 60)));
        // With a pixel the zoom still rises by the amount: 15 + 1 = 16.
        assertEquals(16, map.getCameraPosition().zoom, EPS);
        assertNear(underPixel, projection.fromScreenLocation(new Point(40, 60)));
        // Scrolled x px right and y px up, the centre is what was at that pixel.
        LatLng ahead = projection.fromScreenLocation(new Point(160 + 30, 207 - 40));
        move(CameraUpdateFactory.scrollBy(30, 40));
        assertNear(ahead, map.getCameraPosition().target);
        // Only the centre changes, so the zoom of 16 from the pixel zoom stays.
        move(CameraUpdateFactory.changeLatLng(P));
        assertCamera(P, 16, 0, 0);
        // A new centre alone comes with zoom 4.
        move(CameraUpdateFactory.newLatLng(new LatLng(10, 20)));
        assertCamera(new LatLng(10, 20), 4, 0, 0);
        move(CameraUpdateFactory.newCameraPosition(new CameraPosition(P, 11, 30, 45)));
        assertCamera(P, 11, 30, 45);
        // Bearing and tilt are set one at a time; each leaves the other and the zoom of 11
        // unchanged.
        move(CameraUpdateFactory.changeBearing(90));
        move(CameraUpdateFactory.changeTilt(20));
        assertCamera(P, 11, 20, 90);
        IPoint geo = new IPoint();
        // Longitude comes first: (20, 10) is latitude 10, longitude 20, written into geo.
        MapProjection.lonlat2Geo(20, 10, geo);
        // 370 degrees comes out as a bearing of 10, and the target becomes the geo centre.
        move(CameraUpdateFactory.changeBearingGeoCenter(370, geo));
        assertEquals(10, map.getCameraPosition().bearing, EPS);
        // The target is checked to 1e-4 degrees, not EPS.
        assertEquals(10, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(20, map.getCameraPosition().target.longitude, 1e-4);

        // Back to north, so screen x follows longitude for the bounds checks.
        move(CameraUpdateFactory.changeBearing(0));
        // 10 px of padding per side leaves the 2 degrees of longitude x = 10 to 320 - 10 = 310.
        move(CameraUpdateFactory.newLatLngBounds(BOUNDS, 10));
        assertNear(new LatLng(0, 3), map.getCameraPosition().target);
        assertScreen(10, projection.toScreenLocation(BOUNDS.southwest).x);
        assertScreen(310, projection.toScreenLocation(BOUNDS.northeast).x);
        move(CameraUpdateFactory.newLatLngBounds(BOUNDS, 200, 100, 10));
        // A 200 x 100 px box less 10 px padding: the bounds are 80 px high about the centre.
        assertScreen(207 + 40, projection.toScreenLocation(BOUNDS.southwest).y);
        // 80 = 100 - 2 x 10, centred on y = 207, so the bounds span y = 167 to 247.
        assertScreen(207 - 40, projection.toScreenLocation(BOUNDS.northeast).y);
        // Insets top, bottom, left, right: the box fills the width between left and right.
        move(CameraUpdateFactory.newLatLngBoundsRect(BOUNDS, 10, 10, 100, 20));
        // Left 100 and right 20 leave x = 100 to 320 - 20 = 300 for the bounds.
        assertScreen(100, projection.toScreenLocation(BOUNDS.southwest).x);
        assertScreen(300, projection.toScreenLocation(BOUNDS.northeast).x);
    }

    @Test
    public void animationsFinishOrCancel() {
        // Without a duration the animation has ended by the time MapTestSupport.idle returns.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(P, 12));
        MapTestSupport.idle();
        assertCamera(P, 12, 0, 0);

        List<String> calls = new ArrayList<>();
        // A 1000 ms zoom-in: nothing is recorded at 500 ms, and at 1100 ms "a finish" is recorded
        // with zoom 12 + 1 = 13.
        map.animateCameraWithDurationAndCallback(CameraUpdateFactory.zoomIn(), 1000, callback(calls, "a"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of(), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("a finish"), calls);
        assertEquals(13, map.getCameraPosition().zoom, EPS);

        map.animateCameraWithCallback(CameraUpdateFactory.zoomOut(), callback(calls, "b"));
        // Stopped right after it starts, b gets only onCancel, even after a further 1000 ms.
        map.stopAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("a finish", "b cancel"), calls);

        // A replaced animation's finish message does not finish the one that replaced it.
        calls.clear();
        map.animateCameraWithDurationAndCallback(CameraUpdateFactory.zoomIn(), 1000, callback(calls, "f"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        map.animateCameraWithDurationAndCallback(CameraUpdateFactory.zoomOut(), 1000, callback(calls, "g"));
        // At 1100 ms f's 1000 ms end has passed, yet nothing is recorded: the replaced f gets
        // neither finish nor cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(List.of(), calls);
        // At 1300 ms, past g's end at 200 + 1000 = 1200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("g finish"), calls);

        // An animation started from onFinish or onCancel keeps its callback.
        calls.clear();
        // h ends at 300 ms and starts "h next", which ends at 600 ms, inside the 1000 ms idle.
        map.animateCameraWithDurationAndCallback(CameraUpdateFactory.zoomIn(), 300, startsNext(calls, "h"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        map.animateCameraWithDurationAndCallback(CameraUpdateFactory.zoomIn(), 300, startsNext(calls, "j"));
        // The stop cancels j; the "j next" it starts from onCancel is not stopped and finishes.
        map.stopAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("h finish", "h next finish", "j cancel", "j next finish"), calls);
    }

    @Test
    public void zoomPreferencesAndStatusLimitsHold() {
        map.setMinZoomLevel(8);
        map.setMaxZoomLevel(12);
        // Outside [8, 12] the zoom is held at a limit: 20 gives 12, and 12 - 10 = 2 gives 8.
        move(CameraUpdateFactory.zoomTo(20));
        assertEquals(12, map.getCameraPosition().zoom, EPS);
        move(CameraUpdateFactory.zoomBy(-10));
        assertEquals(8, map.getCameraPosition().zoom, EPS);
        // Both limits are lifted, so zoom 3 goes through.
        map.resetMinMaxZoomPreference();
        move(CameraUpdateFactory.zoomTo(3));
        assertEquals(3, map.getCameraPosition().zoom, EPS);

        // The centre is pulled inside the bounds, and the zoom rises to the one that fits this
        // 2-degree box, which is above 6.
        map.setMapStatusLimits(BOUNDS);
        LatLng target = map.getCameraPosition().target;
        assertTrue(inside(BOUNDS, target));
        float fit = map.getCameraPosition().zoom;
        assertTrue(fit > 6);
        // The fitting zoom acts as the minimum, so zoomTo(3) stops there.
        move(CameraUpdateFactory.zoomTo(3));
        assertEquals(fit, map.getCameraPosition().zoom, EPS);
        // Null bounds lift the limit, and zoom 3 is reached again.
        map.setMapStatusLimits(null);
        move(CameraUpdateFactory.zoomTo(3));
        assertEquals(3, map.getCameraPosition().zoom, EPS);
    }

    @Test
    public void cameraListenersHearAnApiMove() {
        // The options camera is set while nobody listens: neither it nor a tap is heard later.
        MapView view = MapTestSupport.startMap(new HWMapOptions().camera(new CameraPosition(P, 12, 0, 0)));
        HWMap opened = view.getMap();
        List<String> calls = new ArrayList<>();
        opened.setOnCameraChangeListener(new HWMap.OnCameraChangeListener() {
            // The zoom is rounded, so the record shows whole levels such as 12 and 14.
            @Override
            public void onCameraChange(CameraPosition position) {
                calls.add("change " + Math.round(position.zoom));
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                calls.add("finish " + Math.round(position.zoom));
            }
        });
        opened.setOnCameraMoveListener(() -> calls.add("move"));
        opened.setOnCameraIdleListener(() -> calls.add("idle"));
        MapTestSupport.tap(view, 20, 20);
        assertEquals(List.of(), calls);
        opened.moveCamera(CameraUpdateFactory.zoomTo(14));
        MapTestSupport.idle();
        // onCameraChange reports the zoom from before the move (12), then the move, then finish
        // with the new zoom 14, then idle.
        assertEquals(List.of("change 12", "move", "finish 14", "idle"), calls);
    }

    @Test
    public void projectionConversionsAgree() {
        // Bearing 30, so the round trip runs on a rotated map.
        move(CameraUpdateFactory.newCameraPosition(new CameraPosition(P, 12, 0, 30)));
        Point pixel = new Point(70, 300);
        LatLng there = projection.fromScreenLocation(pixel);
        // The two conversions undo each other exactly at whole pixels.
        assertEquals(pixel, projection.toScreenLocation(there));
        PointF gl = projection.toOpenGLLocation(there);
        assertEquals(70, gl.x, 1e-3);
        assertEquals(300, gl.y, 1e-3);
        // The target sits at the view centre whatever the bearing.
        assertEquals(new Point(160, 207), projection.toScreenLocation(P));

        VisibleRegion region = projection.getVisibleRegion();
        // farLeft is the view's top-left corner and nearRight its bottom-right corner.
        assertNear(projection.fromScreenLocation(new Point(0, 0)), region.farLeft);
        assertNear(projection.fromScreenLocation(new Point(320, 414)), region.nearRight);
        assertTrue(inside(region.latLngBounds, there));
        double metres = MapUtils.calculateLineDistance(projection.fromScreenLocation(new Point(110, 207)),
            projection.fromScreenLocation(new Point(210, 207)));
        // The metres across 100 px of the centre row, divided by 100, should match the scale per
        // pixel to one part in a thousand.
        assertEquals(metres / 100, map.getScalePerPixel(), metres / 100 * 1e-3);

        move(CameraUpdateFactory.changeBearing(0));
        // With no padding, the zoom and centre returned make the bounds fill the width from x = 0
        // to 320.
        Pair<Float, LatLng> span = map.calculateZoomToSpanLevel(new int[] {0, 0, 0, 0},
            new LatLng[] {BOUNDS.northeast, BOUNDS.southwest});
        move(CameraUpdateFactory.newLatLngZoom(span.second, span.first));
        assertScreen(0, projection.toScreenLocation(BOUNDS.southwest).x);
        assertScreen(320, projection.toScreenLocation(BOUNDS.northeast).x);

        // After this call the target is the point that was under (80, 100).
        map.setCenterToPixel(80, 100);
        assertNear(projection.fromScreenLocation(new Point(80, 100)), map.getCameraPosition().target);
        move(CameraUpdateFactory.changeLatLng(P));
        // Later centre changes put the target at (80, 100), not at (160, 207).
        assertEquals(new Point(80, 100), projection.toScreenLocation(P));
    }

    private void move(CameraUpdate update) {
        map.moveCamera(update);
        MapTestSupport.idle();
    }

    private void assertCamera(LatLng target, float zoom, float tilt, float bearing) {
        CameraPosition camera = map.getCameraPosition();
        assertNear(target, camera.target);
        assertEquals(zoom, camera.zoom, EPS);
        assertEquals(tilt, camera.tilt, EPS);
        assertEquals(bearing, camera.bearing, EPS);
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, EPS);
        assertEquals(expected.longitude, actual.longitude, EPS);
    }

    private static boolean inside(LatLngBounds bounds, LatLng p) {
        // A small slack so a point clamped onto an edge still counts as inside.
        double e = 1e-9;
        return p.latitude >= bounds.southwest.latitude - e && p.latitude <= bounds.northeast.latitude + e
            && p.longitude >= bounds.southwest.longitude - e && p.longitude <= bounds.northeast.longitude + e;
    }

    private static void assertScreen(int expected, int actual) {
        // Allows 1 px, since positions are rounded to whole pixels.
        assertEquals(expected, actual, 1);
    }

    /**
     * Records onFinish or onCancel, then starts a zoom-in whose callback records as name + " next".
     */
    private HWMap.CancelableCallback startsNext(List<String> calls, String name) {
        return new HWMap.CancelableCallback() {
            @Override
            public void onFinish() {
                startNext("finish");
            }

            @Override
            public void onCancel() {
                startNext("cancel");
            }

            private void startNext(String ended) {
                calls.add(name + " " + ended);
                // Starts from inside the ending animation's callback, the case the last block of
                // animationsFinishOrCancel checks.
                map.animateCameraWithDurationAndCallback(CameraUpdateFactory.zoomIn(), 300, callback(calls, name + " next"));
            }
        };
    }

    /**
     * Records name + " finish" or name + " cancel", so tests can check the order of the calls.
     */
    private static HWMap.CancelableCallback callback(List<String> calls, String name) {
        return new HWMap.CancelableCallback() {
            @Override
            public void onFinish() {
                calls.add(name + " finish");
            }

            @Override
            public void onCancel() {
                calls.add(name + " cancel");
            }
        };
    }
}
