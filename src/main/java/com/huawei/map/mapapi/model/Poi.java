/*
 * Holds a point of interest's name, coordinate and id as a value that can be sent through a
 * Parcel. writeToParcel writes name, coordinate and id in that order, and PoiCreator reads them
 * back in the same order to call the constructor. equals and hashCode both use all three fields,
 * so two Poi objects with equal fields match as map or set keys.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * POI
 *
 */
public final class Poi implements Parcelable {
    /**
     * creator PoiCreator
     */
    public static final PoiCreator CREATOR = new PoiCreator();

    private LatLng coordinate;
    private String poiId;
    private String name;

    /**
     * Poi
     */
    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    /**
     * get name
     */
    public final String getName() {
        return this.name;
    }

    /**
     * get coordinate
     */
    public final LatLng getCoordinate() {
        return this.coordinate;
    }

    /**
     * get poiId
     */
    public final String getPoiId() {
        return this.poiId;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Poi)) {
            return false;
        } else {
            Poi poi = (Poi)object;
            return poi.getName().equals(this.name)
                    && poi.getCoordinate().equals(this.coordinate)
                    && poi.getPoiId().equals(this.poiId);
        }
    }

    @Override
    public final String toString() {
        return "Poi{" +
                "poiid=" + String.valueOf(this.poiId) + ',' +
                "name=" + String.valueOf(this.name) + ',' +
                "coordinate=" + String.valueOf(this.coordinate) + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.name);
        // The coordinate is written as a nested Parcelable, so PoiCreator must read it with
        // readParcelable between the two strings.
        parcel.writeParcelable(this.coordinate, flag);
        parcel.writeString(this.poiId);
    }

    @Override
    public final int hashCode() {
        // Combines name, coordinate and id with the multiplier 31, the same three fields equals
        // compares, so equal objects share a hash.
        int result = this.name.hashCode() * 31 + this.coordinate.hashCode();
        result = result * 31 + this.poiId.hashCode();
        return result;
    }
}
