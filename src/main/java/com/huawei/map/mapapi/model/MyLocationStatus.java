/*
 * Holds three on/off flags for the my-location display (GPS, accuracy, phone direction) and
 * carries them across a Parcel. The flags can be changed in place with chained setters on an
 * instance, or gathered in the nested Builder and turned into a new instance by build.
 * writeToParcel packs the flags into a three-element boolean array in a fixed order, and
 * MyLocationStatusCreator unpacks that array into the three-argument constructor, so both sides
 * must keep that order.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * my location status
 *
 */
public final class MyLocationStatus implements Parcelable {
    /**
     * CREATOR
     */
    public static final MyLocationStatusCreator CREATOR = new MyLocationStatusCreator();

    /**
     * All three flags are false when the no-argument constructor is used.
     */
    private boolean gpsEnabled;
    private boolean accuracyEnabled;
    private boolean phoneDirecEnabled;

    /**
     * MyLocationStatus
     */
    public MyLocationStatus() {
    }

    public MyLocationStatus(boolean isGpsEnable, boolean isAccuracyEnable, boolean isPhoneDirecEnable) {
        this.gpsEnabled = isGpsEnable;
        this.accuracyEnabled = isAccuracyEnable;
        this.phoneDirecEnabled = isPhoneDirecEnable;
    }

    /**
     * gpsEnabled
     */
    public final MyLocationStatus gpsEnable(boolean isGpsEnable) {
        // Changes this instance rather than a copy and returns it so calls can be chained, e.g.
        // new MyLocationStatus().gpsEnable(true).accuracyEnable(true).
        gpsEnabled = isGpsEnable;
        return this;
    }

    /**
     * accuracyEnabled
     */
    public final MyLocationStatus accuracyEnable(boolean isAccuracyEnable) {
        accuracyEnabled = isAccuracyEnable;
        return this;
    }

    /**
     * phoneDirecEnabled
     */
    public final MyLocationStatus phoneDirecEnable(boolean isPhoneDirecEnable) {
        phoneDirecEnabled = isPhoneDirecEnable;
        return this;
    }

    /**
     * get IsGpsEnable
     */
    public final boolean isGpsEnable() {
        return gpsEnabled;
    }

    /**
     * get IsAccuracyEnable
     */
    public final boolean isAccuracyEnable() {
        return accuracyEnabled;
    }

    /**
     * get IsPhoneDirecEnable
     */
    public final boolean isPhoneDirecEnable() {
        return phoneDirecEnabled;
    }

    /**
     * toString
     */
    @Override
    public final String toString() {
        StringBuilder statusInfo = new StringBuilder();
        // With GPS on, accuracy off and direction on this yields
        // MyLocationStatus__gps:true;accuracyEnable:false;phoneDirecEnable:true.
        statusInfo.append("MyLocationStatus").append("__").append("gps:").append(gpsEnabled)
                .append(";accuracyEnable:").append(accuracyEnabled)
                .append(";phoneDirecEnable:").append(phoneDirecEnabled);
        return statusInfo.toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Slot 0 is GPS, 1 accuracy, 2 phone direction; MyLocationStatusCreator reads the same
        // three slots in this order.
        boolean[] statusList = new boolean[3];
        statusList[0] = gpsEnabled;
        statusList[1] = accuracyEnabled;
        statusList[2] = phoneDirecEnabled;
        parcel.writeBooleanArray(statusList);
    }

    /**
     * Builder
     */
    public static final class Builder {
        /**
         * The Builder keeps its own copies of the flags, so setting them never touches an existing
         * MyLocationStatus until build creates a new one.
         */
        private boolean gpsEnabled;
        private boolean accuracyEnabled;
        private boolean phoneDirecEnabled;

        /**
         * Builder
         */
        public Builder() {
        }

        /**
         * Builder
         */
        public Builder(MyLocationStatus status) {
            // A null status gives the same all-false state as the no-argument Builder.
            if (status == null) {
                gpsEnabled = false;
                accuracyEnabled = false;
                phoneDirecEnabled = false;
            } else {
                gpsEnabled = status.gpsEnabled;
                accuracyEnabled = status.accuracyEnabled;
                phoneDirecEnabled = status.phoneDirecEnabled;
            }

        }

        /**
         * gpsEnabled
         */
        public final Builder gpsEnable(boolean isGpsEnable) {
            gpsEnabled = isGpsEnable;
            return this;
        }

        /**
         * accuracyEnabled
         */
        public final Builder accuracyEnable(boolean isAccuracyEnable) {
            accuracyEnabled = isAccuracyEnable;
            return this;
        }

        /**
         * phoneDirecEnabled
         */
        public final Builder phoneDirecEnable(boolean isPhoneDirecEnable) {
            phoneDirecEnabled = isPhoneDirecEnable;
            return this;
        }

        /**
         * build
         */
        public final MyLocationStatus build() {
            // Each call returns a new instance, so one Builder can be reused to build further
            // statuses.
            return new MyLocationStatus(gpsEnabled, accuracyEnabled, phoneDirecEnabled);
        }
    }
}
