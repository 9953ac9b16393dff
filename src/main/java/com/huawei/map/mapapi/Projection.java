package com.huawei.map.mapapi;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.VisibleRegion;
import com.huawei.map.mapcore.interfaces.IProjection;

/**
 * Map projection (projection), is a transition amongst screen points latitude and longitude
 */
public final class Projection {

    /**
     * Every call is delegated to this object; a RemoteException from it is rethrown as the
     * unchecked MapException.
     */
    private final IProjection projection;

    /**
     * Projection object created and used to project data
     *
     * @param projection
     *            Projection object
     */
    public Projection(IProjection projection) {
        this.projection = projection;
    }

    /**
     * The screen coordinates into geographic latitude and longitude coordinates
     *
     * @param location
     *            The screen position to convert
     * @return return converted geographic location
     */
    public final LatLng fromScreenLocation(Point location) {
        try {
            return projection.fromScreenLocation(location);
        } catch (RemoteException e) {
            // Wraps the checked RemoteException so callers of this API need not catch it.
            throw new MapException(e);
        }
    }

    /**
     * Geographic latitude and longitude coordinates converted to screen
     * coordinates
     *
     * @param latLng
     *            Geographic coordinates of the location to transform
     * @return Converted screen location
     */
    public final Point toScreenLocation(LatLng latLng) {
        try {
            return projection.toScreenLocation(latLng);
        } catch (RemoteException e) {
            throw new MapException(e);
        }
    }

    /**
     * Geographic latitude and longitude coordinates projected to map coordinates
     *
     * @param latLng
     *            Geographic coordinates of the location to project
     * @return Converted map location
     * @deprecated Use {@link #toOpenGLLocation(LatLng)}
     */
    @Deprecated
    public final PointF toMapLocation(LatLng latLng) {
        try {
            // Delegates to the same call as toOpenGLLocation, so both methods return the same
            // result.
            return projection.toMapLocation(latLng);
        } catch (RemoteException e) {
            throw new MapException(e);
        }
    }

    /**
     * Geographic latitude and longitude coordinates projected to map coordinates
     *
     * @param latLng
     *            Geographic latitude and longitude coordinates to project
     * @return Converted map location
     */
    public final PointF toOpenGLLocation(LatLng latLng) {
        try {
            // Uses IProjection.toMapLocation; no separate OpenGL conversion exists on the
            // projection.
            return projection.toMapLocation(latLng);
        } catch (RemoteException e) {
            throw new MapException(e);
        }
    }

    /**
     * Gets the visible region of the current view
     * @return can be seen region
     */
    public final VisibleRegion getVisibleRegion() {
        try {
            return projection.getVisibleRegion();
        } catch (RemoteException e) {
            throw new MapException(e);
        }
    }
}
