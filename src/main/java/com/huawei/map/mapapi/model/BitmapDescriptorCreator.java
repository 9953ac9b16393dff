/*
 * Rebuilds a BitmapDescriptor from a Parcel by reading the bitmap, width and height in the same
 * order that writeToParcel writes them.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The {@link Parcelable.Creator} that restores {@link BitmapDescriptor} objects from a Parcel.
 */
public class BitmapDescriptorCreator implements Parcelable.Creator<BitmapDescriptor> {

    @Override
    public BitmapDescriptor createFromParcel(Parcel source) {
        // Passing null skips the size read and bitmap copy in the constructor, so all three fields
        // come from the parcel.
        BitmapDescriptor bitmapDescriptor = new BitmapDescriptor(null);
        bitmapDescriptor.bitmap = source.readParcelable(BitmapDescriptor.class.getClassLoader());
        bitmapDescriptor.width = source.readInt();
        bitmapDescriptor.height = source.readInt();
        return bitmapDescriptor;
    }

    @Override
    public BitmapDescriptor[] newArray(int size) {
        return new BitmapDescriptor[size];
    }
}
