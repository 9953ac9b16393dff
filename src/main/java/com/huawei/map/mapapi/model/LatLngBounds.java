package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rectangle in geographic coordinates, given by its southwest and northeast corners.
 */
public final class LatLngBounds implements Parcelable {

    /**
     * Reads the version code and the two corners in the order writeToParcel writes them.
     */
    public static final LatLngBoundsCreator CREATOR = new LatLngBoundsCreator();

    /**
     * The version code bounds get when they are not read from a Parcel.
     */
    private static final int VERSION_CODE = 1;

    private final int versionCode;

    /**
     * The southwest corner; null only when a Parcel could not be read.
     */
    public final LatLng southwest;

    /**
     * The northeast corner; null only when a Parcel could not be read.
     */
    public final LatLng northeast;

    /**
     * Used by {@link LatLngBoundsCreator}; the corners are kept as given, null included.
     */
    LatLngBounds(int versionCode, LatLng southwest, LatLng northeast) {
        this.versionCode = versionCode;
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Constructs bounds from two corners. The corners are kept as given and not reordered.
     *
     * @param southwest
     *            The southwest corner
     * @param northeast
     *            The northeast corner
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Bounds made here always carry VERSION_CODE.
        this(VERSION_CODE, southwest, northeast);
    }

    int getVersionCode() {
        return versionCode;
    }

    /**
     * Creates a builder that collects points into bounds.
     *
     * @return A new builder with no points
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order lives in LatLngBoundsCreator next to its read order, so any change to
        // the layout belongs there.
        LatLngBoundsCreator.writeBounds(this, out, flags);
    }

    /**
     * Builds the smallest bounds that enclose every included point.
     */
    public static final class Builder {

        /**
         * The edges start at the opposite infinities, so the first included point sets all four.
         * With no point, build() gives south +Infinity and north -Infinity.
         */
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        /**
         * Widens the bounds so they enclose the point.
         *
         * @param point
         *            The point to enclose; null is ignored
         * @return Itself
         */
        public Builder include(LatLng point) {
            if (point != null) {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                // Plain min and max of longitude: points at 179 and -179 give west -179 and east
                // 179, a box spanning nearly the whole globe.
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        /**
         * Returns the bounds of the included points: min and max latitude and longitude.
         *
         * @return The bounds
         */
        public LatLngBounds build() {
            // isCheck false keeps the computed edges unchanged, infinities included; normalising
            // would clamp or wrap them.
            return new LatLngBounds(new LatLng(south, west, false), new LatLng(north, east, false));
        }
    }
}
