/*
 * Stores the map's UI control settings and forwards each change either to the gesture hub or,
 * through a main-thread Handler, to the shared MapViewWrap. Settings for widgets (zoom controls,
 * scale, compass, location button, indoor switch) are stored in fields first and then a message is
 * posted; the handler reads the field when it runs, so the newest value is applied even if several
 * messages are queued. Gesture settings go straight to the MapListenerHub when one was given, and
 * their getters report true when there is none.
 */
package com.huawei.map.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.huawei.map.mapcore.interfaces.IUiSettings;

/**
 * {@link IUiSettings} impl class.
 */
final class UiSettingsImpl implements IUiSettings {
    /**
     * Set by the handler each time a message runs, from MapViewWrap.getInstance().
     */
    private MapViewWrap mapViewWrap;

    // Positions of the zoom controller.
    private int zoomPosition = 2;

    // Whether the zoom controller is displayed.
    private boolean zoomControlsEnabled = true;

    // Whether the scale controller is displayed.
    private boolean scaleControlsEnabled = false;

    // Whether the compass controller is displayed during rotation.
    private boolean compassEnabled = false;

    // Whether to display the button for returning to the location.
    private boolean myLocationButtonEnabled = false;

    // Whether to scale based on the center point of a map.
    private boolean gestureScaleByMapCenter = true;

    // Whether to support the switchover of indoor building floor panels.
    private boolean indoorSwitchEnabled = false;

    /**
     * Null when the no-argument constructor is used; gesture setters then do nothing.
     */
    private MapListenerHub mapGestures;

    UiSettingsImpl() {
        // Parameterless constructor.
    }

    UiSettingsImpl(MapListenerHub mapGestures) {
        this.mapGestures = mapGestures;
    }


    /**
     * Bound to the main looper so view updates run on the UI thread, whichever thread called the
     * setter.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // If no MapViewWrap instance exists when the message runs, the message is dropped and
            // the stored field is not reapplied later.
            MapViewWrap mapViewWrap = MapViewWrap.getInstance();
            if (mapViewWrap == null) {
                return;
            }
            UiSettingsImpl.this.mapViewWrap = mapViewWrap;

            switch (msg.what) {
                // Zoom controls message.
                case 133197832:
                    // The first argument is true only when arg1 carries the zoom message code, as
                    // sent by setZoomControlsEnabled; setZoomPosition sends arg1 as 0, so it
                    // passes false along with the current visibility and position.
                    UiSettingsImpl.this.mapViewWrap.setZoomControlsLayout(msg.arg1 == 133197832,
                        zoomControlsEnabled ? View.VISIBLE : View.INVISIBLE, zoomPosition);

                    break;

                // My-location button message.
                case 133197833:
                    UiSettingsImpl.this.mapViewWrap.setButtonVisible(myLocationButtonEnabled);

                    break;

                // Indoor switch message.
                case 133197828:
                    UiSettingsImpl.this.mapViewWrap.setIndoorEnabled(indoorSwitchEnabled);

                    break;

                // Scale controls message.
                case 133197831:
                    UiSettingsImpl.this.mapViewWrap.setScaleVisible(scaleControlsEnabled);

                    break;

                // Compass message.
                case 133197830:
                    UiSettingsImpl.this.mapViewWrap.setCompassEnabled(compassEnabled);

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public final void setZoomPosition(int position) {
        // Only positions 1 and 2 are accepted, and only when they differ from the current one;
        // otherwise nothing is stored or posted.
        if ((position == 2 || position == 1)
                && zoomPosition != position) {
            zoomPosition = position;

            Message.obtain(handler, 133197832).sendToTarget();
        }
    }

    @Override
    public final int getZoomPosition() {
        return zoomPosition;
    }

    @Override
    public final void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        // arg1 repeats the message code to mark this as a visibility-only update for the handler.
        Message.obtain(handler, 133197832, 133197832, 0).sendToTarget();
    }

    @Override
    public final boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    @Override
    public final void setZoomGesturesEnabled(boolean enabled) {
        if (mapGestures != null) {
            mapGestures.setScaleGestureEnabled(enabled);
        }
    }

    @Override
    public final boolean isZoomGesturesEnabled() {
        // No hub is treated as gestures enabled, and the other gesture getters follow the same
        // rule.
        return mapGestures == null || mapGestures.getScaleGestureEnabled();
    }

    @Override
    public final void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        Message.obtain(handler, 133197831).sendToTarget();
    }

    @Override
    public final boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    @Override
    public final void setAllGesturesEnabled(boolean enabled) {
        // Nothing is changed when there is no hub; otherwise rotate, tilt, scale and scroll all
        // get the same value.
        if (mapGestures == null) {
            return;
        }
        mapGestures.setRotateGestureEnabled(enabled);
        mapGestures.setTiltGestureEnabled(enabled);
        mapGestures.setScaleGestureEnabled(enabled);
        mapGestures.setScrollGestureEnabled(enabled);
    }

    @Override
    public final void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        Message.obtain(handler, 133197830).sendToTarget();
    }

    @Override
    public final boolean isCompassEnabled() {
        return compassEnabled;
    }

    @Override
    public final void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        Message.obtain(handler, 133197833).sendToTarget();
    }

    @Override
    public final boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    @Override
    public final void setRotateGesturesEnabled(boolean enabled) {
        if (mapGestures != null) {
            mapGestures.setRotateGestureEnabled(enabled);
        }
    }

    @Override
    public final boolean isRotateGesturesEnabled() {
        return mapGestures == null || mapGestures.getRotateGestureEnabled();
    }

    @Override
    public final void setScrollGesturesEnabled(boolean enabled) {
        if (mapGestures != null) {
            mapGestures.setScrollGestureEnabled(enabled);
        }
    }

    @Override
    public final boolean isScrollGesturesEnabled() {
        return mapGestures == null || mapGestures.getScrollGestureEnabled();
    }

    @Override
    public final void setTiltGesturesEnabled(boolean enabled) {
        if (mapGestures != null) {
            mapGestures.setTiltGestureEnabled(enabled);
        }
    }

    @Override
    public final boolean isTiltGesturesEnabled() {
        return mapGestures == null || mapGestures.getTiltGestureEnabled();
    }

    @Override
    public final void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
        // The field is stored even without a hub, so the getter returns the requested value while
        // the hub is never told.
        if (mapGestures != null) {
            mapGestures.setScaleByMapCenter(enabled);
        }
    }

    @Override
    public final boolean isGestureScaleByMapCenter() {
        return gestureScaleByMapCenter;
    }

    @Override
    public final boolean isIndoorSwitchEnabled() {
        return indoorSwitchEnabled;
    }

    @Override
    public final void setIndoorSwitchEnabled(boolean enabled) {
        indoorSwitchEnabled = enabled;
        // The indoor flag, like the other widget flags, is stored before posting so the handler
        // reads the new value.
        Message.obtain(handler, 133197828).sendToTarget();
    }
}
