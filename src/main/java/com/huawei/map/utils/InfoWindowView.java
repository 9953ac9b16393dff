/*
 * Builds the default info window content: a FrameLayout with a nine-patch background loaded from
 * assets, the title pinned to the top and the snippet to the bottom. A null title or content is
 * shown as empty text. Background load failures are only logged, leaving the view without that
 * background.
 */
package com.huawei.map.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;

/**
 * InfoWindow视图，用于在地图上显示InfoWindow的标题和内容。
 */
public class InfoWindowView extends FrameLayout {
    private static final String TAG = InfoWindowView.class.getSimpleName();

    /**
     * Asset name of the nine-patch background that the constructor loads.
     */
    public static String getBackgroundAssetName() {
        return "hwmap_infowindow_bg.9.png";
    }

    private float density;
    private String title;
    private String snippet;
    private TextView titleView;
    private TextView snippetView;

    /**
     * Used only through this(context) by the three-argument constructor.
     */
    private InfoWindowView(Context context) {
        super(context);
    }

    /**
     * 信息窗口设置自定义布局。
     *
     * @param title InfoWindow 标题
     * @param content InfoWindow 内容
     */
    protected InfoWindowView(Context context, String title, String content) {
        this(context);
        this.title = title;
        this.snippet = content;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.density = metrics.density;
        // Base text size: the title uses twice this value and the snippet 1.75 times it.
        final float f = 8.0f;
        try {
            this.setBackground(BitmapHelper.loadNinePatchFromAssets(getContext(), InfoWindowView.getBackgroundAssetName()));
        } catch (IllegalAccessException exception) {
            Log.e(TAG, exception.getMessage());
        } catch (IOException exception) {
            Log.e(TAG, exception.getMessage());
        } catch (NoSuchFieldException exception) {
            Log.e(TAG, exception.getMessage());
        }
        titleView = new TextView(getContext());
        snippetView = new TextView(getContext());
        if (this.title == null) this.title = "";
        titleView.setText(this.title);
        // setTextSize(float) takes sp, so the title is 16 sp and the snippet is 14 sp.
        titleView.setTextSize(f * 2);
        titleView.setTextColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP;
        this.addView(titleView, titleParams);

        if (this.snippet == null) this.snippet = "";
        snippetView.setText(this.snippet);
        snippetView.setTextSize(f * 1.75f);
        snippetView.setTextColor(Color.BLACK);
        LayoutParams snippetParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        snippetParams.gravity = Gravity.BOTTOM;
        // The snippet's 16 dp top margin keeps it below the title. The conversion truncates, e.g.
        // 40 px at density 2.5.
        final float topMarginDp = f * 2.0f;
        snippetParams.topMargin = Float.valueOf(topMarginDp * density).intValue();
        this.addView(snippetView, snippetParams);
    }
}
