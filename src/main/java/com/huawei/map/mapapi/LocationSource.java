package com.huawei.map.mapapi;

import android.location.Location;

/**
 * A source of location updates for the my-location layer.
 */
public interface LocationSource {

    /**
     * Starts delivering locations to the listener.
     *
     * @param listener
     *            The listener that receives each new location
     */
    void activate(OnLocationChangedListener listener);

    /**
     * Stops delivering locations.
     */
    void deactivate();

    /**
     * Receives the locations of a {@link LocationSource}.
     */
    interface OnLocationChangedListener {

        /**
         * Called with each new location.
         *
         * @param location
         *            The new location
         */
        void onLocationChanged(Location location);
    }
}
