/*
 * Checks that a tile overlay asks its provider for exactly the tiles covering the view, as
 * visibleTiles works them out independently from the camera with Web Mercator tile formulas. The
 * recording provider adds each request to the set asked. Each step clears asked, acts on the map,
 * then awaitTiles polls until enough requests have arrived and returns a copy for a set
 * comparison.
 */
package com.huawei.map.mapapi;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.Tile;
import com.huawei.map.mapapi.model.TileOverlay;
import com.huawei.map.mapapi.model.TileOverlayOptions;
import com.huawei.map.mapapi.model.TileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tile overlay asks its provider, on pool threads, for the tiles in view when it is added and
 * once the camera settles, and again after its cache is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class TileOverlayTest {
    private HWMap map;

    /**
     * A concurrent set, since the provider runs off the test thread; a tile asked for twice counts
     * once.
     */
    private final Set<List<Integer>> asked = ConcurrentHashMap.newKeySet();

    /**
     * Each request gets a one-byte tile; only the requests are checked.
     */
    private final TileProvider provider = (x, y, zoom) -> {
        asked.add(Arrays.asList(x, y, zoom));
        return new Tile(new byte[] {1});
    };

    @Test
    public void providerGetsTheVisibleTilesOnAddAfterAMoveAndAfterClearTileCache() throws Exception {
        map = MapTestSupport.startMap(null).getMap();
        TileOverlay overlay = map.addTileOverlay(new TileOverlayOptions().zIndex(2f).transparency(0.5f)
                .tileProvider(provider));
        assertEquals(Arrays.asList(2f, 0.5f, true), Arrays.asList(overlay.getZIndex(), overlay.getTransparency(),
                overlay.isVisible()));
        Set<List<Integer>> visible = visibleTiles();
        // Waiting for the count and then comparing whole sets fails on a wrong or extra tile as
        // well as on a missing one.
        assertEquals(visible, awaitTiles(visible.size(), 5000));

        // Cleared before each step, so only requests caused by that step are compared.
        asked.clear();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 5));
        visible = visibleTiles();
        assertEquals(visible, awaitTiles(visible.size(), 5000));

        asked.clear();
        overlay.clearTileCache();
        assertEquals(visible, awaitTiles(visible.size(), 5000));

        overlay.setZIndex(4f);
        overlay.setTransparency(0.25f);
        overlay.setVisible(false);
        assertEquals(Arrays.asList(4f, 0.25f, false), Arrays.asList(overlay.getZIndex(), overlay.getTransparency(),
                overlay.isVisible()));

        // Once removed, the overlay asks for nothing more.
        overlay.remove();
        asked.clear();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-30, -60), 6));
        // Waits at most 300 ms for even one request; an empty set shows none came.
        assertEquals(new HashSet<>(), awaitTiles(1, 300));
    }

    @Test
    public void anOverlayAddedAfterClearLoadsWhenTheCameraMoves() throws Exception {
        map = MapTestSupport.startMap(null).getMap();
        // A first overlay, whose provider records nothing, is removed by clear before the
        // recording one is added.
        map.addTileOverlay(new TileOverlayOptions().tileProvider((x, y, zoom) -> new Tile(new byte[] {1})));
        map.clear();
        map.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
        // The initial load is awaited and discarded, so only requests after the move are compared.
        awaitTiles(visibleTiles().size(), 5000);
        asked.clear();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10, 10), 7));
        Set<List<Integer>> visible = visibleTiles();
        assertEquals(visible, awaitTiles(visible.size(), 5000));
    }

    /**
     * The (x, y, zoom) tiles at the camera's whole zoom covering the view (no bearing).
     */
    private Set<List<Integer>> visibleTiles() {
        // Tiles are taken at the whole zoom below a fractional one, so 12.6 gives 12.
        int zoom = (int) Math.floor(map.getCameraPosition().zoom);
        LatLng northWest = map.getProjection().fromScreenLocation(new Point(0, 0));
        LatLng southEast = map.getProjection().fromScreenLocation(new Point(map.getMapWidth(), map.getMapHeight()));
        Set<List<Integer>> tiles = new HashSet<>();
        // Inclusive ranges from the north-west corner's tile to the south-east corner's.
        for (int x = tileX(northWest, zoom); x <= tileX(southEast, zoom); x++) {
            for (int y = tileY(northWest, zoom); y <= tileY(southEast, zoom); y++) {
                tiles.add(Arrays.asList(x, y, zoom));
            }
        }
        return tiles;
    }

    private static int tileX(LatLng point, int zoom) {
        // Example: longitude 120 at zoom 5 gives 300 / 360 × 32 ≈ 26.7, which is tile 26.
        return (int) Math.floor((point.longitude + 180) / 360 * (1 << zoom));
    }

    private static int tileY(LatLng point, int zoom) {
        double mercator = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(point.latitude) / 2));
        // Example: latitude 30 gives mercator = ln tan 60° ≈ 0.549, and at zoom 5 (1 − 0.549 / π)
        // / 2 × 32 ≈ 13.2, which is tile 13.
        return (int) Math.floor((1 - mercator / Math.PI) / 2 * (1 << zoom));
    }

    /**
     * Runs the main looper, then waits up to millis for the pool threads to ask for count tiles.
     */
    private Set<List<Integer>> awaitTiles(int count, long millis) throws InterruptedException {
        MapTestSupport.idle();
        // Deadline on the monotonic nanosecond clock.
        long end = System.nanoTime() + millis * 1_000_000L;
        while (asked.size() < count && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        // Runs the looper again so any work the pool threads posted back is done before returning.
        MapTestSupport.idle();
        // Returns a copy, so clearing asked later does not change what the caller compares.
        return new HashSet<>(asked);
    }
}
