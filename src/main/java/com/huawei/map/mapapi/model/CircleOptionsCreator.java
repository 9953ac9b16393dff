package com.huawei.map.mapapi.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Constructs a new {@link CircleOptions} instance from a Parcel.
 */
public class CircleOptionsCreator implements Parcelable.Creator<CircleOptions> {
    @Override
    public CircleOptions createFromParcel(Parcel in) {
        CircleOptions circleOptions = new CircleOptions();

        // The center travels as a Bundle holding "lat" and "lng" doubles, so the writer must put
        // these keys first, before the raw fields that follow. An empty Bundle leaves the center
        // null.
        Bundle bundle = in.readBundle();
        if (bundle.containsKey("lat")) {
            circleOptions.center(new LatLng(bundle.getDouble("lat"), bundle.getDouble("lng")));
        }
        // Fields are read in a fixed order that must match the writer exactly.
        circleOptions.radius(in.readDouble());
        circleOptions.strokeWidth(in.readFloat());
        circleOptions.strokeColor(in.readInt());
        circleOptions.fillColor(in.readInt());
        // zIndex is read as a float.
        circleOptions.zIndex(in.readFloat());
        // Only a byte equal to 1 reads as true.
        circleOptions.visible(in.readByte() == 1);
        circleOptions.clickable(in.readByte() == 1);
        return circleOptions;
    }

    @Override
    public CircleOptions[] newArray(int size) {
        return new CircleOptions[size];
    }
}
