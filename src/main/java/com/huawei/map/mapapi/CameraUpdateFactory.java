package com.huawei.map.mapapi;

import android.graphics.Point;

import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.utils.CameraMessageUtils;

/**
 * 相机移动产生实例类
 * 使用该类生成一个CameraUpdate 对象，它指示了地图以何种方式来更新其相机
 *
 */
public final class CameraUpdateFactory {
    /**
     * 放大
     * zoom increments
     */
    public static CameraUpdate zoomIn() {
        // Null point means no anchor pixel is passed, unlike the two-argument zoomBy.
        return new CameraUpdate(CameraMessageUtils.zoomBy(1f, null));
    }

    public static CameraUpdate zoomOut() {
        // Same as zoomIn with amount -1, so one zoomOut undoes one zoomIn.
        return new CameraUpdate(CameraMessageUtils.zoomBy(-1f, null));
    }

    /**
     * 平移相机。
     * @param xPixel x轴变化的数据
     * @param yPixel y轴变化的数据
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {

        return new CameraUpdate(CameraMessageUtils.scrollBy(xPixel, yPixel));
    }

    /**
     * 改变相机焦距
     * @param zoom 焦距（缩放级别）
     */
    public static CameraUpdate zoomTo(float zoom) {

        // NaN marks tilt and bearing as unset, and the null position leaves the center unset too.
        return new CameraUpdate(CameraMessageUtils.changeCamera(null, zoom, Float.NaN, Float.NaN));
    }

    /**
     * 改变了地图的相机焦距
     * @param amount 焦距变化的参数
     */
    public static CameraUpdate zoomBy(float amount) {

        return new CameraUpdate(CameraMessageUtils.zoomBy(amount, null));
    }

    /**
     * changes the camera's zoom by the specified amount，并处于给定的屏幕位置。
     *
     * @param amount A quantity to change the zoom, in continuous "zoom levels."
     * @param point  The pixel position on the screen which should remain at its
     *               current location on screen.
     */
    public static CameraUpdate zoomBy(float amount, Point point) {

        return new CameraUpdate(CameraMessageUtils.zoomBy(amount, point));
    }

    /**
     * change the camera position
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        // Null input returns null instead of an update, so callers must check before applying it.
        if (cameraPosition == null) {
            return null;
        }
        return new CameraUpdate(CameraMessageUtils.newCameraPosition(cameraPosition));
    }

    /**
     * change the camera geo center, with zoom level 4
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        // Fixed zoom of 4 is always sent along with the new center, unlike changeLatLng.
        return new CameraUpdate(CameraMessageUtils.changeCamera(latLng, 4f, Float.NaN, Float.NaN));
    }

    /**
     * 创建地理位置和指定的缩放级别
     * @param latLng 经纬度坐标
     * @param zoom 焦距（缩放级别）
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            return null;
        }
        return new CameraUpdate(CameraMessageUtils.changeCamera(latLng, zoom, Float.NaN, Float.NaN));
    }

    /**
     * 按给定的经纬度范围更新相机
     * @param latLngBounds 设置一个 LatLngBounds 对象
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds latLngBounds, int padding) {
        // Padding is passed on as given, with no range check on negative values.
        if (latLngBounds == null) {
            return null;
        }
        return new CameraUpdate(CameraMessageUtils.newLatLngBounds(latLngBounds, padding));
    }

    /**
     * 按给定的经纬度范围更新相机
     * @param latLngBounds 设置一个 LatLngBounds 对象
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds latLngBounds, int width, int height, int padding) {
        if (latLngBounds == null) {
            return null;
        }
        // Width and height go with the bounds, apart from padding.
        return new CameraUpdate(CameraMessageUtils.newLatLngBounds(latLngBounds, width, height, padding));
    }

    /**
     * 相机新位置更新，修改当前摄像机的经纬度
     */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        // Only the center is set; zoom, tilt and bearing are NaN so they stay as they are.
        return new CameraUpdate(CameraMessageUtils.changeCamera(latLng ,Float.NaN, Float.NaN, Float.NaN));
    }

    /**
     *  changes the camera's bearing.
     *
     * @param bearing the bearing to use in the new camera position
     */
    public static CameraUpdate changeBearing(float bearing) {

        // Null center and NaN zoom and tilt mean only bearing is applied.
        return new CameraUpdate(CameraMessageUtils.changeCamera(null, Float.NaN, Float.NaN,bearing));
    }

    /**
     *
     *  changes the camera's bearing.
     *
     * @param bearing the bearing to use in the new camera position
     * @param geoCenter The GeoCenter that the camera should focus on.
     *
     */
    public static CameraUpdate changeBearingGeoCenter(float bearing, IPoint geoCenter) {

        // The geoCenter is passed through without a null check, unlike the LatLng factories.
        return new CameraUpdate(CameraMessageUtils.changeBearingGeoCenter(bearing, geoCenter));
    }

    /**
     *  changes the camera's tilt.
     *
     * @param tilt 相机的倾斜角度
     *
     */
    public static CameraUpdate changeTilt(float tilt) {

        // Only tilt is set; the null center and NaN zoom and bearing leave the rest unchanged.
        return new CameraUpdate(CameraMessageUtils.changeCamera(null, Float.NaN, tilt, Float.NaN));

    }

    /**
     * Returns a CameraUpdate that transforms the camera such that the
     * specified latitude/longitude bounds are shown, with the given
     * top, bottom, left and right values.
     *
     * @param rect The latitude/longitude bounds
     */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds rect, int top, int bottom, int left, int right) {
        if (rect == null) {
            return null;
        }
        // Four insets are passed in top, bottom, left, right order, which differs from left, top,
        // right, bottom.
        return new CameraUpdate(CameraMessageUtils.newLatLngBoundsRect(rect, top, bottom, left, right));
    }
}
