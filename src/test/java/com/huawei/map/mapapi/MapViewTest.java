/*
 * Tests that a map comes out loaded both ways: from a MapView driven by hand through the activity
 * lifecycle, and from a SupportMapFragment added to a fragment activity. The MapView test counts
 * load callbacks across the full lifecycle. The fragment test checks that getMapAsync delivers the
 * map only after the looper runs.
 */
package com.huawei.map.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Showing the map: a MapView in an activity and a SupportMapFragment hand out a loaded HWMap.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    @Test
    public void mapViewLoadsAndLivesThroughItsLifecycle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with an empty attribute set and no options, so the camera is the default one.
        MapView mapView = new MapView(activity, Robolectric.buildAttributeSet().build());
        mapView.onCreate(null);
        HWMap map = mapView.getMap();
        int[] loaded = new int[1];
        // The load listener is set before the view is attached and resumed, so the one load that
        // follows is counted.
        map.setOnMapLoadedListener(() -> loaded[0]++);
        activity.setContentView(mapView);
        mapView.onResume();
        MapTestSupport.idle();

        assertEquals(1, loaded[0]);
        // getMap keeps returning the same instance after the map has loaded.
        assertSame(map, mapView.getMap());
        assertEquals(320, map.getMapWidth());
        // With no options or saved state, the camera starts at zoom 10.
        assertEquals(10f, map.getCameraPosition().zoom, 1e-6);
        mapView.onPause();
        mapView.onLowMemory();
        mapView.onResume();
        mapView.onPause();
        mapView.onDestroy();
        MapTestSupport.idle();
        // Pausing, low memory, resuming again and destroying must not fire the load listener a
        // second time.
        assertEquals(1, loaded[0]);
    }

    @Test
    public void supportMapFragmentHandsOverItsMap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<HWMap> maps = new ArrayList<>();
        fragment.getMapAsync(maps::add);
        // getMapAsync does not call back right away; the map arrives only after the looper has
        // run.
        assertTrue(maps.isEmpty());
        MapTestSupport.idle();

        assertEquals(1, maps.size());
        assertNotNull(maps.get(0).getCameraPosition());
        // A positive width shows the map was handed over after layout.
        assertTrue(maps.get(0).getMapWidth() > 0);
    }
}
