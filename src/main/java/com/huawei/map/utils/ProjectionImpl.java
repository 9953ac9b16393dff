/*
 * Converts between screen pixels and geographic coordinates by delegating to the map held here. A
 * null input returns null, while a missing map raises RemoteException through requireMap.
 * getVisibleRegion projects the four corners of the map view and builds the enclosing bounds from
 * them.
 */
package com.huawei.map.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapapi.model.VisibleRegion;
import com.huawei.map.mapcore.interfaces.IProjection;

final class ProjectionImpl implements IProjection {
  private HWMapImpl map;

  ProjectionImpl(HWMapImpl map) {
    super();
    this.map = map;
  }

  @Override
  public final LatLng fromScreenLocation(Point point) throws RemoteException {
    if (point == null) {
      return null;
    }
    // The integer pixel is widened to a PointF for the map call.
    return requireMap().screenToLatLng(new PointF(point.x, point.y));
  }

  @Override
  public final android.graphics.Point toScreenLocation(LatLng latLng)
      throws RemoteException {
    if (latLng == null) {
      return null;
    }

    PointF mapLocation = requireMap().latLngToScreen(latLng);
    if (mapLocation == null) {
      return null;
    }
    // Rounds to the nearest pixel, e.g. (10.5, 3.4) gives (11, 3).
    return new android.graphics.Point(Math.round(mapLocation.x), Math.round(mapLocation.y));

  }

  @Override
  public final PointF toMapLocation(LatLng latLng) throws RemoteException {
    if (latLng == null) {
      return null;
    }
    // Same projection as toScreenLocation, but keeps fractional pixels.
    return requireMap().latLngToScreen(latLng);
  }

  @Override
  public final VisibleRegion getVisibleRegion() {
    try {
      int width = this.map.getMapWidth();
      int height = this.map.getMapHeight();

      // Top corners (y = 0) are the far edge and bottom corners (y = height) the near edge of the
      // view.
      LatLng farLeft = fromScreenLocation(new android.graphics.Point(0, 0));
      LatLng farRight = fromScreenLocation(new android.graphics.Point(width, 0));
      LatLng nearLeft = fromScreenLocation(new android.graphics.Point(0, height));
      LatLng nearRight = fromScreenLocation(new android.graphics.Point(width, height));

      LatLngBounds latlngBounds =
          LatLngBounds.builder()
              .include(nearLeft)
              .include(nearRight)
              .include(farLeft)
              .include(farRight)
              .build();

      return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, latlngBounds);

    } catch (RemoteException e) {
      // A failed projection is printed and the method returns null instead of throwing.
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取到map
   *
   * @return 地图
   */
  private HWMapImpl requireMap() throws RemoteException {
    if (map == null) {
      throw new RemoteException("地图参数初始化失败。");
    }
    return map;

  }
}
