/*
 * Rebuilds a MarkerOptions from a Parcel by handing the parcel to a MarkerOptions constructor, and
 * allocates typed MarkerOptions arrays for Parcelable.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * marker options creator
 *
 */
public class MarkerOptionsCreator implements Parcelable.Creator<MarkerOptions> {
    @Override
    public MarkerOptions createFromParcel(Parcel parcel) {
        return new MarkerOptions(parcel);
    }

    @Override
    public MarkerOptions[] newArray(int i) {
        return new MarkerOptions[i];
    }
}
