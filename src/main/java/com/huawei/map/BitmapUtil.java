/*
 * Captures the map view's rendered GL frame as an ARGB Bitmap. captureView reads the view's
 * measured area with glReadPixels, then copies it into a second array with the rows in reverse
 * order and two color channels swapped, and builds the Bitmap from that copy.
 */
package com.huawei.map;

import android.graphics.Bitmap;
import android.opengl.GLException;
import android.util.Log;
import android.view.View;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 位图工具类
 * 对于位图，不进行判空处理，不进行边界检查。
 *
 */
final class BitmapUtil {
    /**
     * The single instance is created eagerly and the constructor is private, although captureView
     * is static and needs no instance.
     */
    private static final BitmapUtil INSTANCE = new BitmapUtil();
    
    private BitmapUtil() {
        
    }
    
    static BitmapUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 对map进行截图
     *
     * @param gl
     *          调用glReadPixels，需要使用有效的gl的上下文
     * @param mapView
     *          地图，对于地图，其左下角为原点
     * @return 地图围起来的矩形内的部分，读取失败时为null
     */
    static Bitmap captureView(GL10 gl, View mapView) {
        // The GL window is the view's own surface, so the read rectangle starts at its bottom-left
        // corner, wherever the view sits in its parent.
        int srcX = 0;
        int srcY = 0;
        int width = mapView.getMeasuredWidth();
        int height = mapView.getMeasuredHeight();
        int pixelData[] = new int[width * height];
        int flippedPixels[] = new int[width * height];
        IntBuffer pixelBuffer = IntBuffer.wrap((pixelData));
        pixelBuffer.position(0);
        try {
            gl.glReadPixels(srcX, srcY, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
            for (int i = 0; i < height; i++) {
                // 解决bitmap上下颠倒的问题
                int u = i * width;
                // GL rows run bottom-up, so source row i lands in destination row height-1-i; with
                // height 3, row 0 goes to row 2.
                int v = (height - i - 1) * width;
                for (int j = 0; j < width; j++) {
                    // 交换R与B通道
                    int pix = pixelData[u + j];
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0x00ff0000;
                    // Bits 16-23 and bits 0-7 trade places while the other two bytes stay put, so
                    // 0x11223344 becomes 0x11443322.
                    int pix1 = (pix & 0xff00ff00) | pr | pb;
                    flippedPixels[v + j] = pix1;
                }
            }
        } catch (GLException e) {
            Log.e("BitmapUtil", "截图数据获取失败。");
            // A GL read failure is logged and yields null instead of a Bitmap.
            return null;
        }

        return Bitmap.createBitmap(flippedPixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
