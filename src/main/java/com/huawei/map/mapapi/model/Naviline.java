/*
 * Wraps an INaviline and forwards the id lookup and selection to it; toString prints the wrapped
 * object, or "null" when the delegate is null.
 */
package com.huawei.map.mapapi.model;

import com.huawei.map.mapcore.interfaces.INaviline;

/**
 * Navi line
 *
 */
public final class Naviline {
    private INaviline delegate;

    public Naviline(INaviline iNaviline) {
        this.delegate = iNaviline;
    }

    /**
     * get id
     */
    public final String getId() {
        return this.delegate.getId();
    }

    /**
     * set selected
     */
    public final void setSelected() {
        this.delegate.setSelected();
    }

    @Override
    public final String toString() {
        return String.valueOf(this.delegate);
    }
}
