/*
 * Rebuilds a PatternItem from a Parcel by handing the parcel to a PatternItem constructor, and
 * allocates typed PatternItem arrays.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * pattenItem
 *
 */
public class PatternItemCreator implements Parcelable.Creator<PatternItem> {
    @Override
    public PatternItem createFromParcel(Parcel parcel) {
        return new PatternItem(parcel);
    }

    @Override
    public PatternItem[] newArray(int i) {
        return new PatternItem[i];
    }
}
