/*
 * Holds one requested camera change and applies it to a map's controller in performCameraMove.
 * Each constructor fills only the fields for its kind of request, and the rest keep sentinel
 * values: NaN for zoom, tilt and zoom delta, zero for scroll, and null for target, bounds and
 * point. performCameraMove tries fit-to-bounds, zoom-by, scroll, geo-point rotation and absolute
 * position in that order, and stops after the first branch that takes effect. A duration of 0
 * jumps, a positive one eases, and for a bounds fit the controller hands the fitted zoom and
 * target to BoundsCallback.
 */
package com.huawei.map.utils;

import android.graphics.Point;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapcore.DPoint;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.mapcore.MapMessage;
import com.huawei.map.mapcore.MapProjection;
import com.huawei.map.mapcore.interfaces.IMap;

final class CameraMessage extends MapMessage {
    /**
     * Applies the zoom and target the controller computes for a bounds fit. It jumps when duration
     * is 0, eases over the duration when it is positive, and does nothing when the duration is
     * negative or when owner or controller is null.
     */
    private static final class BoundsCallback implements MapController.BoundsListener {
        private CameraMessage owner;
        private MapController controller;
        private int duration;

        private BoundsCallback(CameraMessage owner, MapController controller, int duration) {
            super();
            this.owner = owner;
            this.controller = controller;
            this.duration = duration;
        }

        @Override
        public final void onBounds(double zoom, LatLng target) {
            if (this.owner != null && this.controller != null && this.duration >= 0) {
                if (this.duration == 0) {
                    this.controller.setPosition(target);
                    this.controller.setZoom(zoom);
                } else {
                    this.controller.setPositionEased(target, this.duration);
                    this.controller.setZoomEased(zoom, this.duration);
                }
                // A single render request follows both the position and the zoom update.
                this.controller.requestRender();
            }
        }
    }

    /**
     * Absolute camera target; when it is null, the final branch of performCameraMove leaves the
     * position unchanged.
     */
    private LatLng target;

    private float zoom;

    private float tilt;

    /**
     * Map-space point that is converted to latitude and longitude by MapProjection.geo2LonLat; it
     * is read only when useGeoPoint is set.
     */
    private IPoint mapPoint;

    /**
     * Any non-zero offset selects the scroll branch, and the offsets are passed to mapScrollBy as
     * they are.
     */
    private float scrollX = 0;

    private float scrollY = 0;

    /**
     * NaN means there is no zoom-by step; any other value is added to the controller's current
     * zoom.
     */
    private float zoomDelta = Float.NaN;

    private Point screenPoint;

    private LatLngBounds bounds;

    /**
     * Passed to getLatLngBounds after clamping. Constructors that don't set it leave it at 0, and
     * clamping turns 0 into the full map width or height.
     */
    private double paddingX;

    private double paddingY;

    /**
     * Per-side padding in left, right, top, bottom order. The first two entries are clamped
     * against map width and the last two against height; the array is null unless a bounds
     * constructor ran.
     */
    private double[] padding;

    /**
     * Set only by the bearing-and-point constructor; it selects the geo-point branch.
     */
    private boolean useGeoPoint;

    /**
     * Map passed to the latest performCameraMove call; it supplies the map size and the zoom
     * limits.
     */
    private IMap map = null;

    {
        // NaN marks zoom and tilt as not given, for every constructor that does not set them.
        this.zoom = Float.NaN;
        this.tilt = Float.NaN;
    }

    CameraMessage(CameraPosition position) {
        super();
        // A null position leaves every field at its sentinel value.
        if (position != null) {
            this.target = position.target;
            this.zoom = position.zoom;
            this.tilt = position.tilt;
            this.bearing = position.bearing;
        }
    }

    CameraMessage(float bearing, IPoint mapPoint) {
        super();
        // Java's remainder keeps the sign: 370 becomes 10, -370 becomes -10 and -30 stays -30.
        this.bearing = bearing % 360;
        this.mapPoint = mapPoint;
        this.useGeoPoint = true;
    }

    CameraMessage(LatLng target, float zoom, float tilt, float bearing) {
        super();
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    CameraMessage(LatLng target, float zoom) {
        super();
        this.target = target;
        this.zoom = zoom;
    }

    CameraMessage(float zoomDelta, Point screenPoint) {
        super();
        this.zoomDelta = zoomDelta;
        this.screenPoint = screenPoint;
    }

    CameraMessage(float scrollX, float scrollY) {
        super();
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    CameraMessage(LatLngBounds bounds, int padding) {
        super();
        this.bounds = bounds;
        // Uses the same padding on all four sides; paddingX and paddingY stay 0, so they later
        // become the full width and height.
        this.padding = new double[] {padding, padding, padding, padding};
    }

    CameraMessage(LatLngBounds bounds, int paddingX, int paddingY, int padding) {
        super();
        this.bounds = bounds;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.padding = new double[] {padding, padding, padding, padding};
    }

    CameraMessage(LatLngBounds bounds, int left, int right, int top, int bottom) {
        super();
        this.bounds = bounds;
        this.padding = new double[] {left, right, top, bottom};
    }

    @Override
    public final void performCameraMove(IMap map) {
        this.performCameraMove(map, 0);
    }

    @Override
    public final void performCameraMove(IMap map, int duration) {
        this.map = map;
        // The map must be an HWMapImpl, as the cast shows. A null map or a null controller ends
        // the call before startMoveCamera.
        MapController controller = this.map == null ? null : ((HWMapImpl) this.map).getMapController();
        if (controller == null) {
            return;
        }
        // Called before any branch runs, including branches that return early.
        controller.startMoveCamera();
        // The bounds fit needs both corners. If a corner is missing, or if getLatLngBounds returns
        // false, control falls through to the other branches.
        if (this.bounds != null && null != this.bounds.southwest && null != this.bounds.northeast) {
            // Both latitudes are kept within 85.2 degrees of the equator.
            double northLatitude = CameraMessage.clampLatitude(this.bounds.northeast.latitude);
            LatLng northeast = new LatLng(northLatitude, this.bounds.northeast.longitude, false);
            double southLatitude = CameraMessage.clampLatitude(this.bounds.southwest.latitude);
            LatLng southwest = new LatLng(southLatitude, this.bounds.southwest.longitude, false);
            // The clamped bounds replace the stored ones, which changes the message's own state;
            // clamping again on a later call gives the same result.
            this.bounds = new LatLngBounds(southwest, northeast);

            double limit = this.map.getMapWidth();

            // A padding of 0, or one wider than the map, falls back to the width: on a 1080 px
            // wide map, 0 and 2000 both become 1080, while 300 stays 300.
            this.paddingX = CameraMessage.clampOrDefault(this.paddingX, limit, limit);
            // Side padding that is negative or wider than the map becomes 24: with a width of
            // 1080, 2000 and -5 give 24, while 0 and 500 stay as they are.
            this.padding[0] = CameraMessage.clampToRange(this.padding[0], limit);
            this.padding[1] = CameraMessage.clampToRange(this.padding[1], limit);

            limit = this.map.getMapHeight();

            this.paddingY = CameraMessage.clampOrDefault(this.paddingY, limit, limit);
            this.padding[2] = CameraMessage.clampToRange(this.padding[2], limit);
            this.padding[3] = CameraMessage.clampToRange(this.padding[3], limit);

            BoundsCallback callback = new BoundsCallback(this, controller, duration);
            // A true return means the callback carries out the move, so no other branch is
            // applied.
            if (controller.getLatLngBounds(this.bounds, this.paddingX, this.paddingY, this.padding, callback)) {
                return;
            }
        }
        // A value of 1 means a branch has applied the move and the later branches must be skipped;
        // 0 lets the next branch try.
        int handled;
        if (Float.isNaN(this.zoomDelta)) {
            handled = 0;
        } else {
            float zoomDelta = this.zoomDelta;
            double zoom = controller.getZoom();
            // When the current zoom is NaN or infinite, the zoom-by step is skipped and the scroll
            // branch gets its turn.
            boolean finiteZoom = !(Double.isNaN(zoom) || Double.isInfinite(zoom));
            if (finiteZoom) {
                double newZoom = zoom + zoomDelta;
                float minZoomLevel = this.map.getMinZoomLevel();
                float maxZoomLevel = this.map.getMaxZoomLevel();
                // The new zoom is clamped to the map's zoom limits: a current zoom of 17.5 plus 2,
                // with a maximum of 18, gives 18.
                if (newZoom < minZoomLevel) {
                    newZoom = minZoomLevel;
                }
                if (newZoom > maxZoomLevel) {
                    newZoom = maxZoomLevel;
                }
                // The focus y is measured from the bottom of the view: a point at y=300 on a 1000
                // px tall view becomes 700. Without a screen point there is no focus.
                float[] focus = this.screenPoint != null ? new float[]{this.screenPoint.x, controller.getHeight() - this.screenPoint.y} : null;
                if (duration > 0) {
                    controller.setZoomEased(newZoom, focus, duration);
                } else {
                    controller.setZoom(newZoom, focus);
                }
                controller.requestRender();
                handled = 1;
            } else {
                handled = 0;
            }
        }
        if (handled == 1) {
            return;
        }
        // Any non-zero offset selects scrolling; when both offsets are zero, control falls
        // through.
        if (this.scrollX != 0.0f || this.scrollY != 0.0f) {
            handled = 1;
            controller.mapScrollBy(this.scrollX, this.scrollY, duration);
        } else {
            handled = 0;
        }
        if (handled == 1) {
            return;
        } else if (this.useGeoPoint) {
            LatLng position = null;
            if (this.mapPoint != null) {
                DPoint point = new DPoint();
                MapProjection.geo2LonLat(this.mapPoint.x, this.mapPoint.y, point);
                position = new LatLng(point.y, point.x, false);
            }
            if (duration == 0) {
                controller.setPosition(position);
                controller.setRotation(this.bearing);
            } else {
                controller.setPositionEased(position, duration);
                controller.setRotationEased(this.bearing, duration);
            }
            controller.requestRender();
            return;
        }
        // Absolute branch: it applies the target when it is non-null, and zoom, tilt and bearing
        // when AngleUtils.isValid accepts them, with zoom set before position. A duration of 0
        // jumps and any other value eases.
        if (duration == 0) {
            if (AngleUtils.isValid(this.zoom)) {
                controller.setZoom(this.zoom);
            }
            if (this.target != null) {
                controller.setPosition(this.target);
            }
            if (AngleUtils.isValid(this.tilt)) {
                controller.setTilt(this.tilt);
            }
            if (AngleUtils.isValid(this.bearing)) {
                controller.setRotation(this.bearing);
            }
        } else {
            if (AngleUtils.isValid(this.zoom)) {
                controller.setZoomEased(this.zoom, duration);
            }
            if (this.target != null) {
                controller.setPositionEased(this.target, duration);
            }
            if (AngleUtils.isValid(this.tilt)) {
                controller.setTiltEased(this.tilt, duration);
            }
            if (AngleUtils.isValid(this.bearing)) {
                controller.setRotationEased(this.bearing, duration);
            }
        }
        controller.requestRender();
    }

    /**
     * Padding below 0 or above max becomes 24; the values 0 and max themselves are kept.
     */
    private static double clampToRange(double value, double max) {
        if (value < 0 || value > max) {
            return 24;
        }
        return value;
    }

    /**
     * Unlike clampToRange, this also rejects 0, and it returns the caller's fallback rather than a
     * constant.
     */
    private static double clampOrDefault(double value, double max, double fallback) {
        if (value <= 0 || value > max) {
            return fallback;
        }
        return value;
    }

    /**
     * Worked values: 89 gives 85.2, -90 gives -85.2 and 40 is unchanged.
     */
    private static double clampLatitude(double latitude) {
        if (latitude > 85.2) {
            return 85.2;
        }
        if (latitude < -85.2) {
            return -85.2;
        }
        return latitude;
    }

    @Override
    public final String toString() {
        String targetText;
        if (this.target == null) {
            targetText = "null";
        } else {
            targetText = this.target.toString();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("MapMessage{target=");
        builder.append(targetText);
        builder.append(", zoom=");
        builder.append(this.zoom);
        builder.append(", tilt=");
        builder.append(this.tilt);
        builder.append(", bearing=");
        builder.append(this.bearing);
        builder.append('}');
        return builder.toString();
    }
}
