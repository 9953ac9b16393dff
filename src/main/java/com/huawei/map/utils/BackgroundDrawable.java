/*
 * Paints the indoor floor picker's background. draw fills the canvas clip bounds with a rounded
 * rectangle, strokes a rounded border over it, then stretches the picker's selection bitmap across
 * the middle row.
 */
package com.huawei.map.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

final class BackgroundDrawable extends Drawable {
    final IndoorFloorPicker picker;

    BackgroundDrawable(IndoorFloorPicker picker) {
        this.picker = picker;
    }

    /**
     * Every shape is sized from the clip bounds, so the shapes follow whatever area the canvas
     * exposes; the Paint objects are created anew on each draw.
     */
    public void draw(Canvas canvas) {
        Rect rect = canvas.getClipBounds();
        RectF rectF = new RectF(rect);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#eeffffff"));
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, 10, 10, bgPaint);    // draw background

        Paint bdPaint = new Paint();
        bdPaint.setColor(Color.parseColor("#44383838"));
        bdPaint.setStyle(Paint.Style.STROKE);
        bdPaint.setStrokeWidth(4);
        bdPaint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, 10, 10, bdPaint);    // draw border

        Paint highlightPaint = new Paint();
        Rect highlightSource = new Rect();
        Rect highlightTarget = new Rect();
        highlightSource.left = 0;
        highlightSource.top = 0;
        // The whole bitmap is the source. The target spans x 0 to picker.screenWidth and the y
        // range from getHighlightBounds, e.g. 80 to 120 for 40 px rows with two padding rows.
        highlightSource.right = picker.selectBitmap.getWidth();
        highlightSource.bottom = picker.selectBitmap.getHeight();
        highlightTarget.left = 0;
        highlightTarget.top = picker.getHighlightBounds()[0];
        highlightTarget.right = picker.screenWidth;
        highlightTarget.bottom = picker.getHighlightBounds()[1];
        canvas.drawBitmap(picker.selectBitmap, highlightSource, highlightTarget, highlightPaint);  // draw highlight

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
