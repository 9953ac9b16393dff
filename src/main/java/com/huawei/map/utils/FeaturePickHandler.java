/*
 * Routes the map controller's pick callbacks for markers, navigation lines, polylines, circles,
 * polygons, POIs and empty taps to the click listeners held by the HWMapImpl. Four flags record
 * which kind of pick was handled. Each callback clears its own flag on entry, and onNothingPick
 * clears all four. Until then a set flag suppresses lower-ranked callbacks: a marker pick blocks
 * line, polygon and POI picks, a line pick blocks polygon and POI picks, and a circle or polygon
 * pick blocks POI picks. onNothingPick raises a plain map click only when no flag is set.
 */
package com.huawei.map.utils;

import android.graphics.PointF;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.Circle;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.Marker;
import com.huawei.map.mapapi.model.Naviline;
import com.huawei.map.mapapi.model.Poi;
import com.huawei.map.mapapi.model.Polygon;
import com.huawei.map.mapapi.model.Polyline;

import java.util.List;
import java.util.Map;

/**
 * 地图要素选取监听实现.
 */
final class FeaturePickHandler implements MapController.FeaturePickListener {
    private HWMapImpl mapState;
    /**
     * Set when a marker pick reached a listener or fell back to the info window; read by the line,
     * polygon and POI callbacks and by onNothingPick.
     */
    private boolean markerPicked = false;
    private boolean naviPicked = false;
    private boolean areaPicked = false;
    private boolean poiPicked = false;

    FeaturePickHandler(final HWMapImpl map) {
        this.mapState = map;
    }

    @Override
    public final void onFeaturePick(final Map<String, String> info, final float touchX, final float touchY) {
        // Cleared first so that an early return below leaves no stale POI flag for onNothingPick.
        this.poiPicked = false;
        boolean invalid;
        if (!isMapMissing() && info != null && !info.isEmpty()) {
            boolean hasPoiConsumer = null != this.mapState.getPoiClickListener();
            // A POI click needs a POI listener and is dropped while a marker, line or area pick is
            // still flagged.
            invalid = !hasPoiConsumer || this.naviPicked || this.markerPicked || this.areaPicked;
        } else {
            invalid = true;
        }

        if (invalid) {
            return;
        }

        String raw = info.get("name");
        // Every caret is removed from the name, so a^b reaches the listener as ab; a missing name
        // stays null.
        String poiName = raw == null || !raw.contains("^") ? raw : raw.replace("^", "");
        String poiId = info.get("id");

        PointF screenPoint = new PointF(touchX, touchY);
        LatLng coord = mapState.getMapController().screenPositionToLngLat(screenPoint);
        Poi hwPoi = new Poi(poiName, coord, poiId);
        mapState.getPoiClickListener().onPOIClick(hwPoi);
        this.poiPicked = true;
    }

    @Override
    public final void onFeaturePickMarker(final Map<String, String> data, final float touchX, final float touchY) {
        // Cleared on entry so that a rejected pick does not block the later line, polygon or POI
        // callbacks.
        this.markerPicked = false;
        if (isMapMissing() || data == null || data.isEmpty()) {
            return;
        }

        String markerIdStr = data.get("MarkerID");
        // The id string must be present and numeric; it is parsed as a double and truncated, so
        // 7.0 gives 7.
        int markerId = Double.valueOf(markerIdStr).intValue();
        // The marker order is set before the lookup, so it changes even when no clickable marker
        // matches.
        mapState.getMapController().setMarkerOrder(markerId, -1);

        MarkerImpl target = null;
        List<MarkerImpl> markers = mapState.getMarkers();
        if (markers != null && !markers.isEmpty()) {
            for (MarkerImpl marker : markers) {
                if (marker.markerId == markerId) {
                    target = marker;
                    break;
                }
            }
        }
        if (target == null || !target.isClickable()) {
            return;
        }
        boolean handled = false;
        // A listener returning true consumes the click; returning false, or having no listener,
        // falls through to the info window and camera move.
        if (null != mapState.getMarkerClickListener()) {
            handled = mapState.getMarkerClickListener().onMarkerClick(new Marker(target));
            this.markerPicked = true;
        }
        if (!handled) {
            target.showInfoWindow();
            // The camera moves to the marker's position, with NaN as CameraMessage's second
            // argument and 250 passed to performCameraMove.
            CameraMessage cameraMsg = new CameraMessage(target.getPosition(), Float.NaN);
            cameraMsg.performCameraMove(mapState, 250);
            this.markerPicked = true;
        }
    }

    @Override
    public final void onNaviLinePick(final int id, final boolean isNavi) {
        this.naviPicked = false;
        // Id 0 is treated as no line, and a flagged marker pick takes precedence.
        if (isMapMissing() || id == 0 || this.markerPicked) {
            return;
        }

        // Navigation lines go to the navigation line manager's listener with no clickable check;
        // other ids are matched against the polylines' markerId.
        if (isNavi) {
            if (null != this.mapState.getNavLineManager() && null != this.mapState.getNavLineManager()
                    .getNavilineClickListener()) {
                Naviline navi = new Naviline(new NavilineSource(mapState.getMapController(), id));
                mapState.getNavLineManager().getNavilineClickListener().onNavilineClick(navi);
                this.naviPicked = true;
            }
        } else if (null != mapState.getPolylineClickListener()) {
            PolylineImpl target = null;
            List<PolylineImpl> lineList = mapState.getPolylines();
            if (lineList != null && !lineList.isEmpty()) {
                for (PolylineImpl t : lineList) {
                    if (t.markerId == id) {
                        target = t;
                        break;
                    }
                }
            }
            if (target == null || !target.isClickable()) {
                return;
            }
            mapState.getPolylineClickListener().onPolylineClick(new Polyline(target));
            this.naviPicked = true;
        }
    }

    @Override
    public final void onPolygonPick(final int polygonId) {
        this.areaPicked = false;
        // Circles and polygons share this id space; marker and line picks take precedence.
        if (isMapMissing() || polygonId == 0 || this.markerPicked || this.naviPicked) {
            return;
        }

        boolean handled = false;
        // A clickable circle with the id is tried first, and once it is handled the polygon lookup
        // is skipped.
        if (mapState.getCircleClickListener() != null) {
            CircleImpl targetFigure = null;
            List<CircleImpl> circles = this.mapState.getCircles();
            if (circles != null && !circles.isEmpty()) {
                for (CircleImpl fig : circles) {
                    if (fig.markerId == polygonId) {
                        targetFigure = fig;
                        break;
                    }
                }
            }
            if (targetFigure != null && targetFigure.isClickable()) {
                this.mapState.getCircleClickListener().onCircleClick(new Circle(targetFigure));
                handled = true;
                this.areaPicked = true;
            }
        }
        if (!handled && null != mapState.getPolygonClickListener()) {
            PolygonImpl targetShape = null;
            List<PolygonImpl> shapes = mapState.getPolygons();
            if (shapes != null && !shapes.isEmpty()) {
                for (PolygonImpl pg : shapes) {
                    if (pg.markerId == polygonId) {
                        targetShape = pg;
                        break;
                    }
                }
            }
            if (targetShape == null || !targetShape.isClickable()) {
                return;
            }
            mapState.getPolygonClickListener().onPolygonClick(new Polygon(targetShape));
            this.areaPicked = true;
            // markerPicked is always false here because of the early return above, so the info
            // window is refreshed.
            refreshInfoWindowIfIdle();
        }
    }

    @Override
    public final void onNothingPick(final float touchX, final float touchY) {
        // Only a tap that no other callback claimed refreshes the info window and reaches the map
        // click listener.
        if (!this.markerPicked && !this.naviPicked && !this.areaPicked && !this.poiPicked) {
            refreshInfoWindowIfIdle();
            if (!isMapMissing() && null != mapState.getMapClickListener()) {
                PointF screenPoint = new PointF(touchX, touchY);
                LatLng rawLatLng = mapState.getMapController().screenPositionToLngLat(screenPoint);
                mapState.getMapClickListener().onMapClick(new LatLng(rawLatLng.latitude, rawLatLng.longitude));
            }
        }
        // All flags are cleared whether or not a map click was raised.
        this.markerPicked = false;
        this.naviPicked = false;
        this.areaPicked = false;
        this.poiPicked = false;
    }

    private void refreshInfoWindowIfIdle() {
        // Skipped while a marker pick is flagged; both callers shown here reach it with that flag
        // clear.
        if (!markerPicked) {
            InfoWindowManager.getInstance().refreshInfoWindow();
        }
    }

    private boolean isMapMissing() {
        // True when there is no HWMapImpl or it has no controller; every pick callback returns
        // early on it, but onNothingPick still refreshes the info window first.
        return !(mapState != null && null != mapState.getMapController());
    }
}
