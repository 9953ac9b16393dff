/*
 * Builds JSON style strings for overlay fills and lines. Colors are converted from ARGB ints to
 * "#rrggbbaa" text, and z values are shifted by fixed offsets into the style's ordering fields.
 * createLineStyle can add a dash array, which createDashPatterns computes from pattern items in
 * units of line width.
 */
package com.huawei.map.utils;

import android.util.Log;

import com.huawei.map.mapapi.model.PatternItem;

import java.util.List;
import java.util.Locale;

/**
 * 样式创建器
 * 
 */
public final class StyleCreator {

  /**
   * 创建填充样式
   * 
   * @param color 颜色
   * @param zIndex z轴
   *            
   * @return 填充样式
   */
  static String createFillStyle(int color, float zIndex) {
    String colorStr = colorToHex(color);
    // Alpha comes from the top byte, e.g. 0x80 gives 128 / 255, written as 0.50.
    float alpha = (color >>> 24) / 255.0f;
    // Example: zIndex 1000 gives z-order 2600; fractional parts are truncated.
    int z = (int) (zIndex + 1600);
    String fillStyleTemplate =
        "{"
            + "\"inheritance\" : \"overlayfill\","
            + "\"type\" : \"fill\","
            + "\"paint\": {"
            + "\"fill-color\": \"%s\","
            + "\"fill-opacity\": %.2f,"
            + "\"z-order\" : %d"
            + "}"
            + "}";
    // Locale.ROOT keeps a dot as decimal separator so the number stays valid JSON.
    return String.format(Locale.ROOT, fillStyleTemplate, colorStr, alpha, z);
  }

  /**
   * 创建线样式
   * 
   * @param width 线宽
   * @param color 颜色
   * @param pattern 虚线样式
   * @param zIndex z轴
   *            
   * @return 线样式
   */
  static String createLineStyle(
      float width, int color, List<PatternItem> pattern, float zIndex) {
    float[] dashPatterns = null;
    boolean lineDashArrayValid = false;

    if (pattern != null) {
      dashPatterns = createDashPatterns(width, pattern);
      // createDashPatterns returns either null or four values, so this only screens out null.
      if (dashPatterns != null && dashPatterns.length >= 4) {
        lineDashArrayValid = true;

        for (int i = 0; i < dashPatterns.length; ++i) {
          if (dashPatterns[i] == 10d) {
            dashPatterns[i] = dashPatterns[i] + 0.1f;
          }
        }
      }
    }

    String dashStyle = "";
    if (lineDashArrayValid) {
      // The base value and the stop at 10 use the same four values, each rounded to one decimal.
      dashStyle +=
          "\"line-dasharray\": "
              + "{\"base\": [%.1f,%.1f,%.1f,%.1f],"
              + "\"stops\": [ [10, [%.1f,%.1f,%.1f,%.1f]]]},";
      dashStyle =
          String.format(
              Locale.ROOT,
              dashStyle,
              dashPatterns[0],
              dashPatterns[1],
              dashPatterns[2],
              dashPatterns[3],
              dashPatterns[0],
              dashPatterns[1],
              dashPatterns[2],
              dashPatterns[3]);
    }

    String styleContent =
        "{"
            + "\"inheritance\" : \"overlayline\", "
            + "\"type\": \"line\", "
            + "\"paint\": { "
            + "\"line-width\": {"
            + "\"base\": %d,"
            + "\"stops\": [[12, %d]]"
            + "},"
            + "\"line-color\": "
            + "\"%s\","
            + "\"outline-color\" : \"%s\","
            + dashStyle
            + "\"line-order\": %f"
            + "}"
            + "}";

    // Width is truncated to an int for base and stop, and line-order is zIndex + 1100, e.g. 1000
    // gives 2100.000000.
    styleContent =
        String.format(
            Locale.ROOT,
            styleContent,
            (int) width,
            (int) width,
            colorToHex(color),
            colorToHex(color),
            zIndex + 1600 - 500);

    return styleContent;
  }

  /**
   * Reorders ARGB to RGBA, e.g. 0x80FF0000 becomes "#ff000080".
   */
  private static String colorToHex(int color) {
    return String.format(
        "#%02x%02x%02x%02x",
        (color >> 16) & 0xFF,
        (color >> 8) & 0xFF,
        color & 0xFF,
        (color >>> 24));
  }

  /**
   * 创建虚线样式
   * 
   * @param width 线宽
   * @param pattern 虚线样式
   *            
   * @return 返回虚线样式
   */
  private static float[] createDashPatterns(float width, List<PatternItem> pattern) {
    int lineWidth = (int) width;
    // Widths below 1 truncate to 0, giving no dash pattern at all.
    if (pattern == null || lineWidth == 0) {
      Log.e("StyleCreator", "pattern is null or width is 0!");
      return null;
    }
    // 生成 line-dasharray =
    // new float[dashLine0,spacing0,dashLine1,spacing1]
    float[] dashPatterns = new float[4];
    float[] dash = new float[4];
    float[] spaces = new float[4];

    int dashLen = 0;
    int spaceLen = 0;
    // 循环从mPattern中最多取四个值,多余四个则舍弃
    int itemCnt = 0;
    // Every item, including unknown types, counts toward the four-item limit, so each array
    // receives at most four values.
    for (PatternItem item : pattern) {
      switch (item.getType()) {
        case 0:
          // 虚线类型 dash=length
          dash[dashLen++] = item.getLength();
          break;
        case 2:
          // 间隔类型 spacing=length
          spaces[spaceLen++] = item.getLength();
          break;
        case 1:
          // 圆点类型 dash=线宽
          dash[dashLen++] = lineWidth;
          break;
        default:
          break;
      }
      if (++itemCnt >= 4) {
        break;
      }
    }
    // 赋值
    dashPatterns[0] = dash[0] / lineWidth;
    dashPatterns[1] = spaces[0] / lineWidth;
    dashPatterns[2] = dash[1] / lineWidth;
    dashPatterns[3] = spaces[1] / lineWidth;
    // 补充dash1
    dashPatterns[2] = dashPatterns[2] == 0f ? dashPatterns[0] : dashPatterns[2];

    // A missing second gap copies the first, so a two-item pattern repeats evenly.
    dashPatterns[3] = dashPatterns[3] == 0f ? dashPatterns[1] : dashPatterns[3];

    return dashPatterns;
  }
}
