package com.huawei.map.mapapi;

import android.os.RemoteException;

/**
 * Unchecked exception that carries a RemoteException out of the map API.
 */
public class MapException extends RuntimeException {

    /**
     * Constructs the exception around its cause.
     *
     * @param e
     *            The RemoteException that was caught
     */
    public MapException(RemoteException e) {
        // Keeps the RemoteException as the cause, so getCause() returns it and it shows in the
        // stack trace.
        super(e);
    }
}
