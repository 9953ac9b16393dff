/*
 * Starts the picker's shared scaleAnimation on one row view; selectFloor posts it to pulse the
 * newly selected floor.
 */
package com.huawei.map.utils;

import android.view.View;

final class AnimateRunnable implements Runnable {
    final View view;
    final IndoorFloorPicker picker;

    AnimateRunnable(IndoorFloorPicker picker, View textView) {
        this.picker = picker;
        this.view = textView;

    }

    public final void run() {
        view.startAnimation(picker.scaleAnimation);
    }

}
