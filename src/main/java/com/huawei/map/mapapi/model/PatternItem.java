package com.huawei.map.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a stroke pattern: a dash (type 0), a dot (type 1) or a gap (type 2).
 */
public class PatternItem implements Parcelable {

    /**
     * Rebuilds an item from a Parcel; the result is a plain PatternItem of the same type and length.
     */
    public static final PatternItemCreator CREATOR = new PatternItemCreator();

    /**
     * Not checked against 0, 1 or 2.
     */
    private final int type;

    /**
     * The length in pixels; null for a dot, which takes the line width.
     */
    private final Float length;

    /**
     * Package-private, so items are made only inside this package.
     */
    PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    /**
     * Reads the type, then the length that may be null, in the order writeToParcel writes them.
     */
    PatternItem(Parcel in) {
        this.type = in.readInt();
        // readValue returns null when writeValue wrote null, and the cast to Float then keeps
        // null.
        this.length = (Float) in.readValue(Float.class.getClassLoader());
    }

    /**
     * Gets the type of the item.
     *
     * @return 0 for a dash, 1 for a dot, 2 for a gap
     */
    public int getType() {
        return type;
    }

    /**
     * Gets the length of a dash or a gap.
     *
     * @return The length in pixels, or null for a dot
     */
    public Float getLength() {
        return length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        // writeValue carries a null length too.
        out.writeValue(length);
    }
}
