/*
 * Reads a Poi back from a Parcel in the order Poi.writeToParcel wrote it: name, then the LatLng,
 * then the id.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Poi
 *
 */
public class PoiCreator implements Parcelable.Creator<Poi> {
    @Override
    public Poi createFromParcel(Parcel parcel) {
        String name = parcel.readString();
        // LatLng's class loader lets the Parcel find the class when it creates the nested object.
        LatLng coordinate = parcel.readParcelable(LatLng.class.getClassLoader());
        String poiId = parcel.readString();
        return new Poi(name, coordinate, poiId);
    }

    @Override
    public Poi[] newArray(int i) {
        return new Poi[i];
    }
}
