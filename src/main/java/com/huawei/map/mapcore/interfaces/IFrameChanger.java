package com.huawei.map.mapcore.interfaces;

import android.graphics.Bitmap;

/**
 * Receives each drawn frame.
 */
public interface IFrameChanger {
    /**
     * Called after a frame is drawn.
     *
     * @param bitmap the frame
     * @param code 1 while the camera animates, 0 otherwise
     */
    void onDrawFrame(Bitmap bitmap, int code);

    /**
     * Told of each frame drawn and of the map's end.
     */
    interface IFrameListener {
        /**
         * This carries no bitmap or code, unlike the outer onDrawFrame. It only reports that a
         * frame was drawn.
         */
        void onDrawFrame();

        void onDestroy();
    }
}
