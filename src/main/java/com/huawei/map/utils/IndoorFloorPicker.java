/*
 * Shows a scrollable floor list over the map for an indoor building, with the middle row as the
 * selection. The map calls onIndoorBuilding, which pads the floor names with blank rows, rebuilds
 * the row views in reverse order and posts a ScrollToFloorTask to bring the active floor into the
 * middle. After a touch ends, scrollChecker polls every checkDelay ms until scrolling stops, snaps
 * to the nearest row and calls selectFloor, which pulses the row and writes the chosen floor back
 * to the map. onScrollChanged recolors rows as they pass, and BackgroundDrawable paints the
 * highlight band from getHighlightBounds.
 */
package com.huawei.map.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.IndoorBuildingInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 当室内图查询成功时，会在地图下方显示室内图切换面板，用户可以手动切换室内楼层，注意：此控件没有公有API。
 */
public class IndoorFloorPicker extends ScrollView implements HWMap.OnIndoorBuildingActiveListener {
    public static  final String TAG=IndoorFloorPicker.class.getSimpleName();
    /**
     * Offsets from the bottom-start corner of the parent frame, in dp. attachTo and
     * refreshFloorViews convert them with density, e.g. at density 2 they become 20 and 110 px.
     */
    private final int leftMarginDp = 10;
    private final int bottomMarginDp = 55;
    private Context context;
    private HWMapImpl mapHolder;
    private LinearLayout container;
    private List<String> floorNames;
    private IndoorBuildingInfo buildingInfo;
    /**
     * Created once by selectFloor and shared by every AnimateRunnable; its pivot comes from the
     * row that was selected when it was built.
     */
    ScaleAnimation scaleAnimation;
    /**
     * Pixel height of one row, measured once from the first row that refreshFloorViews builds. The
     * scroll and touch math divides by it, so refreshFloorViews must have run before any scroll
     * check or tap.
     */
    int itemHeight = 0;
    /**
     * Scroll offset seen at the previous poll; scrollChecker treats an unchanged value as the end
     * of scrolling.
     */
    private int lastScrollY;
    private Runnable scrollChecker;
    /**
     * Milliseconds between scroll polls, also used as the pulse animation's duration.
     */
    private int checkDelay = 50;
    /**
     * Width that the highlight bitmap is stretched to, taken from onSizeChanged.
     */
    int screenWidth;
    /**
     * Row index in view order, blanks included, that was last sent to the map or shown from it, or
     * -1 when there is none. selectFloor notifies the map only when the new index differs.
     */
    private int selectedFloorIndex = -1;
    Bitmap selectBitmap = null;
    private TextView selectedView = null;
    int paddingItems = 2; // total items = paddingItems * 2 + 1
    /**
     * Row count the layout height was last sized for. It starts at 0, so the first refresh always
     * sizes the layout, and later refreshes resize only when paddingItems changes the count.
     */
    private int visibleRowCount;
    /**
     * Pending pulse for the selected row, cancelled before a new one is posted.
     */
    private Runnable blinkRunnable;
    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP to detect a tap.
     */
    private int touchDownY = 0;
    private float density;

    IndoorFloorPicker(Context context, HWMapImpl mapHolder, float density) {
        super(context);
        this.context = context;
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A failed load is only logged, leaving selectBitmap null.
        try {
            AssetManager assets = this.context.getAssets();
            if (selectBitmap == null) {
                InputStream stream = assets.open("hwmap_indoor_select.png");
                selectBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            }
        } catch (IOException exception) {
            Log.e(TAG, exception.getMessage());
        }
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        // polls until scrolling stops, then snaps to the nearest floor and selects it
        scrollChecker = new Runnable() {
            @Override
            public void run() {
                int scrollY = IndoorFloorPicker.this.getScrollY();
                if (lastScrollY - scrollY == 0) {
                    // Snap example: itemHeight 40 and lastScrollY 70 give remainder 30 and index
                    // 3. Because 30 exceeds 20, the view scrolls to 80 and selects row 4. With
                    // lastScrollY 50, remainder 10 rounds back to 40 and row 3 is selected.
                    final int remainder = lastScrollY % itemHeight;
                    final int index = lastScrollY / itemHeight + paddingItems;
                    if (remainder == 0) {
                        selectFloor(index);
                        return;
                    }
                    if (remainder > itemHeight / 2) {
                        IndoorFloorPicker.this.post(new Runnable() {
                            @Override
                            public void run() {
                                IndoorFloorPicker.this.smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                selectFloor(index + 1);
                            }
                        });
                        return;
                    }
                    IndoorFloorPicker.this.post(new Runnable() {
                        @Override
                        public void run() {
                            IndoorFloorPicker.this.smoothScrollTo(0, lastScrollY - remainder);
                            selectFloor(index);
                        }
                    });
                    return;
                }
                // Still moving: remember this offset and check again after checkDelay.
                lastScrollY = IndoorFloorPicker.this.getScrollY();
                IndoorFloorPicker.this.postDelayed(scrollChecker, checkDelay);
            }
        };
        this.mapHolder = mapHolder;
        this.density = density;
    }

    /**
     * Adds the picker at the bottom-start of the frame with wrap-content size; refreshFloorViews
     * later replaces these params with a fixed height.
     */
    final IndoorFloorPicker attachTo(FrameLayout frame) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        params.leftMargin = Math.round(leftMarginDp * density);
        params.bottomMargin = Math.round(bottomMarginDp * density);
        frame.addView(this, params);
        return this;
    }

    /**
     * Builds one TextView per padded floor name, iterating backwards so that view index i shows
     * floorNames entry size-1-i. selectFloor relies on this mapping to convert back.
     */
    private void refreshFloorViews() {
        if (floorNames == null || floorNames.size() == 0) {
            return;
        }
        container.removeAllViews();
        // Visible rows are the highlight row plus paddingItems rows above and below it, e.g. 5
        // rows for paddingItems 2.
        int total = paddingItems * 2 + 1;
        boolean sizeChanged = visibleRowCount != total;
        visibleRowCount = total;
        for (int i = floorNames.size() - 1; i >= 0; i--) {
            TextView view = new TextView(context);
            view.setLayoutParams(
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            view.setText(floorNames.get(i));
            view.setGravity(Gravity.CENTER);
            int padding = dpToPx(8.0f);
            int verticalPadding = dpToPx(6.0f);
            view.setPadding(padding, verticalPadding, padding, verticalPadding);
            // Only the first row ever built is measured; later refreshes reuse this height.
            if (itemHeight == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                itemHeight = view.getMeasuredHeight();
            }
            container.addView(view);
        }
        // Both the inner list and the picker get the height itemHeight * visibleRowCount, e.g. 40
        // * 5 = 200 px, so exactly that many rows show.
        if (sizeChanged) {
            container.setLayoutParams(
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight * visibleRowCount));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    itemHeight * visibleRowCount);
            params.gravity = Gravity.BOTTOM | Gravity.START;
            params.leftMargin = Math.round(leftMarginDp * density);
            params.bottomMargin = Math.round(bottomMarginDp * density);
            setLayoutParams(params);
        }
        // Recolors the rows for the current scroll, since the new views start with default colors.
        updateSelectedFloor(getScrollY());
    }

    /**
     * Colors the row nearest the middle band: scrollY / itemHeight rounded to the nearest row,
     * plus paddingItems for the blank rows above. E.g. itemHeight 40 and scrollY 65 give 1 row
     * with 25 left over, which rounds up, giving view 4.
     */
    private void updateSelectedFloor(int scrollY) {
        int curIndex = scrollY / itemHeight;
        if (scrollY % itemHeight > itemHeight / 2) { //mScrollY beyond itemHeight/2px, curIndex will add to next index
            curIndex = curIndex + paddingItems + 1;
        } else {
            curIndex = curIndex + paddingItems;
        }
        int size = container.getChildCount();
        // Besides coloring, the loop records the highlighted row in selectedView for selectFloor
        // and onTouchEvent.
        for (int i = 0; i < size; i++) {
            TextView view = (TextView) container.getChildAt(i);
            if (view == null) {
                return;
            }
            if (curIndex == i) {
                view.setTextColor(Color.parseColor("#0288ce"));
                view.getPaint().setFakeBoldText(true);
                selectedView = view;
            } else {
                view.setTextColor(Color.parseColor("#bbbbbb"));
                view.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenWidth = w;
        // A zero width falls back to the display width; the cast requires the picker to have been
        // created with an Activity context.
        if (screenWidth == 0) {
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }
        setBackgroundDrawable(new BackgroundDrawable(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the highlight colors in step with every scroll, including flings and smooth
        // scrolls.
        updateSelectedFloor(t);
    }

    @Override
    public void fling(int velocityY) {
        // Fling velocity is cut to a third, so a flick travels more slowly before scrollChecker
        // snaps it.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownY = (int) event.getY();
            // Stops the pulse on the selected row as soon as a new touch begins.
            if(selectedView!=null) {
                selectedView.clearAnimation();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // A release at the same y as the press counts as a tap: the tapped row is scrolled
            // into the highlight. With itemHeight 40 and a tap at y 130, tappedRow is 3, so the
            // view scrolls down one row.
            if(touchDownY == (int)event.getY()) {
                int tappedRow = touchDownY / itemHeight;
                final int targetY = getScrollY() + (tappedRow - paddingItems) * itemHeight;
                post(new Runnable() {
                    @Override
                    public void run() {
                        IndoorFloorPicker.this.smoothScrollTo(0, targetY);
                    }
                });
            }
            lastScrollY = getScrollY();  // start polling for the end of the scroll
            postDelayed(scrollChecker, checkDelay);
        }
        // The event always goes on to ScrollView, so normal drag and fling handling still happen.
        return super.onTouchEvent(event);
    }

    /**
     * Rounds to the nearest pixel, e.g. 6 dp at density 2.75 is 16.5 + 0.5, which truncates to 17.
     */
    private int dpToPx(final float dp) {
        return (int) (dp * density + 0.5f);
    }


    /**
     * Show or hide indoor picker. Called internally. Don't call it, unless you know what you are doing.
     * @param show whether the picker should be shown
     */
    final void setPanelVisible(boolean show) {
        // Showing registers the picker as the map's indoor listener. Hiding clears that and the
        // stored building, so the next building notification rebuilds the rows.
        if (show) {
            if (this.mapHolder != null) {
                this.mapHolder.setInternalIndoorListener(this);
            }
            if (!isPanelVisible()) {
                this.setVisibility(View.VISIBLE);
            }
        } else {
            this.setVisibility(View.INVISIBLE);
            this.reset(); // reset status
            if (this.mapHolder != null) {
                this.mapHolder.setInternalIndoorListener(null);
            }
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the building state and unregisters the picker from the map.
        this.reset();
        if (this.mapHolder != null) {
            this.mapHolder.setInternalIndoorListener(null);
        }
    }

    private boolean isPanelVisible() {
        return this.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onIndoorBuilding(IndoorBuildingInfo info) {
        // Receives the active building, or null when there is none. Rows are rebuilt only for a
        // new building, judged by poiid; for the same building only the active floor is scrolled
        // to.
        if (info != null) {
            if (buildingInfo == null || !buildingInfo.poiid.equals(info.poiid)) {
                selectedFloorIndex = -1;
                String[] floorNames = info.floor_names;
                if (this.floorNames == null) {
                    this.floorNames = new ArrayList<>();
                }
                this.floorNames.clear();
                for (int i = 0; i < floorNames.length; i++) {
                    this.floorNames.add(floorNames[i]);
                }
                // Buildings with three or more floors get two blank rows at each end (five visible
                // rows) and smaller ones get one (three rows), so the first and last floors can
                // still reach the middle row.
                paddingItems = this.floorNames.size() >= 3 ? 2 : 1;
                for (int i = 0; i < paddingItems; i++) {
                    this.floorNames.add(0, "");
                    this.floorNames.add("");
                }
                refreshFloorViews();
            }
            // The stored info is replaced on every call, so selectFloor writes activeFloorName
            // into the latest object.
            buildingInfo = info;
            refreshSelectedFloor(info.activeFloorName);
            if (!isPanelVisible()) {
                this.setVisibility(View.VISIBLE);
            }
        } else {
            // Null info hides the picker, scrolls back to the top and forgets the building.
            if (isPanelVisible()) {
                this.setVisibility(View.INVISIBLE);
                this.smoothScrollTo(0, 0);
                this.reset();
            }
        }
    }

    private void reset() {
        this.buildingInfo = null;
        this.selectedFloorIndex = -1;
    }

    /**
     * Converts a floor name to a scroll row. With floors B1, F1 and F2 padded to size 7, F1 sits
     * at list index 3, so yIndex = 7 - 3 - 3 = 1. Scrolling one row puts view 3, which shows F1,
     * in the middle band.
     */
    private void refreshSelectedFloor(String floorName) {
        if (floorNames == null || floorNames.size() == 0) return;
        int index = this.floorNames.indexOf(floorName);
        int yIndex = this.floorNames.size() - (paddingItems + 1) - index;
        // Recording the row here means that a later snap onto the same row does not send the same
        // floor back to the map.
        selectedFloorIndex = yIndex + paddingItems;
        post(new ScrollToFloorTask(this,yIndex));
    }

    /**
     * Takes a row index in view order, as computed by scrollChecker.
     */
    private void selectFloor(int index) {
        // The map is told only when a building is loaded and the index differs from the last one
        // sent or shown; the pulse animation plays either way.
        boolean changed = this.buildingInfo != null && this.mapHolder != null && this.selectedFloorIndex != index;
        if(selectedView!=null){
            View view=selectedView;
            // A pulse still pending from an earlier selection is cancelled, and its animation
            // cleared, before a new one starts.
            if (blinkRunnable != null) {
                view.clearAnimation();
                removeCallbacks(blinkRunnable);
                blinkRunnable = null;
            }
            // Built lazily because the pivot needs the row's laid-out size. It scales from 0.9 to
            // 1.1 over checkDelay ms and keeps its end state.
            if(scaleAnimation==null){
                float midY = view.getHeight() / 2.0f;
                float midX = view.getWidth() / 2.0f;
                scaleAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, midX, midY);
                scaleAnimation.setFillAfter(true);             //设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
                scaleAnimation.setDuration(checkDelay);         //设置动画的过渡时间，单位是毫秒
            }
            blinkRunnable = new AnimateRunnable(this, view);
            // The new pulse is posted only when the row has no animation attached, but it is still
            // stored in blinkRunnable so the next selection can cancel it.
            if (null == view.getAnimation()) {
                post(blinkRunnable);
            }
        }
        if (!changed) return;
        // Reverses the view-order index back into floorNames, e.g. row 4 of 7 maps to list index
        // 2.
        this.buildingInfo.activeFloorName = floorNames.get(floorNames.size() - index - 1);
        this.mapHolder.setIndoorBuildingInfo(this.buildingInfo);
        selectedFloorIndex = index;
    }

    /**
     * Top and bottom y of the middle row, e.g. [80, 120] for itemHeight 40 and paddingItems 2.
     */
    int[] getHighlightBounds(){
        return new int[]{itemHeight * paddingItems,itemHeight * (paddingItems+1)};
    }

}
