/*
 * Posted by refreshSelectedFloor to smooth-scroll the picker down by floorIndex rows, bringing the
 * requested floor into the middle row.
 */
package com.huawei.map.utils;

final class ScrollToFloorTask implements Runnable {
    final IndoorFloorPicker picker;
    final int floorIndex;
    ScrollToFloorTask(IndoorFloorPicker picker, int floorIndex) {
        this.picker = picker;
        this.floorIndex=floorIndex;
    }
    public final void run() {
        picker.smoothScrollTo(0, floorIndex * picker.itemHeight);
    }

}
