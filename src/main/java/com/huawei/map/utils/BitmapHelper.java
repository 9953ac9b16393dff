/*
 * Renders a view into a standalone ARGB_8888 bitmap, and builds a nine-patch drawable from an
 * asset image whose one-pixel border carries black stretch and padding markers.
 * loadNinePatchFromAssets decodes the image and scans the top row and left column with
 * countColorTransitions and addClosingDiv, which append little-endian div positions to a chunk
 * stream behind a reserved 32-byte header. countPatchSegments turns the div counts into patch
 * counts, and writeNinePatchPadding patches the padding into that header from the bottom row and
 * right column. The method then crops the border and attaches the chunk to the bitmap through
 * reflection. writeInt, putInt and readInt share this little-endian layout, with padding at byte
 * offsets 12, 16, 20 and 24.
 */
package com.huawei.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public final class BitmapHelper {
    /** UI的view转为Bitmap
     * @param view 需要转换为Bitmap的View
     *
     * @return 转为Bitmap后
     */
    public static Bitmap captureView(View view) {
        // 设置View为不水平滚动
        disableHorizontalScrolling(view);
        // Dropping the old cache makes getDrawingCache below build a new one from the layout done
        // here, not return a stale image.
        view.destroyDrawingCache();

        // An UNSPECIFIED spec puts no limit on either axis, so the view measures at whatever size
        // its content asks for.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        // Laying out at the origin with the measured size gives the drawing cache exactly those
        // dimensions.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // The cache bitmap belongs to the view and goes away with its cache, so an immutable
            // copy is returned; null means no cache could be built, for example for a view that
            // measured to zero size.
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return null;
    }

    /**
     * 关闭滚动
     * @param view 需要转换为Bitmap的View
     *            
     */
    private static void disableHorizontalScrolling(View view) {
        // Recurses through the whole tree; only TextView leaves are changed.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                disableHorizontalScrolling(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setHorizontallyScrolling(false);
        }
    }

    /**
     * 根据路径获取资源图片
     * @param context 上下文
     * @param assetName 路径
     *            
     * @return Drawable
     */
    static Drawable loadNinePatchFromAssets(Context context, String assetName) throws IllegalAccessException, IOException, NoSuchFieldException {
        // The stream is closed by try-with-resources, and any Throwable, checked or not, leaves
        // the method unchanged through rethrowUnchecked.
        try (InputStream inputStream =
                    context.getAssets().open(assetName)) {
            // decodeStream returns null for data it cannot decode, and the getWidth call below
            // then throws.
            Bitmap bitmap =  BitmapFactory.decodeStream(inputStream);
            Bitmap resizeBitmap = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ByteArrayOutputStream chunk = new ByteArrayOutputStream();

            // Chunk header, filled in below
            for (int i = 0; i < 8; i++) {
                writeInt(chunk, 0);
            }
            // Skips the two corner pixels, so the image must be at least 3 pixels wide and high,
            // or row[0] and column[0] are out of range.
            int[] row = new int[width - 2];
            bitmap.getPixels(row, 0, width, 1, 0, width - 2, 1);
            boolean blackStart = row[0] == Color.BLACK;
            boolean blackEnd = row[row.length - 1] == Color.BLACK;
            // Example for a 10-pixel row, clear at 0-2, black at 3-6, clear at 7-9: transitions
            // are recorded at 3 and 7, no closing div is added, so xDivCount is 2 and
            // countPatchSegments gives 3. If pixels 3-9 were black, only 3 is recorded,
            // addClosingDiv appends 10, giving 2 divs and 2 patches.
            int xDivCount =
                    addClosingDiv(blackEnd,
                            countColorTransitions(0, row, chunk), row, chunk);
            int xPatchCount = countPatchSegments(xDivCount, blackStart,
                    blackEnd);

            int[] column = new int[height - 2];
            // A stride of 1 with a 1-pixel-wide region reads the left column from y=1 downwards,
            // one pixel per array slot.
            bitmap.getPixels(column, 0, 1, 0, 1, 1, height - 2);
            blackStart = column[0] == Color.BLACK;
            blackEnd = column[column.length - 1] == Color.BLACK;
            int yDivCount =
                    addClosingDiv(blackEnd,
                            countColorTransitions(0, column, chunk), column,
                            chunk);
            int yPatchCount = countPatchSegments(yDivCount, blackStart,
                    blackEnd);
            // Number of colors
            for (int i = 0; i < xPatchCount * yPatchCount; i++) {
                writeInt(chunk, 1);
            }
            byte[] ninePatchChunk = chunk.toByteArray();

            // Counts are stored in single bytes, so a value of 256 or more wraps when cast.
            ninePatchChunk[0] = 1;
            ninePatchChunk[1] = (byte) xDivCount;
            ninePatchChunk[2] = (byte) yDivCount;
            ninePatchChunk[3] = (byte) (xPatchCount * yPatchCount);
            // Runs after toByteArray because it writes into the final array in place.
            writeNinePatchPadding(bitmap, ninePatchChunk);

            // If the platform rejects the chunk, the bitmap is not cropped and keeps its border
            // pixels.
            if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                // Removes the one-pixel marker border before the original is recycled.
                Bitmap folded =
                        Bitmap.createBitmap(resizeBitmap, 1, 1,
                                resizeBitmap.getWidth() - 2,
                                resizeBitmap.getHeight() - 2);
                resizeBitmap.recycle();
                // Getting or setting the field can throw NoSuchFieldException or
                // IllegalAccessException; these pass to the caller through the catch below.
                Field chunkField =
                        folded.getClass().getDeclaredField("mNinePatchChunk");
                chunkField.setAccessible(true);
                chunkField.set(folded, ninePatchChunk);
                resizeBitmap = folded;
            }
            if (null == resizeBitmap.getNinePatchChunk()) {
                return new BitmapDrawable(context.getResources() ,resizeBitmap);
            }
            // The offsets read back the values writeNinePatchPadding stored: left, right, top,
            // bottom.
            Rect padding = new Rect();
            byte[] chunkbuffer = resizeBitmap.getNinePatchChunk();
            padding.left = readInt(chunkbuffer, 12);
            padding.right = readInt(chunkbuffer, 16);
            padding.top = readInt(chunkbuffer, 20);
            padding.bottom = readInt(chunkbuffer, 24);
            return new NinePatchDrawable(context.getResources(), resizeBitmap,
                    resizeBitmap.getNinePatchChunk(), padding, null);
        } catch (Throwable e) {
            // rethrowUnchecked throws before it returns, and the throw keyword only lets this
            // method end without a return value.
            throw rethrowUnchecked(e);
        }

    }

    /**
     * 若末端为黑色则追加结束位置
     * @param blackEnd 末端是否为黑色
     * @param region 区域数量
     * @param row 像素行
     * @param os 二进制
     *            
     * @return 区域数量
     */
    private static int addClosingDiv(boolean blackEnd, int region,
                                     int[] row, ByteArrayOutputStream os) throws IOException {
        // A black run that reaches the last pixel is never closed by countColorTransitions, so its
        // end, the row length, is written as a final div.
        if (blackEnd) {
            region++;
            writeInt(os, row.length);
        }
        return region;
    }

    /**
     * 计算颜色变化次数并写入变化位置
     * @param region 区域数量
     * @param row 像素行
     * @param os 二进制
     *            
     * @return 区域数量
     */
    private static int countColorTransitions(int region, int[] row,
                                             ByteArrayOutputStream os) throws IOException {
        // Starting at 0 means a leading pixel of value 0 records nothing; any change of value, not
        // only to or from black, adds a div.
        int lastColor = 0;
        for (int i = 0, n = row.length; i < n; i++) {
            if (lastColor != row[i]) {
                region++;
                writeInt(os, i);
                lastColor = row[i];
            }
        }
        return region;
    }

    /**
     * 计算索引范围
     * @param startingRegions 索引
     * @param blackStart 开始
     * @param blackEnd 结束
     *            
     * @return 返回范围
     */
    private static int countPatchSegments(int startingRegions,
                                          boolean blackStart, boolean blackEnd) {
        // Divs split the line into divs + 1 segments, and a black run at either end removes one
        // segment, e.g. 2 divs with a black end give 2.
        int segments = startingRegions + 1;
        if (blackStart) {
            segments--;
        }
        if (blackEnd) {
            segments--;
        }
        return segments;
    }

    /**
     * 根据.9图的右边和下边写入padding
     * @param b bitmap对象
     * @param chunk 写入的chunk
     *            
     */
    private static void writeNinePatchPadding(Bitmap b, byte[] chunk) {
        // Bottom row without corners: left padding is the index of the first black pixel; with no
        // black pixel the header zeros stay.
        int[] pixels = new int[b.getWidth() - 2];
        b.getPixels(pixels, 0, pixels.length, 1, b.getHeight() - 1,
                pixels.length, 1);
        for (int i = 0; i < pixels.length; ++i) {
            if (Color.BLACK == pixels[i]) {
                putInt(chunk, 12, i);
                break;
            }
        }
        // Example: 10 pixels, last black at index 7 gives right padding 10 - 7 - 1 = 2.
        for (int i = pixels.length - 1; i >= 0; --i) {
            if (Color.BLACK == pixels[i]) {
                putInt(chunk, 16, pixels.length - i - 1);
                break;
            }
        }
        pixels = new int[b.getHeight() - 2];
        // Right column, read top to bottom; top and bottom padding follow the same first and last
        // black rule as the row above.
        b.getPixels(pixels, 0, 1, b.getWidth() - 1, 1, 1, pixels.length);
        for (int i = 0; i < pixels.length; ++i) {
            if (Color.BLACK == pixels[i]) {
                putInt(chunk, 20, i);
                break;
            }
        }
        for (int i = pixels.length - 1; i >= 0; --i) {
            if (Color.BLACK == pixels[i]) {
                putInt(chunk, 24, pixels.length - i - 1);
                break;
            }
        }

    }

    /**
     * 按小端序写入4字节整数
     * @param os 二进制
     * @param val 数据
     *            
     */
    private static void writeInt(OutputStream os, int val) throws IOException {
        // Little-endian: lowest byte first; OutputStream.write keeps only the low 8 bits of each
        // value.
        os.write(val >> 0 & 0xff);
        os.write(val >> 8 & 0xff);
        os.write(val >> 16 & 0xff);
        os.write(val >>> 24);
    }

    /**
     * 按小端序写入整数到字节数组
     * @param dst 字节数组
     * @param offset 偏移量
     * @param val 数值
     *            
     */
    private static void putInt(byte[] dst, int offset, int val) {
        dst[offset + 0] = (byte) (val >> 0);
        dst[offset + 1] = (byte) (val >> 8);
        dst[offset + 2] = (byte) (val >> 16);
        dst[offset + 3] = (byte) (val >> 24);
    }

    /**
     * 按小端序读取整数
     * @param src 字节数组
     * @param offset 偏移量
     *            
     * @return 返回
     */
    private static int readInt(byte[] src, int offset) {
        // Rebuilds a little-endian int in the same byte order as putInt and writeInt.
        return src[offset + 0] & 0xff | src[offset + 1] << 8
                | src[offset + 2] << 16
                | src[offset + 3] << 24;
    }

    /**
     * 将异常原样抛出，不需声明受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The type parameter is erased, so the cast does nothing at run time and the original
        // throwable is thrown unchanged, checked or not.
        throw (T) thrown;
    }
}
