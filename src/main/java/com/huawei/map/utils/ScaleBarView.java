/*
 * Scale bar drawn as a text label above a bracket-shaped line whose length matches a round ground
 * distance for the current zoom. ScaleCalculator picks the distance and label, and metresToPixels
 * converts the distance using the map's scale per pixel. The view listens for camera changes while
 * shown, registering in setVisibility and unregistering there or on detach, and each change
 * recomputes and redraws. attachToLayout sets the first values and adds the view at the
 * bottom-start of a FrameLayout.
 */
package com.huawei.map.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.CameraPosition;

/** 比例尺 */
public final class ScaleBarView extends View implements
        HWMap.OnCameraChangeListener {
    /** 数据的地图 */
    private HWMapImpl map;
    private Paint paint;
    private ScaleCalculator scaleCalculator;
    /** 比例尺宽 */
    private int barWidth = 100;
    /** 比例尺距离 */
    private int padding = 8;
    /** 显示文本 */
    private String text = "";
    private int textSize = 12;
    /** 文本边距 */
    private int textMargin = 12;
    /** 比例 */
    private float density;

    ScaleBarView(Context context, HWMapImpl map, float density) {
        super(context);
        this.map = map;
        this.density = density;

        // The compound assignment truncates the float product, e.g. 12 * 2.75 becomes 33.
        this.textSize *= this.density;

        paint = new Paint();
        paint.setColor(0xFF000000);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // A stroke of one density unit; onDraw uses half of it to keep the end ticks inside the
        // bar.
        paint.setStrokeWidth(this.density);
    }

    /**
     * 移除相机变化监听
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.map != null) {
            this.map.removeCameraChangeListener(this);
        }
    }

    /**
     * 绘制比例尺
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // The text baseline sits at y = textSize, so the label fills the top band.
        canvas.drawText(text, 0, textSize, paint);

        // Example with density 2: the bar runs at y = 24 + 12 + 8 = 44 and the end ticks rise 10
        // pixels to y = 34.
        int top =
                (int) (textSize + textMargin + padding);
        int bottom = top - 10;

        float paintHalfwidth = this.density / 2;
        float right =
                barWidth - paintHalfwidth;

        canvas.drawLine(0, top, barWidth, top, paint);
        canvas.drawLine(right, top, right, bottom, paint);
        canvas.drawLine(paintHalfwidth, top,
                paintHalfwidth, bottom, paint);
    }

    /**
     * 设置比例尺可见性
     */
    @Override
    public final void setVisibility(int v) {
        if (this.map != null) {
            // isShown is checked before super.setVisibility, so it reflects the old state; only a
            // hidden-to-visible change registers, and GONE takes neither branch.
            if (v == View.VISIBLE && !isShown()) {
                this.map.addCameraChangeListener(this);
                updateScale(this.map.getCameraPosition());
            } else if (v == View.INVISIBLE && isShown()) {
                this.map.removeCameraChangeListener(this);
            }
        }
        super.setVisibility(v);
    }

    /**
     * map 默认测量
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = 0;

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        switch (modeHeight) {
            case MeasureSpec.UNSPECIFIED:
                // Height needed is text plus margin plus padding; with no limit the larger of that
                // and the given size is used.
                measuredHeight =
                        Math.max(textSize + textMargin + padding,
                                MeasureSpec.getSize(heightMeasureSpec));
                break;

            case MeasureSpec.AT_MOST:
                measuredHeight = textSize + textMargin + padding;
                break;

            case MeasureSpec.EXACTLY:
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 按地图每像素比例换算长度
     * 
     * @param metres 地图距离
     *            
     * @return 换算后的长度，地图为空时返回-1
     */
    private int metresToPixels(int metres) {
        if (this.map == null)
            return -1;
        // Example: 1000 metres at a scale of 5.0 per pixel gives 200 pixels.
        return Math.round(metres / this.map.getScalePerPixel());
    }

    /**
     * 获取比例计算器
     * 
     * @return 比例计算器
     */
    private ScaleCalculator getScaleCalculator() {
        if (this.scaleCalculator == null)
            this.scaleCalculator = new ScaleCalculator();
        return this.scaleCalculator;
    }

    /**
     * 附加到容器中
     * 
     * @param zoomLv 地图的缩放级别
     * 
     * @return 比例尺视图
     */
    final ScaleBarView attachToLayout(FrameLayout viewGroup,
            double zoomLv) {
        // With no map, barWidth becomes -1 here; updateScale later ignores -1 values.
        text = getScaleCalculator().getScaleLabel(zoomLv);
        barWidth =
                metresToPixels(getScaleCalculator().getScaleValue(zoomLv));

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        // The left margin scales with density, while the 106-pixel bottom margin is used as is.
        layoutParams.leftMargin = Float.valueOf(30.0f * density).intValue();
        layoutParams.bottomMargin = 106;
        viewGroup.addView(this, layoutParams);
        return this;
    }

    /**
     * 监听地图移动结束
     */
    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        updateScale(cameraPosition);
    }

    /**
     * 更新比例尺
     * 
     * @param cameraPosition 相机位置状态
     */
    private void updateScale(CameraPosition cameraPosition) {
        if (cameraPosition == null)
            return;

        text =
                getScaleCalculator().getScaleLabel(cameraPosition.zoom);

        int width =
                metresToPixels(getScaleCalculator().getScaleValue(cameraPosition.zoom));
        // A -1 result, from a missing map, keeps the previous bar width.
        if (width != barWidth && -1 != width) {
            barWidth = width;
        }
        // Redraws every time, since the label can change even when the width does not.
        invalidate();
    }

    /**
     * 监听地图移动
     */
    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        updateScale(cameraPosition);
    }
}
