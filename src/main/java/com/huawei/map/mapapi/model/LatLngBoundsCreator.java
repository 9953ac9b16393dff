/*
 * Reads and writes LatLngBounds parcels as a version int followed by the southwest and northeast
 * LatLng, and writeBounds produces the layout that createFromParcel expects.
 */
package com.huawei.map.mapapi.model;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * 从Parcel中构造一个新的 {@link LatLngBounds} 实例。
 */
public class LatLngBoundsCreator implements Parcelable.Creator<LatLngBounds> {
    @Override
    public LatLngBounds createFromParcel(Parcel in) {
        int version = in.readInt();
        LatLng southwest = null;
        LatLng northeast = null;

        // If reading a corner fails, the error is logged and any corner not yet read stays null,
        // so a bounds object is still returned.
        try {
            southwest = in.readParcelable(LatLngBounds.class.getClassLoader());
            northeast = in.readParcelable(LatLngBounds.class.getClassLoader());
        } catch (BadParcelableException bpe) {
            Log.e("LatLngBoundsCreator", bpe.getMessage());
        }

        return new LatLngBounds(version, southwest, northeast);
    }

    @Override
    public LatLngBounds[] newArray(int size) {
        return new LatLngBounds[size];
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    static void writeBounds(LatLngBounds object, Parcel dest, int flags) {
        dest.writeInt(object.getVersionCode());
        dest.writeParcelable(object.southwest, flags);
        dest.writeParcelable(object.northeast, flags);
    }
}
