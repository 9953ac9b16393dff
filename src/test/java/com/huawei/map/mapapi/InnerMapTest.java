/*
 * setUp starts a map, centres it on (0, 0) at zoom 15 and runs the looper before taking the
 * InnerMap from HWMap.getInnerMap(), so pixel taps in the tests land on known coordinates. Each
 * test drives one group of InnerMap calls (navigation lines, navigation style and location, move
 * fences, tile layers, scale and frame rate, raw marker handles, gesture listeners) and checks the
 * ids, booleans and callbacks they return. Taps and gestures go through MapTestSupport.tap and
 * GestureTest's helpers, so the results also depend on the touch path.
 */
package com.huawei.map.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.huawei.map.mapapi.model.BitmapDescriptor;
import com.huawei.map.mapapi.model.BitmapDescriptorFactory;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.Marker;
import com.huawei.map.mapapi.model.MarkerOptions;
import com.huawei.map.mapapi.model.Naviline;
import com.huawei.map.mapapi.model.NavilineOptions;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.mapcore.MapProjection;
import com.huawei.map.mapcore.NaviStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The navigation layer reached through HWMap.getInnerMap() on the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerMapTest {

    /**
     * Kept so the tests can send touches to the view as well as call the map.
     */
    private MapView mapView;

    private HWMap map;

    /**
     * Taken only after the camera move in setUp, and shared by all calls in a test.
     */
    private InnerMap inner;

    @Before
    public void setUp() {
        mapView = MapTestSupport.startMap(null);
        map = mapView.getMap();
        // Centring on (0, 0) puts the latitude-0 line through the view centre, which the tap at
        // (160, 207) relies on.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 15));
        MapTestSupport.idle();
        inner = map.getInnerMap();
    }

    @Test
    public void naviLinesAreAddedSelectedDeletedAndClicked() {
        long first = inner.addNaviline(line(new LatLng(0, -0.01), new LatLng(0, 0.01)));
        long second = inner.addNaviline(line(new LatLng(0.001, -0.01), new LatLng(0.001, 0.01)));
        // Each added line gets a positive id, and the two ids differ.
        assertTrue(first > 0 && second > 0 && first != second);
        // Options with no points are rejected with -1 instead of an id.
        assertEquals(-1, inner.addNaviline(new NavilineOptions()));
        inner.setNaviSelected(second);
        assertEquals(second, inner.getSelectedNaviId());
        inner.setNaviUnselected(second);
        // After unselecting, the selected id reads 0, so 0 means that no line is selected.
        assertEquals(0, inner.getSelectedNaviId());
        assertTrue(inner.deleteNaviline(second));
        // The first delete succeeds; a second delete of the same id finds nothing and returns
        // false.
        assertFalse(inner.deleteNaviline(second));

        // A tap on the line through the centre hands over a Naviline that selects that line.
        List<Naviline> clicked = new ArrayList<>();
        inner.setOnNavilineClickListener(clicked::add);
        // (160, 207) is the centre of a 320 x 414 px view and lies on the first line; the second
        // line has already been deleted, so exactly one click is expected.
        MapTestSupport.tap(mapView, 160, 207);
        assertEquals(1, clicked.size());
        // The Naviline's string id is the decimal form of the numeric id that addNaviline
        // returned.
        assertEquals(String.valueOf(first), clicked.get(0).getId());
        clicked.get(0).setSelected();
        assertEquals(first, inner.getSelectedNaviId());

        inner.deleteAllNavilines();
        // deleteAllNavilines also removed the first line, so deleting it by id now fails.
        assertFalse(inner.deleteNaviline(first));
    }

    @Test
    public void naviStyleBitmapsAndLocationsReachTheMap() {
        inner.setNaviStyle(new NaviStyle(true, true));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        // A live 4 x 3 bitmap is accepted by both bitmap setters.
        assertTrue(inner.setNaviBitmap(icon));
        assertTrue(inner.setNaviFourBitmap(icon));
        inner.setNaviLocation(0.001, 0.002, 45f);
        inner.setNaviFourLocation(0.001, 0.002, 45f);
        inner.setNaviLocByPix(10, 20, 90f);
        inner.setNaviFourLoc(10, 20, 90f);
        IPoint geo = new IPoint();
        MapProjection.lonlat2Geo(0.002, 0.001, geo);
        // Bearings of 390 and -30 lie outside 0 to 360; the test only requires that these calls,
        // and the location calls above, run through the looper without throwing.
        inner.changeBearGeoCenter(390f, geo);
        inner.changeBearingGeoCenter(-30f, geo);
        MapTestSupport.idle();
        icon.recycle();
        // Once the bitmap is recycled, both setters return false.
        assertFalse(inner.setNaviBitmap(icon));
        assertFalse(inner.setNaviFourBitmap(icon));
    }

    @Test
    public void moveFencesAreAddedEnabledReadAndDeleted() {
        ArrayList<LatLng> border = new ArrayList<>(Arrays.asList(new LatLng(0, 0), new LatLng(0, 1), new LatLng(1, 1)));
        // Three points make a closed area, so a fence is created under the name "fence".
        inner.addMoveFence("fence", border);
        assertTrue(inner.setMoveFenceEnable("fence", false));
        // The enabled flag reads back the value that was just set, first false and then true.
        assertFalse(inner.getMoveFenceEnable("fence"));
        assertTrue(inner.setMoveFenceEnable("fence", true));
        assertTrue(inner.getMoveFenceEnable("fence"));
        assertTrue(inner.deleteMoveFence("fence"));
        // After one deletion the name is gone, so a second delete returns false.
        assertFalse(inner.deleteMoveFence("fence"));
        // Two points enclose nothing: no fence is made.
        inner.addMoveFence("line", new ArrayList<>(border.subList(0, 2)));
        // Enabling a name that has no fence returns false.
        assertFalse(inner.setMoveFenceEnable("line", true));
    }

    @Test
    public void tileLayersAreAddedResetAndRemoved() {
        // The layer added with first argument 7 is the one that removeTileLayer(7) removes below.
        inner.addTileLayer(7, 1, 1.5f, 2f);
        // Each first argument to resetDataSource takes its own placeholder layout: 1 takes a
        // {z}/{x}/{y} path and 6 takes tileMatrix, tileRow and tileCol query parameters.
        assertTrue(inner.resetDataSource(1, "https://tiles.example.com/{z}/{x}/{y}.png"));
        assertTrue(inner.resetDataSource(6, "http://127.0.0.1:8080/wmts?tileMatrix={z}&tileRow={y}&tileCol={x}"));
        // A template with the placeholders of another type, no placeholders, a bad scheme or type.
        assertFalse(inner.resetDataSource(1, "https://tiles.example.com/{z},{x},{y}.png"));
        assertFalse(inner.resetDataSource(0, "https://tiles.example.com/tile.png"));
        assertFalse(inner.resetDataSource(0, "ftp://tiles.example.com/{z},{x},{y}"));
        assertFalse(inner.resetDataSource(7, "https://tiles.example.com/{z},{x},{y}"));
        assertTrue(inner.removeTileLayer(7));
        // Removing the same layer twice fails the second time.
        assertFalse(inner.removeTileLayer(7));
        // An unknown type adds nothing.
        inner.addTileLayer(8, 7, 1f, 0f);
        // Since nothing was added for 8, removing it returns false.
        assertFalse(inner.removeTileLayer(8));
    }

    @Test
    public void scaleTextAndFrameRate() {
        // Zoom 3 and below, zoom 22 and above, and a hair under a whole zoom counted as it.
        assertEquals(1000000, inner.getScale(3));
        assertEquals(1, inner.getScale(22));
        // 14.999999 gives the same "200m" label that ControlsTest reads at zoom 15.
        assertEquals("200m", inner.getScaleDesc(14.999999));
        inner.setFramesPerSec(45);
        assertEquals(45, inner.getFramesPerSec());
        // 45 is accepted, but 50 is not, and the rate stays at 45.
        inner.setFramesPerSec(50);
        assertEquals(45, inner.getFramesPerSec());
    }

    @Test
    public void rawMarkerHandlesAreAddedAndPlaced() {
        // Raw handles are positive, as checked here.
        int handle = inner.addMarker();
        assertTrue(handle > 0);
        assertTrue(inner.setMarkerSetStyling(handle, "{\"style\":1}"));
        assertTrue(inner.setMarkerPoint(handle, 0.004, 0.002, 1));
        assertTrue(inner.addMarkerPolyline(handle, new double[] {0, 0, 0.001, 0.001}));
        assertTrue(inner.setMarkerVisible(handle, false));

        // A map marker's handle placed at (lng 0.004, lat 0.002) is tapped there.
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(0, 0)));
        List<Marker> clicked = new ArrayList<>();
        map.setOnMarkerClickListener(clicked::add);
        // A map marker's id is "Marker" followed by its handle number, so "Marker5" gives handle 5
        // for the raw setter.
        assertTrue(inner.setMarkerPoint(Integer.parseInt(marker.getId().substring("Marker".length())), 0.004, 0.002, 1));
        Point at = map.getProjection().toScreenLocation(new LatLng(0.002, 0.004));
        // The tap is 10 px above the projected point because the icon rises above its
        // bottom-centre anchor.
        MapTestSupport.tap(mapView, at.x, at.y - 10);
        assertEquals(1, clicked.size());
        assertEquals(marker.getId(), clicked.get(0).getId());
    }

    @Test
    public void rotateAndScrollListenersHearTheMap() {
        List<Object> heard = new ArrayList<>();
        inner.setMapRotateListener(new InnerMap.OnMapRotateListener() {
            @Override
            public void onRotateBegin() {
                heard.add("begin");
            }

            @Override
            public void onRotate(float bearing) {
                heard.add(bearing);
            }

            @Override
            public void onRotateFinish() {
                heard.add("finish");
            }
        });
        // Each scroll is recorded only by whether dy is positive.
        inner.setOnMapScrollListener((first, second, dx, dy) -> heard.add("scroll " + (dy > 0)));
        GestureTest.turnCounterClockwise(mapView);
        assertEquals("begin", heard.get(0));
        // The second-to-last entry is the last bearing before "finish", namely the full 32-degree
        // turn.
        assertEquals(32f, (Float) heard.get(heard.size() - 2), 0.01f);
        assertEquals("finish", heard.get(heard.size() - 1));

        // The rotation has ended: a drag is heard only as scrolls, and the next turn begins anew.
        heard.clear();
        // The finger moves up from y 250 to y 200, and that upward drag must be reported with a
        // positive dy.
        GestureTest.drag(mapView, 160, 250, 160, 200);
        assertTrue(heard.toString(), heard.stream().allMatch(call -> call.toString().startsWith("scroll")));
        assertTrue(heard.toString(), heard.contains("scroll true"));
        heard.clear();
        // A new turn must begin with "begin" again, which shows that the rotate state was reset
        // after the last finish.
        GestureTest.turnCounterClockwise(mapView);
        assertEquals("begin", heard.get(0));
    }

    /**
     * Wraps the points as a single-part line in the list-of-lists form that
     * NavilineOptions.latLngsList takes.
     */
    private static NavilineOptions line(LatLng... points) {
        List<List<LatLng>> lines = new ArrayList<>();
        lines.add(Arrays.asList(points));
        return new NavilineOptions().latLngsList(lines);
    }
}
