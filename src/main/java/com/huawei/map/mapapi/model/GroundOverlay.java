package com.huawei.map.mapapi.model;

import com.huawei.map.mapcore.interfaces.IGroundOverlay;

/**
 * 地面叠加层。所有操作均委托给 {@link IGroundOverlay} 实现。
 */
public final class GroundOverlay {

    /**
     * Every method forwards to this delegate, so a null delegate makes every call throw.
     */
    private IGroundOverlay delegate;

    public GroundOverlay(IGroundOverlay delegate) {
        this.delegate = delegate;
    }

    /**
     * 从地图上移除当前覆盖层。
     */
    public final void remove() {
        delegate.remove();
    }

    /**
     * 获取当前覆盖层的ID。
     *
     * @return 当前覆盖层ID。
     */
    public final String getId() {
        return delegate.getId();
    }

    /**
     * 设置地面叠加层的位置。
     *
     * @param location 地面叠加层要设置的位置。
     */
    public final void setPosition(LatLng location) {
        delegate.setPosition(location);
    }

    /**
     * 获取地面叠加层的位置。
     *
     * @return 当前地面叠加层的位置信息。
     */
    public final LatLng getPosition() {
        return delegate.getPosition();
    }

    /**
     * 设置地面叠加层的图像。
     *
     * @param image 地面叠加层要设置的图像。
     */
    public final void setImage(BitmapDescriptor image) {
        delegate.setImage(image);
    }

    /**
     * 设置地面叠加层的宽度。
     *
     * @param width 地面叠加层宽度。
     */
    public final void setDimensions(float width) {
        // With one argument only the width is passed on, and the delegate decides the height.
        delegate.setDimensions(width);
    }

    /**
     * 设置地面叠加层的宽度高度。
     *
     * @param width 地面叠加层宽度。
     * @param height 地面叠加层高度。
     */
    public final void setDimensions(float width, float height) {
        delegate.setDimensions(width, height);
    }

    /**
     * 获取当前地面叠加层的宽度。
     *
     * @return 当前地面叠加层的宽度。
     */
    public final float getWidth() {
        return delegate.getWidth();
    }

    /**
     * 获取当前地面叠加层的高度。
     *
     * @return 当前地面叠加层的高度。
     */
    public final float getHeight() {
        return delegate.getHeight();
    }
    /**
     * 根据 {@link LatLngBounds} 设置图片覆盖层的范围。
     *
     * @param bounds 覆盖层的地理范围。
     */
    public final void setPositionFromBounds(LatLngBounds bounds) {
        // Bounds and position are two ways to place the overlay, and the delegate resolves which
        // one applies.
        delegate.setPositionFromBounds(bounds);
    }
    /**
     * 返回当前地面叠加层的地理范围
     *
     * @return 当前地面叠加层的地理范围。
     */
    public final LatLngBounds getBounds() {
        return delegate.getBounds();
    }

    /**
     * 设置当前地面叠加层的旋转角度。
     *
     * @param bearing 当前图层的旋转角度。
     */
    public final void setBearing(float bearing) {
        delegate.setBearing(bearing);
    }

    /**
     * 获取当前地面叠加层的旋转角度。
     *
     * @return 当前图层的旋转角度。
     */
    public final float getBearing() {
        return delegate.getBearing();
    }
    /**
     * 设置当前地面叠加层的Z轴。
     *
     * @param zIndex 当前对象的Z轴值。
     */
    public final void setZIndex(float zIndex) {
        delegate.setZIndex(zIndex);
    }

    /**
     * 获取当前地面叠加层的Z轴值。
     *
     * @return 当前对象的Z轴值。
     */
    public final float getZIndex() {
        return delegate.getZIndex();
    }

    /**
     * 设置地面叠加层的可见性。
     *
     * @param visible 当前地面叠加层的可见性，true：可见；false：隐藏。
     */
    public final void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    /**
     * 获取地面叠加层的可见性。
     *
     * @return 当前地面叠加层的可见性，true：可见；false：隐藏。
     */
    public final boolean isVisible() {
        return delegate.isVisible();
    }

    /**
     * 设置地面叠加层是否可点击。
     *
     * @param clickable 当前地面叠加层是否可点击，true：可点击；false：不可点击。
     */
    public final void setClickable(boolean clickable) {
        delegate.setClickable(clickable);
    }

    /**
     * 获取地面叠加层是否可点击。
     *
     * @return 当前地面叠加层是否可点击，true：可点击；false：不可点击。
     */
    public final boolean isClickable() {
        return delegate.isClickable();
    }

    /**
     * 设置透明度。
     *
     * @param transparency 图层透明度。
     */
    public final void setTransparency(float transparency) {
        delegate.setTransparency(transparency);
    }

    /**
     * 获取透明度。
     *
     * @return 图层透明度。
     */
    public final float getTransparency() {
        return delegate.getTransparency();
    }
}
