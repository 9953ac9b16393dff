/*
 * Callbacks for map gestures: taps, presses and lifts receive x and y positions, scroll receives
 * distances and fling receives velocities.
 */
package com.huawei.map.mapapi.model;

public interface IMapGestureListener {
    void onDown(float x, float y);

    void onUp(float x, float y);

    void onSingleTap(float x, float y);

    void onDoubleTap(float x, float y);

    void onScroll(float distanceX, float distanceY);

    void onFling(float velocityX, float velocityY);

    void onLongPress(float x, float y);

    void onMapStable();
}
