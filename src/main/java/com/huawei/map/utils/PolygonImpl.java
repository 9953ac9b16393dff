/*
 * Represents a map polygon as one marker in the native map controller. Its vertices and style live
 * in fields and are sent to the controller through its calls. The constructor copies the options
 * with reset set to false, so the apply helpers and updatePoints only store values. It then
 * creates the marker, pushes fill and stroke styles, hides the marker if needed, and sends a
 * closed coordinate array as both the fill polygon and the outline polyline. Later public setters
 * call the same helpers with reset set to true, which resend the affected style or geometry to the
 * existing marker id.
 */
package com.huawei.map.utils;

import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.PatternItem;
import com.huawei.map.mapapi.model.PolygonOptions;
import com.huawei.map.mapcore.interfaces.IPolygon;

import java.util.ArrayList;
import java.util.List;

/**
 * 多边形
 *
 */
final class PolygonImpl implements IPolygon {
    private static final String TAG = "PolygonImpl";

    /**
     * Handle returned by controller.addMarker and passed to every controller call. The constructor
     * treats 0 as a failed creation, and getId builds its string from this value.
     */
    int markerId;

    private MapController controller;

    /**
     * Owned copy of the vertices: updatePoints copies the caller's list into it rather than
     * keeping that list. getPoints hands out this same list object.
     */
    private List<LatLng> points = new ArrayList<>();

    private HWMapImpl owner;

    /**
     * Overwritten by each style push, so it reflects the most recent fill or stroke styling result
     * rather than a running total.
     */
    private boolean valid = true;

    private int fillColor = 0;

    private int strokeColor = 0xff000000;

    private float strokeWidth = 10F;

    private int strokeJointType = 0;

    private List<PatternItem> strokePattern = null;

    private boolean visible = true;

    private float zIndex = 0;

    private boolean clickable = false;

    private Object tag = null;

    /**
     * Interleaved longitude and latitude pairs with the first vertex repeated at the end, so n
     * vertices give 2n + 2 doubles. It stays null until a non-empty point list arrives.
     */
    private double[] coords;

    /**
     * 构造多边形
     *
     * @param map 所属地图
     * @param polygonOptions 地图参数
     */
    PolygonImpl(HWMapImpl map, PolygonOptions polygonOptions) {
        // With null options, owner and controller stay null, so remove and the style helpers do
        // nothing to the map and the object is marked invalid.
        if (polygonOptions != null) {
            owner = map;
            controller = map.getMapController();
            // No marker exists yet, so the helpers are told not to push anything; markerId is
            // still 0 at this point.
            updatePoints(polygonOptions.getPoints(), false);
            applyFillColor(polygonOptions.getFillColor(), false);
            applyStrokeColor(polygonOptions.getStrokeColor(), false);
            applyStrokeWidth(polygonOptions.getStrokeWidth(), false);
            applyStrokePattern(polygonOptions.getStrokePattern(), false);
            applyZIndex(polygonOptions.getZIndex(), false);
            this.visible = polygonOptions.isVisible();
            this.clickable = polygonOptions.isClickable();

            if (null != controller) {
                markerId = controller.addMarker();
                // A zero id skips all marker setup and falls through to mark the polygon invalid.
                if (0 != markerId) {
                    updateFillStyle();
                    updateStrokeStyle();
                    // Hidden before the geometry, so a polygon added without points stays hidden.
                    if (!this.visible) {
                        applyVisible(false);
                    }
                    // Coords is null when the options had a null or empty point list. The
                    // constructor then returns with valid as left by the style pushes and sends no
                    // geometry.
                    if (coords == null || coords.length <= 2) {
                        return;
                    }

                    // A failed fill only marks the polygon invalid; the outline is still
                    // attempted.
                    if (!controller.setMarkerPolygon(markerId, coords)) {
                        this.valid = false;
                    }

                    // A successful outline returns here, keeping whatever valid holds; a failed
                    // outline falls through to mark the polygon invalid.
                    if (controller.addMarkerPolyline(markerId, coords)) {
                        return;
                    }
                }
            }
            this.valid = false;
        } else {
            valid = false;
        }
    }

    /**
     * remove.
     */
    @Override
    public final void remove() {
        // Removes the native marker, then detaches this object from the owner's polygon list.
        if (null != controller) {
            controller.removeMarker(markerId);
        }
        if (owner != null && owner.getPolygons() != null) {
            owner.getPolygons().remove(this);
        }
    }

    /**
     * get id
     *
     * @return PolygonId
     */
    @Override
    public final String getId() {
        return "Polygon" + markerId;
    }

    /**
     * set points
     *
     * @param list 点列表
     */
    @Override
    public final void setPoints(List<LatLng> list) {
        if (this.points != null) {
            updatePoints(list, true);
        }
    }

    private void updatePoints(List<LatLng> list, boolean reset) {
        // A null or empty list is ignored, leaving the previous points and coords in place.
        if (list != null && list.size() != 0) {
            // Guards against a list that is this object's own points, for example the result of
            // getPoints: clearing it would empty the source before addAll could copy from it.
            if (this.points != list) {
                this.points.clear();
                this.points.addAll(list);
            }
            // For a triangle, 2 + (3 << 1) = 8 slots are filled as lon0, lat0, lon1, lat1, lon2,
            // lat2, lon0, lat0.
            coords = new double[2 + (this.points.size() << 1)];
            int index = 0;
            for (LatLng point : points) {
                coords[index++] = point.longitude;
                coords[index++] = point.latitude;
            }
            // 闭合多边形：末尾重复第一个点
            coords[index++] = points.get(0).longitude;
            coords[index] = points.get(0).latitude;
            if (reset) {
                // Failures here are only logged and leave valid unchanged, unlike the constructor
                // path.
                if (!controller.setMarkerPolygon(markerId, coords)) {
                    Log.e(TAG, " setPoints add fill failed!");
                }
                if (!controller.addMarkerPolyline(markerId, coords)) {
                    Log.e(TAG, " setPoints add stroke failed!");
                }
            }
        }
    }

    /**
     * get points
     *
     * @return points
     */
    @Override
    public final List<LatLng> getPoints() {
        return points;
    }

    /**
     * set stroke width
     *
     * @param width width
     */
    @Override
    public final void setStrokeWidth(float width) {
        applyStrokeWidth(width, true);
    }

    private void applyStrokeWidth(float width, boolean reset) {
        strokeWidth = width;
        if (reset) {
            updateStrokeStyle();
        }
    }

    /**
     * get stroke width
     *
     * @return width
     */
    @Override
    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * set stroke color
     *
     * @param color color
     */
    @Override
    public final void setStrokeColor(int color) {
        applyStrokeColor(color, true);
    }

    private void applyStrokeColor(int color, boolean reset) {
        this.strokeColor = color;
        if (reset) {
            updateStrokeStyle();
        }
    }

    /**
     * get stroke color
     *
     * @return color
     */
    @Override
    public final int getStrokeColor() {
        return this.strokeColor;
    }

    /**
     * set stroke joint type
     *
     * @param type type
     */
    @Override
    public final void setStrokeJointType(int type) {
        this.strokeJointType = type;
        updateStrokeStyle();
    }

    /**
     * get stroke joint type
     *
     * @return type
     */
    @Override
    public final int getStrokeJointType() {
        return this.strokeJointType;
    }

    /**
     * set stroke pattern
     *
     * @param list list
     */
    @Override
    public final void setStrokePattern(List<PatternItem> list) {
        applyStrokePattern(list, true);
    }

    private void applyStrokePattern(List<PatternItem> patternItems, boolean reset) {
        // Stored by reference, so getStrokePattern returns the same list the caller passed in.
        strokePattern = patternItems;
        if (reset) {
            updateStrokeStyle();
        }
    }

    /**
     * get stroke pattern
     *
     * @return 样式
     */
    @Override
    public final List<PatternItem> getStrokePattern() {
        return strokePattern;
    }

    /**
     * set fill color
     *
     * @param color color
     */
    @Override
    public final void setFillColor(int color) {
        applyFillColor(color, true);
    }

    private void applyFillColor(int color, boolean reset) {
        fillColor = color;
        if (reset) {
            updateFillStyle();
        }
    }

    /**
     * get fill color
     *
     * @return color
     */
    @Override
    public final int getFillColor() {
        return fillColor;
    }

    /**
     * set zIndex
     *
     * @param zIndex index
     */
    @Override
    public final void setZIndex(float zIndex) {
        applyZIndex(zIndex, true);
    }

    /**
     * Both styles are refreshed, the stroke at the new zIndex + 100.
     */
    private void applyZIndex(float zIndex, boolean reset) {
        this.zIndex = zIndex;
        if (reset) {
            updateFillStyle();
            updateStrokeStyle();
        }
    }

    /**
     * get zIndex
     *
     * @return index
     */
    @Override
    public final float getZIndex() {
        return zIndex;
    }

    /**
     * set visible
     *
     * @param isVisible isVisible
     */
    @Override
    public final void setVisible(boolean isVisible) {
        // The controller is called only when the value actually changes.
        if (isVisible != this.visible) {
            this.visible = isVisible;
            applyVisible(this.visible);
        }
    }

    /**
     * is Visible
     *
     * @return boolean
     */
    @Override
    public final boolean isVisible() {
        return visible;
    }

    /**
     * contains
     *
     * @param latLng 点坐标
     * @return boolean
     */
    @Override
    public final boolean contains(LatLng latLng) {
        // Even-odd ray test on the stored vertices, with latitude as x and longitude as y. Because
        // j starts at the last vertex, the last-to-first edge is tested without needing a closing
        // point. An empty list skips the loop and returns false.
        if (points == null || latLng == null) {
            return false;
        }
        boolean contains = false;
        double px = latLng.latitude;
        double py = latLng.longitude;
        int j = points.size() - 1;
        for (int i = 0; i < points.size(); i++) {
            double sx = points.get(i).latitude;
            double sy = points.get(i).longitude;
            double tx = points.get(j).latitude;
            double ty = points.get(j).longitude;
            // 判断线段两端点是否在射线两侧
            if ((sx < px && tx >= px || tx < px && sx >= px) && (sy <= py || ty <= py)) {
                // 射线穿过多边形的边界
                contains ^= sy + (px - sx) / (tx - sx) * (ty - sy) < py;
            }
            // The current vertex becomes the start of the next edge.
            j = i;
        }
        return contains;
    }

    /**
     * set Clickable
     *
     * @param isClickable isClickable
     */
    @Override
    public final void setClickable(boolean isClickable) {
        clickable = isClickable;
    }

    /**
     * isClickable
     *
     * @return boolean
     */
    @Override
    public final boolean isClickable() {
        return clickable;
    }

    /**
     * Set tag
     *
     * @param tag tag
     */
    @Override
    public final void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * get tag
     *
     * @return tag
     */
    @Override
    public final Object getTag() {
        return tag;
    }

    private void updateFillStyle() {
        if (null != controller) {
            String fillStyle = StyleCreator.createFillStyle(fillColor, zIndex);
            // The fill uses zIndex unchanged; a false return marks the polygon invalid until the
            // next successful push.
            valid = controller.setMarkerSetStyling(markerId, fillStyle);
        } else {
            valid = false;
            Log.e(TAG, "mController is null!");
        }
    }

    private void updateStrokeStyle() {
        if (null != controller) {
            String strokeStyle =
                    StyleCreator.createLineStyle(strokeWidth, strokeColor, strokePattern, zIndex + 100);
            // The stroke result overwrites the fill result, so when both are pushed, valid reports
            // the stroke outcome.
            valid = controller.setMarkerSetStyling(markerId, strokeStyle);
        } else {
            valid = false;
            Log.e(TAG, "mController is null!");
        }
    }

    private void applyVisible(boolean isVisible) {
        if (null != controller) {
            // The caller has already updated the visible field, so a failure here is only logged
            // and the field can disagree with what the map shows.
            if (!controller.setMarkerVisible(markerId, isVisible)) {
                Log.e(TAG, "controllerSetVisible false");
            }
        }
    }

    /**
     * Package-level check of the last recorded construction or styling outcome.
     */
    final boolean isValid() {
        return valid;
    }
}
