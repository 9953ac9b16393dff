/*
 * Rebuilds PolygonOptions from a Parcel by reading the points, stroke pattern, stroke width,
 * stroke color, fill color, z-index, visible and clickable values in a fixed order and applying
 * each through the PolygonOptions setters.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * polygonOption
 *
 */
public class PolygonOptionsCreator implements Parcelable.Creator<PolygonOptions> {
    @Override
    public PolygonOptions createFromParcel(Parcel parcel) {
        PolygonOptions options = new PolygonOptions();
        List<LatLng> latLngs = new ArrayList<LatLng>();
        // Parcel values carry no names, so this read order must match the order the writer used; a
        // shifted read would feed, e.g., a color into the width.
        parcel.readTypedList(latLngs, LatLng.CREATOR);
        List<PatternItem> strokePattern = parcel.createTypedArrayList(PatternItem.CREATOR);
        float strokeWidth = parcel.readFloat();
        int strokeColor = parcel.readInt();
        int fillColor = parcel.readInt();
        float zIndex = parcel.readFloat();
        // visible is true only for byte 1, while clickable is true for any nonzero byte.
        boolean visible = parcel.readByte() == 1;
        boolean clickable = parcel.readByte() != 0;
        LatLng[] points;

        // add is called with an array here, so the list is copied into one element by element.
        points = new LatLng[latLngs.size()];
        for (int i = 0; i < latLngs.size(); i++) {
            points[i] = latLngs.get(i);
        }
        options.strokePattern(strokePattern);
        options.add(points);
        options.clickable(clickable);
        options.strokeWidth(strokeWidth);
        options.strokeColor(strokeColor);
        options.fillColor(fillColor);
        options.zIndex(zIndex);
        options.visible(visible);
        return options;
    }

    @Override
    public PolygonOptions[] newArray(int i) {
        return new PolygonOptions[i];
    }
}
