package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于配置地面叠加层（ {@link GroundOverlay}）的选项。
 *
 * 你可以使用设置位置的方法：
 *
 *      {@link #position(LatLng, float)},
 *      {@link #position(LatLng, float, float)},
 *      {@link #positionFromBounds(LatLngBounds)}。
 */
public final class GroundOverlayOptions implements Parcelable {
    public static final Parcelable.Creator<GroundOverlayOptions> CREATOR = new GroundOverlayOptionsCreator();

    private boolean visible = true;

    private float bearing;

    private float zIndex;

    /**
     * A default of 0 means fully opaque, assuming transparency counts up from opaque.
     */
    private float transparency = 0.0f;

    /**
     * The anchor defaults to the image center, at 0.5 on each axis.
     */
    private float anchorU = 0.5f;

    private float anchorV = 0.5f;

    private BitmapDescriptor image;

    private float height;

    private float width;

    private LatLng location;

    private LatLngBounds bounds;

    /**
     * Clickable is written to the parcel last, so a parcel round trip keeps it.
     */
    private boolean clickable = false;

    /**
     * 构造地面叠加层的选项。
     */
    public GroundOverlayOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the wire format, and GroundOverlayOptionsCreator must read fields in
        // the same sequence.
        out.writeParcelable(this.image, flags);
        out.writeParcelable(this.location, flags);
        out.writeFloat(this.width);
        out.writeFloat(this.height);
        out.writeParcelable(this.bounds, flags);
        out.writeFloat(this.bearing);
        out.writeFloat(this.zIndex);
        // Visible is stored as a byte, 1 or 0, and the reader treats any nonzero byte as true.
        out.writeByte((byte) (this.visible ? 1 : 0));
        out.writeFloat(this.transparency);
        out.writeFloat(this.anchorU);
        out.writeFloat(this.anchorV);
        out.writeByte((byte) (this.clickable ? 1 : 0));
    }


    /**
     * 设置地面叠加层的图片。
     *
     * @param image 图片。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    /**
     * 调整重心。
     *
     * @param anchorU 重心，X轴方向上的比例。
     * @param anchorV 重心，Y轴方向上的比例。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    /**
     * 设置图层的地理位置与宽度，高度取与宽度相同的值。
     *
     * @param location 位置。
     * @param width 宽度。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions position(LatLng location, float width) {
        // Height is set equal to width, for example a width of 100 gives a 100 by 100 overlay.
        return applyPosition(location, width, width);

    }

    /**
     * 设置图层的地理位置与宽高。
     *
     * @param location 位置。
     * @param width 宽度。
     * @param height 高度。
     * @return 地面叠加层选项对象。
     */ 
    public GroundOverlayOptions position(LatLng location, float width, float height) {
        return applyPosition(location, width, height);
    }

    private GroundOverlayOptions applyPosition(LatLng location, float width, float height) {
        this.location = location;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 设置图层的地理范围。
     *
     * @param bounds 地理范围。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        // Setting bounds does not clear location, width or height, so both placements can be set
        // at once.
        this.bounds = bounds;
        return this;
    }

    /**
     * 设置当前地面叠加层的旋转角度。
     *
     * @param bearing 地面叠加层的旋转角度，值域为[0,360)，默认值为0。将超出范围的值调整在范围内。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions bearing(float bearing) {
        // The modulo is applied twice because Java % keeps the sign of the dividend. For example,
        // -30 gives -30 % 360 = -30, then +360 = 330, then % 360 = 330. A value of 725 gives 5.
        this.bearing = (bearing % 360 + 360) % 360;
        return this;
    }

    /**
     * 设置当前地面叠加层的Z轴。
     *
     * @param zIndex 当前对象的Z轴值。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 设置当前地面叠加层的可见性。
     *
     * @param visible true为可见，false为透明。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * 设置当前地面叠加层的透明度。
     *
     * @param transparency 透明度，默认值为0。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions transparency(float transparency) {
        // The value is stored as given, with no range check.
        this.transparency = transparency;
        return this;
    }

    /**
     * 设置当前地面叠加层是否可点击。默认值为false。
     *
     * @param clickable 当前地面叠加层的可点击属性值：true：可点击；false：不可点击。
     * @return 地面叠加层选项对象。
     */
    public GroundOverlayOptions clickable(boolean clickable){
        this.clickable = clickable;
        return this;
    }

    /**
     * 获取当前地面叠加层的叠加图片。
     *
     * @return 地面叠加层的叠加图片。
     */
    public BitmapDescriptor getImage() {
        return image;
    }

    /**
     * 获取当前地面叠加层的位置。
     *
     * @return 地面叠加层的地理位置。
     */
    public LatLng getLocation() {
        return location;
    }

    /**
     * 获取当前地面叠加层的宽度。
     *
     * @return 当前地面叠加层的宽度。
     */
    public float getWidth() {
        return this.width;
    }

    /**
     * 获取当前地面叠加层的高度。
     *
     * @return 当前地面叠加层的高度。
     */
    public float getHeight() {
        return this.height;
    }

    /**
     * 获取当前地面叠加层的地理范围。
     *
     * @return 地面叠加层的地理范围。
     */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * 获取地面叠加层的旋转角度。
     *
     * @return 地面叠加层的旋转角度，值域为[0,360)。
     */
    public float getBearing() {
        return bearing;
    }

    /**
     * 获取当前地面叠加层的Z轴值。
     *
     * @return 当前地面叠加层的Z轴值。
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * 获取当前地面叠加层透明度。
     *
     * @return 当前地面叠加层的透明度。
     */
    public float getTransparency() {
        return transparency;
    }

    /**
     * 获取当前地面叠加层的重心X轴比例。
     *
     * @return 当前地面叠加层的重心X轴比例。
     */
    public float getAnchorU() {
        return anchorU;
    }

    /**
     * 获取当前地面叠加层的重心Y轴比例。
     *
     * @return 当前地面叠加层的重心Y轴比例。
     */
    public float getAnchorV() {
        return anchorV;
    }

    /**
     * 获取当前地面叠加层的可见性属性。
     *
     * @return 当前地面叠加层的可见性属性：true：可见；false：不可见。
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 获取当前地面叠加层的可点击属性。
     *
     * @return 当前地面叠加层的可点击属性：true：可点击；false：不可点击。
     */
    public boolean isClickable() {
        return clickable;
    }
}
