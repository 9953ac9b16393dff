package com.huawei.map.mapapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.LatLng;

/**
 * Options a map starts with: its camera, map type and UI settings. Without a camera the map starts
 * at the engine's camera, not at the camera of a map made without options; the other defaults are
 * those of a map made without options.
 */
public final class HWMapOptions implements Parcelable {

    /**
     * Rebuilds options from a Parcel; its read order must match writeToParcel.
     */
    public static final Parcelable.Creator<HWMapOptions> CREATOR = new Parcelable.Creator<HWMapOptions>() {
        // Each value is read in the exact order writeToParcel writes it; a field added on one side
        // only shifts every later read.
        @Override
        public HWMapOptions createFromParcel(Parcel in) {
            HWMapOptions options = new HWMapOptions();
            // The camera comes first, behind a byte that says whether there is one.
            if (in.readByte() != 0) {
                // LatLng's own class loader is passed so the target can be rebuilt even where the
                // parcel's default loader cannot see app classes.
                LatLng target = in.readParcelable(LatLng.class.getClassLoader());
                // Zoom, tilt and bearing follow the target in this order, the same as the writes
                // and the CameraPosition constructor.
                float zoom = in.readFloat();
                float tilt = in.readFloat();
                float bearing = in.readFloat();
                options.camera(new CameraPosition(target, zoom, tilt, bearing));
            }
            // No range check: whatever int was written, even outside 1 to 4, comes back as the map
            // type.
            options.mapType(in.readInt());
            // Any nonzero byte reads as true, so only 0 means false.
            options.rotateGesturesEnabled(in.readByte() != 0);
            options.scrollGesturesEnabled(in.readByte() != 0);
            options.tiltGesturesEnabled(in.readByte() != 0);
            options.zoomGesturesEnabled(in.readByte() != 0);
            options.zoomControlsEnabled(in.readByte() != 0);
            options.compassEnabled(in.readByte() != 0);
            options.scaleControlsEnabled(in.readByte() != 0);
            return options;
        }

        @Override
        public HWMapOptions[] newArray(int size) {
            // The array starts with every entry null.
            return new HWMapOptions[size];
        }
    };

    /**
     * Null keeps the camera the map starts with.
     */
    private CameraPosition camera;
    /**
     * 1 is the normal map, the map's own default.
     */
    private int mapType = 1;
    /**
     * These defaults only matter for options built in code; a parcel carries every flag, so
     * reading one never falls back on them.
     */
    private boolean rotateGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled = false;
    private boolean scaleControlsEnabled = false;

    /**
     * Constructs options with no camera and the other defaults of a map made without options.
     */
    public HWMapOptions() {
    }

    /**
     *
     * @param out The parcel the object is written to
     * @param flags Additional flags on how to bundle up the object
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The presence byte is written even with no camera, so the reader always knows whether
        // camera values follow.
        out.writeByte((byte) (camera != null ? 1 : 0));
        if (camera != null) {
            // writeParcelable also carries a null target.
            out.writeParcelable(camera.target, flags);
            out.writeFloat(camera.zoom);
            out.writeFloat(camera.tilt);
            out.writeFloat(camera.bearing);
        }
        // mapType goes out right after the optional camera block, ahead of the seven flags.
        out.writeInt(mapType);
        // Booleans are written as single bytes, 1 for true and 0 for false.
        out.writeByte((byte) (rotateGesturesEnabled ? 1 : 0));
        out.writeByte((byte) (scrollGesturesEnabled ? 1 : 0));
        out.writeByte((byte) (tiltGesturesEnabled ? 1 : 0));
        out.writeByte((byte) (zoomGesturesEnabled ? 1 : 0));
        out.writeByte((byte) (zoomControlsEnabled ? 1 : 0));
        out.writeByte((byte) (compassEnabled ? 1 : 0));
        out.writeByte((byte) (scaleControlsEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because nothing here is a file descriptor.
        return 0;
    }

    /**
     * Set the camera the map starts with.
     *
     * @param camera
     *            The camera; null keeps the map's own start
     * @return Itself
     */
    public HWMapOptions camera(CameraPosition camera) {
        // Stored as given; CameraPosition's fields are final, so the stored instance cannot be
        // changed through its own fields.
        this.camera = camera;
        return this;
    }

    /**
     * Set the map type.
     *
     * @param mapType
     *            The map type, 1 to 4
     * @return Itself
     */
    public HWMapOptions mapType(int mapType) {
        // Kept as given, with no check against the range 1 to 4.
        this.mapType = mapType;
        return this;
    }

    /**
     * Set whether rotate gestures are enabled. The default is true.
     *
     * @param enabled
     *            True to enable
     * @return Itself
     */
    public HWMapOptions rotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
        return this;
    }

    /**
     * Set whether scroll gestures are enabled. The default is true.
     *
     * @param enabled
     *            True to enable
     * @return Itself
     */
    public HWMapOptions scrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
        return this;
    }

    /**
     * Set whether tilt gestures are enabled. The default is true.
     *
     * @param enabled
     *            True to enable
     * @return Itself
     */
    public HWMapOptions tiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
        return this;
    }

    /**
     * Set whether zoom gestures are enabled. The default is true.
     *
     * @param enabled
     *            True to enable
     * @return Itself
     */
    public HWMapOptions zoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
        return this;
    }

    /**
     * Set whether the zoom buttons are shown. The default is true.
     *
     * @param enabled
     *            True to show
     * @return Itself
     */
    public HWMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    /**
     * Set whether the compass is shown. The default is false.
     *
     * @param enabled
     *            True to show
     * @return Itself
     */
    public HWMapOptions compassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }

    /**
     * Set whether the scale bar is shown. The default is false.
     *
     * @param enabled
     *            True to show
     * @return Itself
     */
    public HWMapOptions scaleControlsEnabled(boolean enabled) {
        this.scaleControlsEnabled = enabled;
        return this;
    }

    /**
     * Get the camera the map starts with.
     *
     * @return The camera, or null when none is set
     */
    public CameraPosition getCamera() {
        return camera;
    }

    /**
     * Get the map type.
     *
     * @return The map type
     */
    public int getMapType() {
        return mapType;
    }

    /**
     * Get whether rotate gestures are enabled.
     *
     * @return True when enabled
     */
    public boolean getRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    /**
     * Get whether scroll gestures are enabled.
     *
     * @return True when enabled
     */
    public boolean getScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    /**
     * Get whether tilt gestures are enabled.
     *
     * @return True when enabled
     */
    public boolean getTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    /**
     * Get whether zoom gestures are enabled.
     *
     * @return True when enabled
     */
    public boolean getZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    /**
     * Get whether the zoom buttons are shown.
     *
     * @return True when shown
     */
    public boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    /**
     * Get whether the compass is shown.
     *
     * @return True when shown
     */
    public boolean getCompassEnabled() {
        return compassEnabled;
    }

    /**
     * Get whether the scale bar is shown.
     *
     * @return True when shown
     */
    public boolean getScaleControlsEnabled() {
        return scaleControlsEnabled;
    }
}
