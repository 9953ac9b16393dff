/*
 * Turns a parceled boolean array back into a MyLocationStatus, mapping slots 0, 1 and 2 to the
 * GPS, accuracy and phone-direction flags.
 */
package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * my location
 *
 */
public class MyLocationStatusCreator implements Parcelable.Creator<MyLocationStatus> {
    @Override
    public MyLocationStatus createFromParcel(Parcel parcel) {
        // readBooleanArray needs an array as long as the one written, so this length must stay 3
        // to match writeToParcel.
        boolean[] statusList = new boolean[3];
        parcel.readBooleanArray(statusList);
        return new MyLocationStatus(statusList[0], statusList[1], statusList[2]);
    }

    @Override
    public MyLocationStatus[] newArray(int i) {
        return new MyLocationStatus[i];
    }
}
