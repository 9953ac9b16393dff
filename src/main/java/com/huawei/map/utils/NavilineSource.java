/*
 * Wraps a navi id and the controller it came from. getId gives the id as decimal text, and
 * setSelected hands the id to the controller.
 */
package com.huawei.map.utils;

import com.huawei.map.MapController;
import com.huawei.map.mapcore.interfaces.INaviline;

/**
 * A navi line picked on the map, known by its navi id.
 */
final class NavilineSource implements INaviline {
    private MapController controller;
    private int naviId;

    NavilineSource(MapController controller, int naviId) {
        this.controller = controller;
        this.naviId = naviId;
    }

    @Override
    public final String getId() {
        return String.valueOf(naviId);
    }

    @Override
    public final void setSelected() {
        // Built without a controller, the source still reports its id, but selecting it does
        // nothing.
        if (controller != null) {
            controller.setNaviSelected(naviId);
        }
    }
}
