/*
 * Draws a circle on the map core as one marker. The constructor allocates the marker, approximates
 * the ring in degrees from center and radius, and sends it as both a filled polygon and a
 * polyline, each with its own style string. The state, styleSetted and haveStyleSetted fields are
 * shared by the setters. A setter changes its field, but it reaches the map core only while the
 * circle is valid, has a marker and is styled. A radius or center change rebuilds the ring through
 * redraw. remove marks the circle removed and drops it from its owning map's list.
 */
package com.huawei.map.utils;

import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.MapUtils;
import com.huawei.map.mapapi.model.CircleOptions;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapcore.interfaces.ICircle;

import java.util.List;

final class CircleImpl implements ICircle {
    /**
     * These defaults apply only when options is null, because otherwise the constructor copies
     * every style field from the options.
     */
    private float strokeWidth = 10f;

    private int strokeColor = 0xFF000000;

    private int fillColor = 0x00000000;

    private float zIndex = 0f;

    private boolean visible = true;

    private LatLng center = null;

    private double radius = 0d;

    // 0 表示正常；-1，表示被删除；1表示数据非法；2 表示添加样式失败；3 mapController为null
    private int state = 0;

    /**
     * Map-core handle of the marker. It stays 0 when the constructor returns before addMarker, and
     * getId and equalsRemote use it as the circle's identity.
     */
    int markerId;

    private MapController mapController;

    /**
     * Ring stored as longitude, latitude pairs: 361 points, 722 doubles. buildCircle rebuilds it
     * whenever the geometry is redrawn.
     */
    private double[] circleCoords;

    /**
     * True while the circle is drawn with a positive radius. isDisplayed requires it, so the style
     * and visibility setters send nothing until it is set.
     */
    private boolean styleSetted = false;

    /**
     * True once the fill and stroke style strings are on the marker, after which applyStyles
     * resends only geometry. It is cleared when the radius drops to 0, so the next redraw resends
     * full styles.
     */
    private boolean haveStyleSetted = false;

    /**
     * Map whose circle list is updated by remove.
     */
    private HWMapImpl owner;

    private boolean clickable = false;

    private Object object;

    /**
     * The marker is allocated before radius and center are checked, so a circle with bad data
     * (state 1) still owns a marker that setRadius or setCenter can draw later. Only a style
     * failure (state 2) gives the marker back.
     */
    CircleImpl(HWMapImpl map, CircleOptions options) {
        if (options == null) {
            state = 3;
            Log.e("CircleImpl", "CircleOptions is null！");
            return;
        }
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        zIndex = options.getZIndex();
        visible = options.isVisible();

        center = options.getCenter();
        radius = options.getRadius();

        clickable = options.isClickable();
        object = options.getTag();

        owner = map;
        mapController = map.getMapController();
        if (mapController != null) {
            markerId = mapController.addMarker();
        } else {
            state = 3;
            Log.e("CircleImpl", "MapCore is null ！");
            return;
        }
        // With radius 0 or no center, nothing is drawn and styleSetted stays false.
        if (radius <= 0 || center == null) {
            state = 1;
        } else {
            buildCircle();
            boolean result = applyStyles();
            if (result) {
                styleSetted = true;
                haveStyleSetted = true;
                // The marker is hidden only after the styles succeed, so an invisible circle
                // already has its geometry and styles in place for setVisible(true).
                if (visible == false) {
                    mapController.setMarkerVisible(markerId, false);
                }
            } else {
                state = 2;
                Log.e("CircleImpl", "Circle color style set failed ！");
            }
        }
        if (state == 2 && hasMarker()) {
            mapController.removeMarker(markerId);
        }
    }

    @Override
    public final void remove() {
        // Set first so that isValid turns false and no later setter reaches the map core.
        state = -1;
        if (hasMarker()) {
            mapController.removeMarker(markerId);
        }
        List<CircleImpl> circles;
        // The removal runs only on a non-empty list.
        if (owner != null && (circles = owner.getCircles()) != null && !circles.isEmpty()) {
            circles.remove(this);
        }

    }

    @Override
    public final String getId() {
        // A circle whose constructor returned before addMarker gets the id "Circle0".
        return "Circle" + markerId;
    }

    @Override
    public final void setZindex(float zIndex) {
        this.zIndex = zIndex;
        // Fill and stroke styles both carry zIndex, the stroke at zIndex + 100, so a z change
        // rewrites both.
        boolean result = refreshFillStyle() && refreshStrokeStyle();
        if (result == false) {
            Log.e("CircleImpl", "Circle zIndex set failed ！");
        }
    }

    @Override
    public final float getZindex() {
        return zIndex;
    }

    @Override
    public final void setVisible(boolean visible) {
        // An unchanged value returns before anything is logged.
        if (visible == this.visible) {
            return;
        }
        this.visible = visible;
        boolean result = false;
        // While the circle is not displayed, the call is skipped and a failure is logged. The new
        // value is still kept, and redraw applies it once the circle is drawn.
        if (isDisplayed()) {
            result = mapController.setMarkerVisible(markerId, visible);
        }
        if (result == false) {
            Log.e("CircleImpl", "Circle visible style set failed ！");
        }
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final void setCenter(LatLng center) {
        if (center == null) {
            Log.e("CircleImpl", "NullPointerException : center is null !");
            return;
        }

        // The center is stored even when the circle cannot be drawn, so a later setRadius can use
        // it.
        this.center = center;

        if (radius < 0) {
            return;
        }

        // For a circle built with radius 0 or no center, a positive radius here marks it styled
        // and shown, and the check below then draws the ring for the first time.
        styleSetted = syncVisibility();

        if (isDisplayed()) {
            redraw();
        }
    }

    @Override
    public final LatLng getCenter() {
        return center;
    }

    @Override
    public final void setRadius(double radius) {
        // Zero is accepted and hides the circle; only negative values are rejected.
        if (radius < 0) {
            Log.e("CircleImpl", "IllegalArgumentException : radius must be positive !");
            return;
        }
        this.radius = radius;

        // Example: a drawn circle of radius 50 set to 0 is hidden and styleSetted turns false, so
        // no redraw happens. Set to 20 afterwards, it is shown again, and redraw rebuilds the ring
        // and resends full styles.
        styleSetted = syncVisibility();

        // A center is needed to build the ring.
        if (styleSetted && hasMarker() && center != null) {
            redraw();
        }
    }

    @Override
    public final double getRadius() {
        return radius;
    }

    @Override
    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        boolean result = refreshStrokeStyle();

        if (result == false) {
            Log.e("CircleImpl", "Circle stroke width set failed ！");
        }
    }

    @Override
    public final float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;

        boolean result = refreshStrokeStyle();

        if (result == false) {
            Log.e("CircleImpl", "Circle stroke color set failed ！");
        }
    }

    @Override
    public final int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;

        boolean result = refreshFillStyle();

        if (result == false) {
            Log.e("CircleImpl", "Circle fill color set failed ！");
        }
    }

    @Override
    public final int getFillColor() {
        return fillColor;
    }

    @Override
    public final boolean contains(LatLng point) {
        // Takes the distance from MapUtils.calculateLineDistance and compares it with the radius,
        // so a point exactly on the ring counts as inside.
        double distance = MapUtils.calculateLineDistance(center, point);

        if (radius >= distance) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equalsRemote(ICircle other) {
        // Identity is the marker handle only, not center or radius.
        if (other instanceof CircleImpl) {
            if (((CircleImpl) other).markerId == this.markerId) {
                // 同一个点对象
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public final boolean isClickable() {
        return clickable;
    }

    @Override
    public final void setTag(Object object) {
        this.object = object;
    }

    @Override
    public final Object getTag() {
        return object;
    }

    // Approximates the circle by 361 points around the center, one per degree
    private void buildCircle() {
        // Both divisors are the same value, since 6.378137E06 times radiansPerDegree equals
        // 111319.49079327357, and the longitude term is further divided by the cosine of the
        // latitude. Example: radius 1000 at latitude 60 gives a longitude offset of about 0.01797
        // at i = 0 and a latitude offset of about 0.00898 at i = 90.
        int i = 0;
        circleCoords = new double[2 * 361];
        double radiansPerDegree = Math.PI / 180;
        // i runs from 0 to 360 inclusive, so the last point repeats the first up to rounding and
        // closes the ring.
        for (i = 0; i < 361; i++) {
            circleCoords[2 * i] = center.longitude
                    + (radius * Math.cos(i * radiansPerDegree) / (6.378137E06
                            * Math.cos(center.latitude * radiansPerDegree) * radiansPerDegree));
            circleCoords[2 * i 
                    + 1] = center.latitude + radius * Math.sin(i * radiansPerDegree) / 111319.49079327357;
        }
    }

    /**
     * Geometry is always sent twice, as polygon and polyline, and the style strings follow only
     * when the marker has none yet. Any failing step makes the result false, and the && skips the
     * later map-core calls.
     */
    private boolean applyStyles() {
        boolean result = false;
        result = mapController.setMarkerPolygon(markerId, circleCoords);
        result = result && mapController.addMarkerPolyline(markerId, circleCoords);
        if (haveStyleSetted) {
            return result;
        }
        if (result) {
            result = applyFillStyle() && applyStrokeStyle();
        }
        return result;
    }

    private boolean applyFillStyle() {
        String fillStyleStr = StyleCreator.createFillStyle(fillColor, zIndex);
        return mapController.setMarkerSetStyling(markerId, fillStyleStr);
    }

    private boolean applyStrokeStyle() {
        String strokeStyleStr = StyleCreator.createLineStyle(strokeWidth, strokeColor, null,
                zIndex + 100.0F);
        return mapController.setMarkerSetStyling(markerId, strokeStyleStr);
    }

    final boolean isValid() {
        // Circles with bad data (state 1) stay valid so that a later setRadius or setCenter can
        // draw them.
        if (state == 0 || state == 1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasMarker() {
        if (mapController != null || markerId != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the new styleSetted value: a styled circle shrunk to radius 0 is hidden, its styles
     * resent in full when it is drawn again, and a radius growing from 0 on an unstyled circle is
     * shown and marked styled. A removed or failed circle no longer reaches the map core.
     */
    private boolean syncVisibility() {
        if (isValid() == false) {
            return false;
        }
        if (styleSetted == true && radius == 0) {
            mapController.setMarkerVisible(markerId, false);
            haveStyleSetted = false;
            return false;
        }

        if (styleSetted == false && radius > 0) {
            mapController.setMarkerVisible(markerId, true);
            return true;
        }

        // An unstyled circle still at radius 0 stays undrawn; a styled circle with a positive
        // radius stays styled.
        if (radius == 0) {
            return false;
        }

        return true;
    }

    private boolean refreshFillStyle() {
        // A stored value is sent only when the circle is drawn and its styles exist. Otherwise the
        // next full style application in applyStyles picks it up.
        if (isDisplayed() && haveStyleSetted && applyFillStyle()) {
            return true;
        }
        return false;
    }

    private boolean refreshStrokeStyle() {
        if (isDisplayed() && haveStyleSetted && applyStrokeStyle()) {
            return true;
        }
        return false;
    }

    private boolean isDisplayed() {
        if (isValid() && hasMarker() && styleSetted) {
            return true;
        }
        return false;
    }

    /**
     * haveStyleSetted turns true after any redraw, so later redraws resend only geometry. The
     * visible field is applied last, after geometry and styles.
     */
    private void redraw() {
        buildCircle();
        boolean result = applyStyles();
        if (result == false) {
            Log.e("CircleImpl", "Circle color style reset failed ！");
        }
        haveStyleSetted = true;
        result = mapController.setMarkerVisible(markerId, visible);
        if (result == false) {
            Log.e("CircleImpl", "Circle visible style set failed ！");
        }
    }
}
