/*
 * Tests markers through HWMap: options and setters read back through getters, icons from each
 * BitmapDescriptorFactory source, framing the camera on added markers, clear, and info windows
 * with the default and an adapter view. The engine's hold on a marker is checked by tapping screen
 * pixels. The tap helper registers a click listener that records the marker hit, so a null result
 * means nothing was drawn there. setUp centres a fresh map on CENTRE at zoom 10, and all pixel
 * offsets below are computed from the projection of that camera.
 */
package com.huawei.map.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.map.mapapi.model.BitmapDescriptor;
import com.huawei.map.mapapi.model.BitmapDescriptorFactory;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.Marker;
import com.huawei.map.mapapi.model.MarkerOptions;
import com.huawei.map.utils.InfoWindowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Markers through HWMap: options, setters, icons, framing, clear, and info windows. Whether the
 * engine holds a marker is seen by tapping where it should be drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerTest {
    /**
     * The camera target set in setUp and the default marker position in most tests.
     */
    private static final LatLng CENTRE = new LatLng(30, 120);

    private MapView mapView;
    private HWMap map;

    /**
     * Runs before each test, so every test starts from a new MapView with the camera at CENTRE and
     * zoom 10.
     */
    @Before
    public void setUp() {
        mapView = MapTestSupport.startMap(null);
        map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(CENTRE, 10));
        MapTestSupport.idle();
    }

    @Test
    public void markerTakesItsOptionsAndIsMovedHiddenAndRemoved() {
        Marker marker = map.addMarker(new MarkerOptions().position(CENTRE).title("t").snippet("s")
                .anchor(0.5f, 0.5f).rotation(30f).zIndex(2f).alpha(0.5f).flat(true).draggable(true));
        assertEquals(CENTRE, marker.getPosition());
        // Visible and clickable are not set in the options; the last two trues check their
        // defaults.
        assertEquals(Arrays.asList("t", "s", 0.5f, 0.5f, 30f, 2f, 0.5f, true, true, true, true),
                Arrays.asList(marker.getTitle(), marker.getSnippet(), marker.getAnchorU(), marker.getAnchorV(),
                        marker.getRotation(), marker.getZIndex(), marker.getAlpha(), marker.isFlat(),
                        marker.isDraggable(), marker.isVisible(), marker.isClickable()));
        Point p = map.getProjection().toScreenLocation(CENTRE);
        // Anchored at its centre, the 32 x 48 default icon covers 24 px above and below the point.
        assertEquals(marker, tap(p.x, p.y + 20));
        // Anchored at the bottom centre, the 48 px icon spans p.y - 48 to p.y. The tap at +20 now
        // misses and the tap at -20 hits.
        marker.setAnchor(0.5f, 1f);
        assertNull(tap(p.x, p.y + 20));
        assertEquals(marker, tap(p.x, p.y - 20));

        // The spot 100 px right of the old one, so the tap at p.x + 100 below hits only if the
        // marker moved.
        LatLng there = map.getProjection().fromScreenLocation(new Point(p.x + 100, p.y));
        marker.setPosition(there);
        assertEquals(there, marker.getPosition());
        assertNull(tap(p.x, p.y - 20));
        assertEquals(marker, tap(p.x + 100, p.y - 20));

        // Pinned to a view pixel, it stays there when the camera moves.
        marker.setPositionByPixels(50, 60);
        // Scrolling 70 px would move a marker tied to a LatLng, but the pixel-pinned one is still
        // hit at (50, 40).
        map.moveCamera(CameraUpdateFactory.scrollBy(70f, 0f));
        assertEquals(marker, tap(50, 60 - 20));
        // Position and camera are put back, so the later taps at p.x + 100 hit the marker again.
        marker.setPosition(there);
        map.moveCamera(CameraUpdateFactory.scrollBy(-70f, 0f));

        marker.setTitle("t2");
        marker.setSnippet("s2");
        marker.setRotation(10f);
        marker.setAlpha(1f);
        marker.setFlat(false);
        marker.setZIndex(5f);
        marker.setDraggable(false);
        marker.setVisible(false);
        assertEquals(Arrays.asList("t2", "s2", 10f, 1f, false, 5f, false, false),
                Arrays.asList(marker.getTitle(), marker.getSnippet(), marker.getRotation(), marker.getAlpha(),
                        marker.isFlat(), marker.getZIndex(), marker.isDraggable(), marker.isVisible()));
        // The getters above passed, but a hidden marker must also not be hit.
        assertNull(tap(p.x + 100, p.y - 20));
        marker.setVisible(true);
        assertEquals(marker, tap(p.x + 100, p.y - 20));

        marker.remove();
        // After remove() the engine no longer hits the marker at its last spot.
        assertNull(tap(p.x + 100, p.y - 20));
    }

    @Test
    public void addMarkersFramesThemAllOrCentresALoneOne() {
        // The points span latitudes -5 to 40 and longitudes 100 to 140, too wide to fit on screen
        // at zoom 10.
        List<LatLng> points = Arrays.asList(new LatLng(10, 100), new LatLng(40, 140), new LatLng(-5, 125));
        ArrayList<MarkerOptions> options = new ArrayList<>();
        for (LatLng point : points) {
            options.add(new MarkerOptions().position(point));
        }
        assertEquals(3, map.addMarkers(options, true).size());
        for (LatLng point : points) {
            Point p = map.getProjection().toScreenLocation(point);
            // Each projected point must lie within the map's pixel bounds, edges included.
            assertTrue(p.toString(), p.x >= 0 && p.x <= map.getMapWidth() && p.y >= 0 && p.y <= map.getMapHeight());
        }
        // Framed, not just fitted somewhere: the camera zoomed out from 10.
        assertTrue(map.getCameraPosition().zoom < 5);

        LatLng lone = new LatLng(1, 2);
        // With true and a single marker, the camera centres on it at zoom 18 instead of framing.
        map.addMarkers(new ArrayList<>(Arrays.asList(new MarkerOptions().position(lone))), true);
        assertEquals(lone.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(lone.longitude, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(18f, map.getCameraPosition().zoom, 1e-6);
    }

    @Test
    public void screenMarkersListsLiveOnesAndClearRemovesThemFromTheEngine() {
        Marker first = map.addMarker(new MarkerOptions().position(CENTRE));
        Marker gone = map.addMarker(new MarkerOptions().position(new LatLng(30.1, 120.1)));
        Marker last = map.addMarker(new MarkerOptions().position(new LatLng(29.9, 119.9)));
        gone.remove();
        // The removed marker is left out and the others keep the order they were added in.
        assertEquals(Arrays.asList(first, last), map.getMapScreenMarkers());

        Point p = map.getProjection().toScreenLocation(CENTRE);
        assertEquals(first, tap(p.x, p.y - 20));
        map.clear();
        assertTrue(map.getMapScreenMarkers().isEmpty());
        // clear() empties the list and also takes the marker off the engine, as the missed tap
        // shows.
        assertNull(tap(p.x, p.y - 20));
    }

    @Test
    public void iconsComeFromAssetsBitmapsFilesPathsViewsAndHues() throws Exception {
        // A 20 x 10 red bitmap (hue 0), written as a PNG into the app's files dir. fromFile reads
        // it by bare name and fromPath by full path.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File dir = mapView.getContext().getFilesDir();
        try (OutputStream out = new FileOutputStream(new File(dir, "icon.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A view sized only by its minimum width and height. fromView is expected to render it at
        // 60 x 20, blue (hue 240).
        View view = newView(60, 20);
        view.setBackgroundColor(Color.BLUE);

        // The default asset is 32 x 48; its colour is not checked (-1).
        assertIcon(BitmapDescriptorFactory.fromAsset("hwmap_marker_default.png"), 32, 48, -1);
        assertIcon(BitmapDescriptorFactory.fromBitmap(bitmap), 20, 10, 0);
        assertIcon(BitmapDescriptorFactory.fromFile("icon.png"), 20, 10, 0);
        assertIcon(BitmapDescriptorFactory.fromPath(new File(dir, "icon.png").getPath()), 20, 10, 0);
        assertIcon(BitmapDescriptorFactory.fromView(view), 60, 20, 240);
        // A second descriptor from the same view must give the same size and colour.
        assertIcon(BitmapDescriptorFactory.fromView(view), 60, 20, 240);
        // A hue is rounded to the nearest of the ten marker colours.
        assertIcon(BitmapDescriptorFactory.defaultMarker(200f), 32, 48, 210);
        // Equal descriptors hash alike.
        assertEquals(1, new HashSet<>(Arrays.asList(BitmapDescriptorFactory.defaultMarker(240f),
                BitmapDescriptorFactory.defaultMarker(240f))).size());

        // The icon's pixels and size reach the engine: the wide view icon is hit where the
        // default one is not.
        Marker marker = map.addMarker(new MarkerOptions().position(CENTRE));
        Point p = map.getProjection().toScreenLocation(CENTRE);
        // 25 px right is past the default icon's 16 px half-width, but inside the 60 px view
        // icon's 30 px half-width. 5 px up is inside both, since the icon stands above the point.
        assertNull(tap(p.x + 25, p.y - 5));
        marker.setIcon(BitmapDescriptorFactory.fromView(newView(60, 20)));
        assertEquals(marker, tap(p.x + 25, p.y - 5));
    }

    @Test
    public void infoWindowShowsHidesClicksAndFollowsTheMarker() {
        final List<Marker> clicked = new ArrayList<>();
        map.setOnInfoWindowClickListener(clicked::add);
        Marker marker = map.addMarker(new MarkerOptions().position(CENTRE).title("Title").snippet("Snippet"));

        marker.showInfoWindow();
        MapTestSupport.idle();
        View window = MapTestSupport.find(mapView, InfoWindowView.class);
        assertNotNull(window);
        // The default window holds the title and the snippet as text children, in that order.
        assertEquals(Arrays.asList("Title", "Snippet"), texts((ViewGroup) window));
        assertAboveMarker(window, marker);
        // The background's padding is what its nine-patch markers give.
        Rect padding = new Rect();
        window.getBackground().getPadding(padding);
        assertEquals(new Rect(6, 5, 6, 11), padding);
        window.performClick();
        // A click on the window reports its marker to the info window listener.
        assertEquals(Arrays.asList(marker), clicked);

        // The window follows the marker on the frames the camera move draws.
        map.moveCamera(CameraUpdateFactory.scrollBy(40f, -30f));
        MapTestSupport.idle();
        assertAboveMarker(window, marker);

        marker.hideInfoWindow();
        // Hiding detaches the window from its parent.
        assertNull(window.getParent());

        final TextView custom = new TextView(mapView.getContext());
        custom.setText("Custom");
        // The adapter returns the custom view for this marker and null for any other.
        map.setInfoWindowAdapter(m -> m.equals(marker) ? custom : null);
        marker.showInfoWindow();
        MapTestSupport.idle();
        // With the adapter's view shown, no default window is made.
        assertNull(MapTestSupport.find(mapView, InfoWindowView.class));
        assertNotNull(custom.getParent());
        assertAboveMarker(custom, marker);
        custom.performClick();
        // A click on the custom view also reaches the info window listener.
        assertEquals(Arrays.asList(marker, marker), clicked);
        marker.hideInfoWindow();
        assertNull(custom.getParent());
    }

    /**
     * Taps (x, y) in view pixels, origin top-left; returns the marker the click listener got.
     */
    private Marker tap(int x, int y) {
        // One-element array filled by the listener; it stays null if the tap hits no marker.
        final Marker[] hit = new Marker[1];
        map.setOnMarkerClickListener(m -> {
            hit[0] = m;
            // Returning true consumes the click. The listener is replaced on each call, so only
            // this tap is recorded.
            return true;
        });
        // MapTestSupport.tap also lets a second of looper time pass, so two taps in a row are not
        // taken as a double tap.
        MapTestSupport.tap(mapView, x, y);
        return hit[0];
    }

    private View newView(int width, int height) {
        View view = new View(mapView.getContext());
        // The view has no content, so only these minimums give it a size when it is measured.
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
        return view;
    }

    /**
     * Size, and the hue of the centre pixel (negative: not checked).
     */
    private static void assertIcon(BitmapDescriptor icon, int width, int height, float hue) {
        assertNotNull(icon);
        assertEquals(width, icon.getWidth());
        assertEquals(height, icon.getHeight());
        // The bitmap itself, not just the descriptor, must have the stated width.
        assertEquals(width, icon.getBitmap().getWidth());
        if (hue >= 0) {
            float[] hsv = new float[3];
            // The centre pixel's hue must be within 8 degrees. The 200 requested for defaultMarker
            // therefore passes at 210 but not at 240.
            Color.colorToHSV(icon.getBitmap().getPixel(width / 2, height / 2), hsv);
            assertEquals(hue, hsv[0], 8f);
        }
    }

    /**
     * The window's bottom centre stands at the top centre of the 32 x 48 icon anchored at its
     * bottom centre.
     */
    private void assertAboveMarker(View window, Marker marker) {
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        assertEquals(View.VISIBLE, window.getVisibility());
        // Horizontal centres must agree within 1.5 px.
        assertEquals(p.x, window.getX() + window.getWidth() / 2f, 1.5f);
        // The window's bottom edge stands 48 px above the point, at the top of the default icon.
        assertEquals(p.y - 48, window.getY() + window.getHeight(), 1.5f);
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Expects every child of the group to be a TextView; any other child fails the cast.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
