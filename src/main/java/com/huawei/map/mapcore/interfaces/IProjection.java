/*
 * Converts screen points to LatLng and back, turns a LatLng into a float map location, and reports
 * the visible region. Every method declares RemoteException, so each caller must catch it or pass
 * it on.
 */
package com.huawei.map.mapcore.interfaces;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.VisibleRegion;

/**
 * Conversion between screen points and geographic coordinates.
 */
public interface IProjection {
    LatLng fromScreenLocation(Point point) throws RemoteException;

    Point toScreenLocation(LatLng latLng) throws RemoteException;

    PointF toMapLocation(LatLng latLng) throws RemoteException;

    VisibleRegion getVisibleRegion() throws RemoteException;
}
