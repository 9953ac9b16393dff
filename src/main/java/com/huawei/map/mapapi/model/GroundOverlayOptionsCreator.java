/*
 * Rebuilds GroundOverlayOptions from a Parcel by reading the fields in the order
 * GroundOverlayOptions.writeToParcel writes them, then applying them through the options' setters.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates a GroundOverlayOptions instance from a Parcel.
 */
public class GroundOverlayOptionsCreator implements Parcelable.Creator<GroundOverlayOptions> {
    @Override
    public GroundOverlayOptions createFromParcel(Parcel in) {
        // Moving any read here shifts every later value, so each read must follow the write
        // sequence.
        BitmapDescriptor image = in.readParcelable(BitmapDescriptor.class.getClassLoader());
        LatLng location = in.readParcelable(LatLng.class.getClassLoader());
        float width = in.readFloat();
        float height = in.readFloat();
        LatLngBounds bounds = in.readParcelable(LatLngBounds.class.getClassLoader());
        float bearing = in.readFloat();
        float zIndex = in.readFloat();
        // Any nonzero byte reads as true, and the writer emits only 1 or 0.
        boolean visible = in.readByte() != 0;
        float transparency = in.readFloat();
        float anchorU = in.readFloat();
        float anchorV = in.readFloat();
        boolean clickable = in.readByte() != 0;

        GroundOverlayOptions options = new GroundOverlayOptions();
        options.image(image);
        options.position(location, width, height);
        options.positionFromBounds(bounds);
        // bearing() normalizes the value again, but a written value already lies in [0,360), so
        // 270 stays 270.
        options.bearing(bearing);
        options.zIndex(zIndex);
        options.visible(visible);
        options.transparency(transparency);
        options.anchor(anchorU, anchorV);
        options.clickable(clickable);
        return options;
    }

    @Override
    public GroundOverlayOptions[] newArray(int size) {
        return new GroundOverlayOptions[size];
    }
}
