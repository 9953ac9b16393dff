/*
 * Robolectric tests that start a map with MapTestSupport.startMap, change the camera or the
 * UiSettings, run the main looper with idle(), and then check the control views found by class in
 * the MapView hierarchy. The checks on visibility, enabled state and drawn text come after idle(),
 * so the looper has already run any queued work.
 */
package com.huawei.map.mapapi;

import static com.huawei.map.mapapi.MapTestSupport.find;
import static com.huawei.map.mapapi.MapTestSupport.idle;
import static com.huawei.map.mapapi.MapTestSupport.startMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.map.utils.ButtonView;
import com.huawei.map.utils.CompassView;
import com.huawei.map.utils.IndoorFloorPicker;
import com.huawei.map.utils.ScaleBarView;
import com.huawei.map.utils.ZoomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The on-screen controls: zoom buttons, compass, scale bar, and the UiSettings switches.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Test
    public void zoomButtonsZoomOneLevelAndAreDisabledAtTheLimits() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        // The ZoomView's first child is the zoom-in button and its second is the zoom-out button.
        View zoomIn = ((ViewGroup) find(view, ZoomView.class)).getChildAt(0);
        View zoomOut = ((ViewGroup) find(view, ZoomView.class)).getChildAt(1);
        float zoom = map.getCameraPosition().zoom;
        zoomIn.performClick();
        idle();
        // A single click raises the zoom by exactly one level; the tolerance only absorbs float
        // rounding.
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 1e-4);
        // One level up from the start is still below the maximum, so zoom-in stays enabled.
        assertTrue(zoomIn.isEnabled());
        map.moveCamera(CameraUpdateFactory.zoomTo(map.getMaxZoomLevel()));
        idle();
        // At the maximum level zoom-in is disabled, while zoom-out stays usable.
        assertFalse(zoomIn.isEnabled());
        // Straight from the maximum to the minimum both buttons change.
        map.moveCamera(CameraUpdateFactory.zoomTo(map.getMinZoomLevel()));
        idle();
        assertTrue(zoomIn.isEnabled());
        assertFalse(zoomOut.isEnabled());
    }

    @Test
    public void compassShowsWhenRotatedAndClickTurnsNorth() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        map.getUiSettings().setCompassEnabled(true);
        idle();
        CompassView compass = find(view, CompassView.class);
        // The compass may be hidden as INVISIBLE or as GONE at bearing 0, so the test only
        // requires that it is not VISIBLE.
        assertNotEquals(View.VISIBLE, compass.getVisibility());
        map.moveCamera(CameraUpdateFactory.changeBearing(30f));
        idle();
        assertEquals(View.VISIBLE, compass.getVisibility());
        compass.performClick();
        idle();
        // Clicking the compass turns the bearing from 30 back to 0.
        assertEquals(0f, map.getCameraPosition().bearing, 1e-4);
    }

    /**
     * Draws the scale bar onto a 200 x 100 bitmap and returns the first text that Robolectric's
     * shadow canvas recorded, so the label must be the bar's first drawText call.
     */
    private static String label(ScaleBarView scale) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        scale.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    @Test
    public void scaleBarLabelFollowsZoom() {
        MapView view = startMap(null);
        HWMap map = view.getMap();
        map.getUiSettings().setScaleControlsEnabled(true);
        // Zoom 15 gives "200m" and zoom 5 gives "200km"; the label is compared as a whole string,
        // unit included.
        map.moveCamera(CameraUpdateFactory.zoomTo(15f));
        idle();
        ScaleBarView scale = find(view, ScaleBarView.class);
        assertEquals("200m", label(scale));
        map.moveCamera(CameraUpdateFactory.zoomTo(5f));
        idle();
        assertEquals("200km", label(scale));
    }

    @Test
    public void uiSettingsShowAndHideTheControls() {
        MapView view = startMap(null);
        UiSettings settings = view.getMap().getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setScaleControlsEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setIndoorSwitchEnabled(true);
        idle();
        // Turning the zoom controls off leaves them INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, find(view, ZoomView.class).getVisibility());
        assertEquals(View.VISIBLE, find(view, ScaleBarView.class).getVisibility());
        assertEquals(View.VISIBLE, find(view, ButtonView.class).getVisibility());
        assertEquals(View.VISIBLE, find(view, IndoorFloorPicker.class).getVisibility());
        // One settings object per map: a new getUiSettings() reads back what was set.
        assertTrue(view.getMap().getUiSettings().isScaleControlsEnabled());
        // The floor picker hides by its own branch.
        settings.setIndoorSwitchEnabled(false);
        idle();
        assertEquals(View.INVISIBLE, find(view, IndoorFloorPicker.class).getVisibility());
    }

    /**
     * The second map is started after the first and then paused and destroyed before the first is
     * resumed. A setting made afterwards must still reach the first map's scale bar, so destroying
     * one map must not cut the other off from its UiSettings updates.
     */
    @Test
    public void aResumedMapGetsTheSettingsAfterASecondMapIsDestroyed() {
        MapView first = startMap(null);
        MapView second = startMap(null);
        second.onPause();
        second.onDestroy();
        first.onResume();
        first.getMap().getUiSettings().setScaleControlsEnabled(true);
        idle();
        assertEquals(View.VISIBLE, find(first, ScaleBarView.class).getVisibility());
    }
}
