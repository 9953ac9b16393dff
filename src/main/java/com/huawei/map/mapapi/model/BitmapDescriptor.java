package com.huawei.map.mapapi.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Custom marker picture
 */
public final class BitmapDescriptor implements Parcelable, Cloneable {

    public static final BitmapDescriptorCreator CREATOR = new BitmapDescriptorCreator();

    Bitmap bitmap = null;
    int width = 0;
    int height = 0;

    BitmapDescriptor(Bitmap b) {
        if (b != null) {
            width = b.getWidth();
            height = b.getHeight();
            try {
                // Keeps an immutable copy, so the caller may recycle its own bitmap afterwards. On
                // failure the bitmap stays null while width and height keep the source size.
                bitmap = b.copy(b.getConfig(), false);
            } catch (java.lang.IllegalStateException e) {
                Log.e("BitmapDescriptor", e.getMessage());
            } catch (OutOfMemoryError error) {
                Log.e("BitmapDescriptor", "图片过大不能处理。");
            }
        }
    }

    /**
     * Takes ownership of the given bitmap without copying it.
     */
    private BitmapDescriptor(Bitmap b, int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        bitmap = b;
    }

    /**
     * Copies this marker icon; if cloning is not supported, a new descriptor is
     * built on a copy of the bitmap
     *
     * @return the copy, or null if it could not be made
     */
    @Override
    public BitmapDescriptor clone() {
        try {
            // A shallow clone shares the same Bitmap, so recycling one descriptor affects the
            // other.
            return (BitmapDescriptor) super.clone();
        } catch (CloneNotSupportedException e) {
            try {
                // Reached only when cloning fails; if the bitmap is null, createBitmap fails and
                // null is returned.
                Bitmap b = Bitmap.createBitmap(bitmap);
                return new BitmapDescriptor(b, width, height);
            } catch (IllegalArgumentException e2) {
                Log.e("BitmapDescriptor", e2.getMessage());
            }
            return null;
        }
    }

    /**
     * Get the Bitmap objects in the internal repository customizable markers
     *
     * @return Bitmap object or null
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Get the width of the marker picture
     *
     * @return Tag width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Get the height of the marker picture
     *
     * @return tag height
     */
    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here must match the read order in BitmapDescriptorCreator.
        out.writeParcelable(bitmap, flags);
        out.writeInt(width);
        out.writeInt(height);
    }

    /**
     * A method to release the picture memory.
     */
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            // Cleared only when it was actually recycled here; after this, equals always returns
            // false.
            bitmap = null;
        }
    }

    /**
     * Determines if two picture objects are equal
     */
    @Override
    public boolean equals(Object object) {
        // A descriptor without a live bitmap is never equal to anything, not even to itself.
        if (isNullOrRecycled(bitmap)) {
            return false;
        }

        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (getClass() != object.getClass()) {
            return false;
        }

        BitmapDescriptor test = (BitmapDescriptor) object;
        return isEqualTo(test);
    }

    private boolean isEqualTo(BitmapDescriptor test) {
        if (isNullOrRecycled(test.bitmap)) {
            return false;
        }
        if (width != test.getWidth() || height != test.getHeight()) {
            return false;
        }
        try {
            // Compares pixel content, not identity; sameAs is tried only after sizes match.
            return bitmap.sameAs(test.bitmap);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean isNullOrRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    @Override
    public int hashCode() {
        // Equal descriptors have the same size, so they hash alike.
        return 31 * width + height;
    }
}
