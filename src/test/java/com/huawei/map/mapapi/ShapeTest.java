/*
 * Adds each kind of map shape through HWMap and checks that its getters return what the options
 * and setters gave. It checks whether the engine holds a shape by tapping screen pixels and
 * reading what a click listener recorded. setUp centres the camera on CENTRE at zoom 12 and routes
 * the polyline, polygon and circle listeners into the shared field clicked. The helpers at and tap
 * measure offsets in pixels from the view centre, so a shape built from at points and a tap at the
 * same offsets land on the same spot. Ground overlays and texts get no listener, so their tests
 * compare getters only.
 */
package com.huawei.map.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.huawei.map.mapapi.model.BitmapDescriptorFactory;
import com.huawei.map.mapapi.model.Circle;
import com.huawei.map.mapapi.model.CircleOptions;
import com.huawei.map.mapapi.model.Dash;
import com.huawei.map.mapapi.model.Gap;
import com.huawei.map.mapapi.model.GroundOverlay;
import com.huawei.map.mapapi.model.GroundOverlayOptions;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapapi.model.PatternItem;
import com.huawei.map.mapapi.model.Polygon;
import com.huawei.map.mapapi.model.PolygonOptions;
import com.huawei.map.mapapi.model.Polyline;
import com.huawei.map.mapapi.model.PolylineOptions;
import com.huawei.map.mapapi.model.Text;
import com.huawei.map.mapapi.model.TextOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Polylines, polygons, circles, ground overlays and texts through HWMap. Whether the engine holds a
 * shape is seen by tapping it: the click listener gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeTest {
    /**
     * Camera target set in setUp, so after setUp the view centre, which is the origin of every at
     * and tap offset, shows this point.
     */
    private static final LatLng CENTRE = new LatLng(30, 120);

    private MapView mapView;
    private HWMap map;
    /**
     * Last shape any of the three click listeners got; tap resets it to null before each tap, so
     * null afterwards means no listener ran.
     */
    private Object clicked;

    @Before
    public void setUp() {
        mapView = MapTestSupport.startMap(null);
        map = mapView.getMap();
        // at converts through the projection of the current camera, so this move must come before
        // any at call; the circle test moves the camera again before its own at calls.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(CENTRE, 12));
        // Lets the main looper run the queued work before any projection read or tap.
        MapTestSupport.idle();
        // All three listeners write the same field, so tap can report any of these shape kinds
        // without knowing which one it expects.
        map.setOnPolylineClickListener(line -> clicked = line);
        map.setOnPolygonClickListener(polygon -> clicked = polygon);
        map.setOnCircleClickListener(circle -> clicked = circle);
    }

    @Test
    public void polylineTakesItsOptionsAndSettersOnTheMap() {
        List<LatLng> points = Arrays.asList(at(-100, 0), at(100, 0));
        List<PatternItem> pattern = Arrays.<PatternItem>asList(new Dash(20), new Gap(10));
        // Every option is set except visible, so the check below also shows that visible defaults
        // to true.
        Polyline line = map.addPolyline(new PolylineOptions().add(points.toArray(new LatLng[0])).width(12f)
                .color(Color.RED).pattern(pattern).geodesic(true).zIndex(3f).clickable(true));
        // One list comparison covers all getters; the boxed expected values must match the
        // getters' boxed types, so width and zIndex are written as float literals.
        assertEquals(Arrays.asList(points, 12f, Color.RED, pattern, true, 3f, true, true),
                Arrays.asList(line.getPoints(), line.getWidth(), line.getColor(), line.getPattern(), line.isGeodesic(),
                        line.getZIndex(), line.isVisible(), line.isClickable()));
        // A tap 3 px below the line, 50 px right of centre, hits it, while one 30 px below misses.
        assertEquals(line, tap(50, 3));
        assertNull(tap(50, 30));

        // The same line moved 30 px down, so the old tap spot should now miss and the new one hit.
        List<LatLng> moved = Arrays.asList(at(-100, 30), at(100, 30));
        line.setPoints(moved);
        line.setWidth(4f);
        line.setColor(Color.BLUE);
        // A null pattern is kept and read back as null, as the next check expects.
        line.setPattern(null);
        line.setGeodesic(false);
        line.setZIndex(1f);
        assertEquals(Arrays.asList(moved, 4f, Color.BLUE, null, false, 1f),
                Arrays.asList(line.getPoints(), line.getWidth(), line.getColor(), line.getPattern(), line.isGeodesic(),
                        line.getZIndex()));
        assertNull(tap(50, 0));
        assertEquals(line, tap(50, 30));
        // Visibility and clickability are each switched off and back on alone, so each null tap
        // shows the effect of one property.
        line.setVisible(false);
        assertNull(tap(50, 30));
        line.setVisible(true);
        line.setClickable(false);
        assertNull(tap(50, 30));
        line.setClickable(true);
        // Clickable was restored just above, so the following miss comes from remove alone.
        line.remove();
        assertNull(tap(50, 30));
        // Added hidden and without points, a line stays hidden once it gets them.
        map.addPolyline(new PolylineOptions().visible(false).clickable(true)).setPoints(moved);
        // The tap lands on the moved points, which the hidden line now holds.
        assertNull(tap(50, 30));
    }

    @Test
    public void polygonTakesFillAndStrokeAndIsTappedInside() {
        // A 100 px square centred on the view, corners given in order around it.
        List<LatLng> square = Arrays.asList(at(-50, -50), at(50, -50), at(50, 50), at(-50, 50));
        Polygon polygon = map.addPolygon(new PolygonOptions().add(square.toArray(new LatLng[0])).fillColor(Color.GREEN)
                .strokeColor(Color.BLACK).strokeWidth(5f).zIndex(2f).clickable(true));
        assertEquals(Arrays.asList(square, Color.GREEN, Color.BLACK, 5f, 2f, true, true),
                Arrays.asList(polygon.getPoints(), polygon.getFillColor(), polygon.getStrokeColor(),
                        polygon.getStrokeWidth(), polygon.getZIndex(), polygon.isVisible(), polygon.isClickable()));
        // contains works on geographic points without a tap; (80, 10) lies 30 px outside the right
        // edge.
        assertTrue(polygon.contains(at(10, 10)));
        assertFalse(polygon.contains(at(80, 10)));
        assertEquals(polygon, tap(10, 10));
        assertNull(tap(80, 10));

        // The moved square spans 60 to 120 px right and 20 px either side of centre vertically, so
        // (80, 10) is now inside and (10, 10) outside.
        List<LatLng> moved = Arrays.asList(at(60, -20), at(120, -20), at(120, 20), at(60, 20));
        polygon.setPoints(moved);
        polygon.setFillColor(Color.YELLOW);
        polygon.setStrokeColor(Color.RED);
        polygon.setStrokeWidth(2f);
        polygon.setZIndex(7f);
        assertEquals(Arrays.asList(moved, Color.YELLOW, Color.RED, 2f, 7f),
                Arrays.asList(polygon.getPoints(), polygon.getFillColor(), polygon.getStrokeColor(),
                        polygon.getStrokeWidth(), polygon.getZIndex()));
        assertNull(tap(10, 10));
        assertEquals(polygon, tap(80, 10));
        polygon.setVisible(false);
        assertNull(tap(80, 10));
        polygon.setVisible(true);
        // Visible was restored first, so the miss after this comes from remove alone.
        polygon.remove();
        assertNull(tap(80, 10));
        // Added hidden and without points, a polygon stays hidden once it gets them.
        map.addPolygon(new PolygonOptions().visible(false).clickable(true)).setPoints(moved);
        assertNull(tap(80, 10));
    }

    @Test
    public void circleTakesItsStylesContainsAndIsTappedInside() {
        // Zooming after setUp means every at call below uses the zoom 14 projection.
        map.moveCamera(CameraUpdateFactory.zoomTo(14));
        // At zoom 14 and latitude 30 a pixel is about 8.3 m.
        Circle circle = map.addCircle(new CircleOptions().center(CENTRE).radius(1000).fillColor(Color.GREEN)
                .strokeColor(Color.BLACK).strokeWidth(5f).zIndex(2f).clickable(true));
        assertEquals(Arrays.asList(CENTRE, 1000d, Color.GREEN, Color.BLACK, 5f, 2f, true, true),
                Arrays.asList(circle.getCenter(), circle.getRadius(), circle.getFillColor(), circle.getStrokeColor(),
                        circle.getStrokeWidth(), circle.getZIndex(), circle.isVisible(), circle.isClickable()));
        // From the scale above, a 1000 m radius is about 120 px, so a point 80 px right is inside
        // and one 140 px below is outside.
        assertTrue(circle.contains(at(80, 0)));
        assertFalse(circle.contains(at(0, 140)));
        assertEquals(circle, tap(80, 0));
        // The listener's circle is found in a hash set holding the added one.
        assertTrue(new HashSet<>(Arrays.asList(circle)).contains(clicked));
        assertNull(tap(0, 140));

        // 400 m is about 48 px, so the point 80 px right of the old centre now falls outside.
        circle.setRadius(400);
        assertFalse(circle.contains(at(80, 0)));
        assertNull(tap(80, 0));
        // With the centre at 80 px right, the point 40 px below it lies inside the 48 px radius.
        circle.setCenter(at(80, 0));
        assertTrue(circle.contains(at(80, 40)));
        assertEquals(circle, tap(80, 40));
        circle.setFillColor(Color.RED);
        circle.setStrokeColor(Color.BLUE);
        circle.setStrokeWidth(1f);
        circle.setZIndex(4f);
        assertEquals(Arrays.asList(400d, Color.RED, Color.BLUE, 1f, 4f),
                Arrays.asList(circle.getRadius(), circle.getFillColor(), circle.getStrokeColor(),
                        circle.getStrokeWidth(), circle.getZIndex()));
        circle.setVisible(false);
        assertNull(tap(80, 40));
        circle.setVisible(true);
        // Visible was restored first, so the following miss comes from remove alone.
        circle.remove();
        assertNull(tap(80, 40));
    }

    @Test
    public void groundOverlayOnBoundsOrOnPositionAndSize() {
        // An 8 by 4 px bitmap, used only as the overlay image.
        Bitmap image = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        // Bounds 0.2 degrees of latitude tall and 0.4 of longitude wide, centred on CENTRE.
        LatLngBounds bounds = new LatLngBounds(new LatLng(29.9, 119.8), new LatLng(30.1, 120.2));
        GroundOverlay onBounds = map.addGroundOverlay(new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(image)).positionFromBounds(bounds).zIndex(2f).bearing(15f)
                .transparency(0.3f).clickable(true));
        assertEquals(bounds, onBounds.getBounds());
        // The centre in projected metres, a hair off the middle latitude.
        assertEquals(30, onBounds.getPosition().latitude, 1e-4);
        assertEquals(120, onBounds.getPosition().longitude, 1e-6);
        // Projected metres: 0.4 degrees of longitude; 0.2 of latitude, stretched by 1 / cos 30.
        assertEquals(0.4 / 360 * 2 * Math.PI * 6378137, onBounds.getWidth(), 1);
        // Half that width over cos 30 is about 25,708 m.
        assertEquals(onBounds.getWidth() / 2 / Math.cos(Math.PI / 6), onBounds.getHeight(), 50);
        assertEquals(Arrays.asList(2f, 15f, true, 0.3f, true), Arrays.asList(onBounds.getZIndex(),
                onBounds.getBearing(), onBounds.isVisible(), onBounds.getTransparency(), onBounds.isClickable()));

        // Same centre and size as onBounds, so its bounds should come out as the same box.
        GroundOverlay onPosition = map.addGroundOverlay(new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(image)).position(CENTRE, onBounds.getWidth(),
                        onBounds.getHeight()));
        assertEquals(onBounds.getWidth(), onPosition.getWidth(), 0);
        // Centred in projected metres, which is a hair off the middle latitude.
        assertEquals(bounds.southwest.latitude, onPosition.getBounds().southwest.latitude, 1e-4);
        assertEquals(bounds.southwest.longitude, onPosition.getBounds().southwest.longitude, 1e-6);
        assertEquals(bounds.northeast.latitude, onPosition.getBounds().northeast.latitude, 1e-4);
        assertEquals(bounds.northeast.longitude, onPosition.getBounds().northeast.longitude, 1e-6);

        // Halving the width halves the longitude span from 0.4 to 0.2 degrees about 120, giving
        // 119.9 to 120.1.
        onPosition.setDimensions(onBounds.getWidth() / 2);
        assertEquals(119.9, onPosition.getBounds().southwest.longitude, 1e-6);
        assertEquals(120.1, onPosition.getBounds().northeast.longitude, 1e-6);
        // Moving the position 1 degree east shifts the halved span by the same amount, to 120.9
        // through 121.1.
        onPosition.setPosition(new LatLng(30, 121));
        assertEquals(120.9, onPosition.getBounds().southwest.longitude, 1e-6);
        // Setting bounds puts the position back on their centre at longitude 120.
        onPosition.setPositionFromBounds(bounds);
        assertEquals(120, onPosition.getPosition().longitude, 1e-6);
        // Each remaining property gets a new value before one comparison reads them all back.
        onPosition.setZIndex(5f);
        onPosition.setBearing(30f);
        onPosition.setVisible(false);
        onPosition.setTransparency(0.6f);
        onPosition.setClickable(true);
        assertEquals(Arrays.asList(5f, 30f, false, 0.6f, true), Arrays.asList(onPosition.getZIndex(),
                onPosition.getBearing(), onPosition.isVisible(), onPosition.getTransparency(), onPosition.isClickable()));
        onPosition.remove();
        onBounds.remove();
    }

    @Test
    public void groundOverlayPositionFromBoundsIsItsAnchorPoint() {
        // At this latitude the Mercator stretch, 1 / cos 59.92, is about 2, well above the stretch
        // near CENTRE.
        LatLng oslo = new LatLng(59.92, 10.76);
        // The anchor sits 0.2 across and 0.7 down the image rather than at its centre.
        GroundOverlay overlay = map.addGroundOverlay(new GroundOverlayOptions().anchor(0.2f, 0.7f)
                .image(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)))
                .position(oslo, 3000, 2000));
        // Feeding the overlay's own bounds back in must leave the position on the same anchor
        // point, not move it to the centre of the bounds.
        overlay.setPositionFromBounds(overlay.getBounds());
        assertEquals(oslo.latitude, overlay.getPosition().latitude, 1e-7);
        assertEquals(oslo.longitude, overlay.getPosition().longitude, 1e-7);
    }

    @Test
    public void textTakesItsOptionsAndSetters() {
        // The align values are passed through as given, and the check reads them back unchanged.
        Text text = map.addText(new TextOptions().position(CENTRE).text("Hello").fontSize(20).fontColor(Color.RED)
                .align(1, 8));
        // Visible is expected true because the options never set it.
        assertEquals(Arrays.asList(CENTRE, "Hello", 20, Color.RED, 1, 8, true),
                Arrays.asList(text.getPosition(), text.getText(), text.getFontSize(), text.getFontColor(),
                        text.getAlignX(), text.getAlignY(), text.isVisible()));
        LatLng there = at(40, 40);
        text.setPosition(there);
        text.setText("Bye");
        text.setFontSize(12);
        text.setFontColor(Color.BLUE);
        // Background colour is set only through this setter and read back below.
        text.setBackgroundColor(Color.WHITE);
        text.setAlign(2, 16);
        text.setRotation(45f);
        text.setZIndex(3f);
        // Every setter is called before one comparison reads all the values back.
        text.setVisible(false);
        assertEquals(Arrays.asList(there, "Bye", 12, Color.BLUE, Color.WHITE, 2, 16, 45f, 3f, false),
                Arrays.asList(text.getPosition(), text.getText(), text.getFontSize(), text.getFontColor(),
                        text.getBackgroundColor(), text.getAlignX(), text.getAlignY(), text.getRotation(),
                        text.getZIndex(), text.isVisible()));
        text.remove();
    }

    /**
     * The point dx px right of and dy px below the view centre.
     */
    private LatLng at(int dx, int dy) {
        // Integer halves of the map size; the result depends on the current camera, so call it
        // only once the camera is where the test wants it.
        return map.getProjection().fromScreenLocation(new Point(map.getMapWidth() / 2 + dx,
                map.getMapHeight() / 2 + dy));
    }

    /**
     * Taps dx px right of and dy px below the view centre; returns the shape a click listener got.
     */
    private Object tap(int dx, int dy) {
        // Reset so that a shape from an earlier tap is never returned; a null result means no
        // listener ran.
        clicked = null;
        MapTestSupport.tap(mapView, map.getMapWidth() / 2f + dx, map.getMapHeight() / 2f + dy);
        return clicked;
    }
}
