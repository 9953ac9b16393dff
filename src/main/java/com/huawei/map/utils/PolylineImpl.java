/*
 * Polyline overlay drawn as one marker in the MapController. The constructor stores the options
 * without syncing, creates the marker, then sends style, visibility and points in that order, and
 * each failure sets the ready flag to false. Color, width, pattern and z index setters all rebuild
 * the full style string through StyleCreator.createLineStyle. Points are kept both as a LatLng
 * list and as an interleaved longitude/latitude array for the controller. remove deletes the
 * marker, resets the id to 0 so later setPoints calls do nothing, and drops this object from the
 * map's polyline list.
 */
package com.huawei.map.utils;

import android.graphics.Paint;
import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.PatternItem;
import com.huawei.map.mapapi.model.PolylineOptions;
import com.huawei.map.mapcore.interfaces.IPolyline;

import java.util.ArrayList;
import java.util.List;

final class PolylineImpl implements IPolyline {

  /** 折线对应的marker id */
  int markerId;
  private HWMapImpl map;
  private MapController controller;

  // 点集合
  private List<LatLng> points = new ArrayList<LatLng>();
  /**
   * Interleaved as longitude then latitude, twice the point count in length.
   */
  private double pointArray[] = null;
  // 折线 颜色
  private int color;
  /** 线宽 */
  private float width;
  private boolean geodesic;

  /** z轴 */
  private float zIndex = 1000f;

  private boolean visible = true;

  private boolean clickable = false;
  // 连接类型
  private int jointType;
  private List<PatternItem> pattern = null;
  /** 数据 */
  private Object tag = null;
  /** 是否可用 */
  private boolean ready = true;

  PolylineImpl(HWMapImpl map, PolylineOptions options) {
    // With null options the map and controller stay null, so style calls later just log and keep
    // ready false.
    if (options == null) {
      ready = false;
      return;
    }
    this.map = map;
    // A non-null options value requires a non-null map here.
    controller = this.map.getMapController();

    // Passing false only stores each value, since no marker exists yet; updateStyle below sends
    // them together.
    updatePoints(options.getPoints(), false);
    updateColor(options.getColor(), false);
    updateWidth(options.getWidth(), false);
    setGeodesic(options.isGeodesic());
    updatePattern(options.getPattern(), false);
    zIndex = options.getZIndex();
    visible = options.isVisible();
    clickable = options.isClickable();

    if (controller == null) {
      ready = false;
      return;
    }
    markerId = controller.addMarker();
    // A marker id of 0 is treated as failure, and the id-based methods below use 0 as no marker.
    if (markerId == 0) {
      ready = false;
      return;
    }
    updateStyle();
    // The marker starts visible, so only a hidden polyline needs an explicit call, made before the
    // points so that one added without them stays hidden.
    if (!visible) {
      updateVisibility(visible);
    }
    // No points were given, so no line is added and ready stays true.
    if (pointArray == null || pointArray.length <= 1) {
      return;
    }

    if (!controller.addMarkerPolyline(markerId, pointArray)) {
      ready = false;
    }

  }

  @Override
  public final void remove() {
    if (controller != null) {
      // Resetting to 0 makes setPoints a no-op afterwards; the list removal below runs even when
      // there is no controller.
      controller.removeMarker(markerId);
      markerId = 0;
    }

    if (map != null && map.getPolylines() != null) {
      map.getPolylines().remove(this);
    }
  }

  @Override
  public final String getId() {
    // After remove, or when marker creation failed, this gives "Polyline0".
    return "Polyline" + markerId;
  }

  @Override
  public final void setPoints(List<LatLng> points) {
    if (this.points == null) {
      return;
    }
    // Blocks updates before a marker exists or after remove, which also guarantees controller is
    // non-null in updatePoints.
    if (markerId == 0) {
      return;
    }
    updatePoints(points, true);
  }

  /**
   * 更新点集合
   *
   * @param points 折线 点集合
   * @param addToController 是否同步到Controller
   */
  private void updatePoints(List<LatLng> points, boolean addToController) {

    // Null or empty input leaves the previous points and array unchanged.
    if (points == null || points.size() == 0) {
      return;
    }
    // Passing back the list from getPoints would be cleared before being copied from, emptying it;
    // the identity check avoids that.
    if (this.points != points) {
      this.points.clear();
      this.points.addAll(points);
    }
    // Example: 3 points give an array of 6 values, lon0, lat0, lon1, lat1, lon2, lat2.
    pointArray = new double[this.points.size() << 1];
    int index = 0;
    for (LatLng point : this.points) {
      pointArray[index++] = point.longitude;
      pointArray[index++] = point.latitude;
    }
    if (!addToController) {
      return;
    }

    if (!controller.addMarkerPolyline(markerId, pointArray)) {
      Log.e("PolylineImpl", "setPoints failed!");
    }
  }

  @Override
  public final List<LatLng> getPoints() {
    // Returns the stored list itself; editing it does not refresh pointArray or the controller
    // until setPoints is called.
    return this.points;
  }

  @Override
  public final void setColor(int color) {
    updateColor(color, true);
  }

  /**
   * 更新颜色
   *
   * @param color 颜色
   * @param addToController 是否同步到Controller
   */
  private void updateColor(int color, boolean addToController) {
    this.color = color;
    if (addToController) {
      updateStyle();
    }
  }

  @Override
  public final int getColor() {
    return color;
  }

  @Override
  public final void setWidth(float width) {
    updateWidth(width, true);
  }

  /**
   * 更新线的宽度
   *
   * @param width 宽度
   * @param addToController 是否同步到Controller
   */
  private void updateWidth(float width, boolean addToController) {
    this.width = width;
    if (addToController) {
      updateStyle();
    }
  }

  @Override
  public final float getWidth() {
    return width;
  }

  /**
   * Caps are ignored, and both cap getters return null.
   */
  @Override
  public final void setStartCap(Paint.Cap startCap) {
    // do nothing
  }

  @Override
  public final Paint.Cap getStartCap() {
    return null;
  }

  @Override
  public final void setEndCap(Paint.Cap endCap) {
    // do nothing

  }

  @Override
  public final Paint.Cap getEndCap() {
    return null;
  }

  /**
   * Joint type, geodesic and clickable are only stored here and not synced to the controller.
   */
  @Override
  public final void setJointType(int jointType) {
    this.jointType = jointType;
  }

  @Override
  public final int getJointType() {
    return jointType;
  }

  @Override
  public final void setPattern(List<PatternItem> pattern) {
    updatePattern(pattern, true);
  }

  /**
   * 更新线的样式
   *
   * @param pattern 样式
   * @param addToController 是否同步到Controller
   */
  private void updatePattern(List<PatternItem> pattern, boolean addToController) {
    this.pattern = pattern;
    if (addToController) {
      updateStyle();
    }
  }

  @Override
  public final List<PatternItem> getPattern() {
    return pattern;
  }

  @Override
  public final void setGeodesic(boolean geodesic) {
    this.geodesic = geodesic;
  }

  @Override
  public final boolean isGeodesic() {
    return geodesic;
  }

  @Override
  public final void setZIndex(float zIndex) {
    this.zIndex = zIndex;
    // Unlike the other style setters, this one always syncs, since it has no store-only path.
    updateStyle();
  }

  @Override
  public final float getZIndex() {
    return zIndex;
  }

  @Override
  public final void setVisible(boolean visible) {
    // The controller is called only when the value actually changes.
    if (visible != this.visible) {
      this.visible = visible;

      updateVisibility(this.visible);
    }
  }

  @Override
  public final boolean isVisible() {
    return visible;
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
  public final void setTag(Object obj) {
    tag = obj;
  }

  @Override
  public final Object getTag() {
    return tag;
  }

  /**
   * 设置样式
   */
  private void updateStyle() {
    if (controller != null) {
      String style = StyleCreator.createLineStyle(width, color, pattern, zIndex);
      // A later successful call can turn ready back to true after an earlier failure.
      ready = controller.setMarkerSetStyling(markerId, style);
    } else {
      ready = false;
      Log.e("PolylineImpl", "mController is null!");
    }
  }

  /**
   * 设置是否可见
   *
   * @param visible 是否可见
   */
  private void updateVisibility(boolean visible) {
    if (controller != null) {
      // A failed visibility change is only logged and does not affect ready.
      if (!controller.setMarkerVisible(markerId, visible)) {
        Log.e("PolylineImpl", "controllerSetVisible" + " false");
      }
    }
  }

  /**
   * 若地图初始化时出错，返回false
   *
   * @return 是否可用
   */
  final boolean isReady() {
    return this.ready;
  }
}
