package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geographic point in degrees, latitude first. Points built from user input or from the screen
 * are normalised: latitude is clamped to [-90, 90] and longitude is wrapped into [-180, 180).
 */
public final class LatLng implements Parcelable {

    /**
     * Rebuilds a point from a Parcel without changing the values that were written.
     */
    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        // Read back exactly as written; a Parcel is trusted to hold a point that was already
        // normalised, or that was deliberately kept raw with isCheck false.
        @Override
        public LatLng createFromParcel(Parcel in) {
            // The order latitude, longitude must match writeToParcel.
            double latitude = in.readDouble();
            double longitude = in.readDouble();
            // Passing false keeps the stored values, so a point built with isCheck false survives
            // a round trip unchanged.
            return new LatLng(latitude, longitude, false);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    /**
     * Latitude in degrees, in [-90, 90] when normalised.
     */
    public final double latitude;

    /**
     * Longitude in degrees, in [-180, 180) when normalised.
     */
    public final double longitude;

    /**
     * Constructs a point and normalises it.
     *
     * @param latitude
     *            Latitude in degrees; values beyond the poles are clamped to -90 or 90
     * @param longitude
     *            Longitude in degrees; any value is wrapped into [-180, 180)
     */
    public LatLng(double latitude, double longitude) {
        // The public two-argument constructor always normalises.
        this(latitude, longitude, true);
    }

    /**
     * Constructs a point.
     *
     * @param latitude
     *            Latitude in degrees
     * @param longitude
     *            Longitude in degrees
     * @param isCheck
     *            True to normalise as {@link #LatLng(double, double)} does; false to keep the values
     *            exactly as given
     */
    public LatLng(double latitude, double longitude, boolean isCheck) {
        if (isCheck) {
            // Java % keeps the sign of the dividend, so the offset value is brought into [0, 360)
            // before shifting back. For example 190 gives -170, and 180 gives -180.
            if (longitude < -180.0 || longitude >= 180.0) {
                longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
            }
            // Latitude is clamped, not wrapped: 100 gives 90 and -95 gives -90. NaN fails both
            // range tests and stays NaN.
            latitude = Math.max(-90.0, Math.min(90.0, latitude));
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Latitude first, then longitude; CREATOR reads them in this order.
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Compared bit for bit, so equal points give equal hash codes.
        return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
    }

    @Override
    public int hashCode() {
        // The same bit patterns as equals, so 0.0 and -0.0 hash apart, and NaN hashes the same as
        // NaN.
        long lat = Double.doubleToLongBits(latitude);
        long lng = Double.doubleToLongBits(longitude);
        int result = (int) (lat ^ (lat >>> 32));
        return result * 31 + (int) (lng ^ (lng >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
