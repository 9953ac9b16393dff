package com.huawei.map.mapcore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Both flags default to false and travel through a Parcel as one two-element boolean array.
 */
public class NaviStyle implements Parcelable {
    private boolean naviDirecEnable;
    private boolean naviFourDirecEnable;

    public NaviStyle() {
    }

    public NaviStyle(boolean naviDirecEnable, boolean naviFourDirecEnable) {
        this.naviDirecEnable = naviDirecEnable;
        this.naviFourDirecEnable = naviFourDirecEnable;
    }

    protected NaviStyle(Parcel in) {
        // read in the same layout that writeToParcel writes
        boolean[] readBooleanArray = new boolean[]{naviDirecEnable, naviFourDirecEnable};
        in.readBooleanArray(readBooleanArray);
        naviDirecEnable = readBooleanArray[0];
        naviFourDirecEnable = readBooleanArray[1];
    }

    /**
     * Android looks this field up by the name CREATOR to unparcel instances.
     */
    public static final Creator<NaviStyle> CREATOR = new Creator<NaviStyle>() {
        @Override
        public NaviStyle createFromParcel(Parcel in) {
            return new NaviStyle(in);
        }

        @Override
        public NaviStyle[] newArray(int size) {
            return new NaviStyle[size];
        }
    };

    /**
     * set whether the navi direction is enabled
     *
     * @param naviDirecEnable whether the navi direction is enabled
     * @return NaviStyle
     */
    public NaviStyle naviDirecEnable(boolean naviDirecEnable) {
        // Returns this so setters can be chained.
        this.naviDirecEnable = naviDirecEnable;
        return this;
    }

    /**
     * set whether the navi four direction is enabled
     *
     * @param naviFourDirecEnable whether the navi four direction is enabled
     * @return NaviStyle
     */
    public NaviStyle naviFourDirecEnable(boolean naviFourDirecEnable) {
        this.naviFourDirecEnable = naviFourDirecEnable;
        return this;
    }

    /**
     * get whether the navi direction is enabled
     *
     * @return whether the navi direction is enabled
     */
    public boolean isNaviDirecEnable() {
        return naviDirecEnable;
    }

    /**
     * get whether the navi four direction is enabled
     *
     * @return whether the navi four direction is enabled
     */
    public boolean isNaviFourDirecEnable() {
        return naviFourDirecEnable;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Element order is naviDirecEnable, then naviFourDirecEnable. The Parcel constructor reads
        // by index, so changing the order or count breaks unparceling.
        dest.writeBooleanArray(new boolean[]{naviDirecEnable, naviFourDirecEnable});
    }

    @Override
    public String toString() {
        return "NaviStyle" + "{naviDirecEnable:" + naviDirecEnable + ";naviFourDirecEnable:"
                + naviFourDirecEnable + "}";
    }
}
