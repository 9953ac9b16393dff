/*
 * Forwards navigation-line, navigation-icon, marker, move-fence, tile-layer, frame-rate and scale
 * requests to a MapController. The controller is fetched lazily from the HWMapImpl provider and
 * then cached. Most methods call getController() first and, when it yields null, return a neutral
 * result (-1, 0, false or nothing); otherwise they use the cached controller field. Rotate and
 * scroll listeners are stored here as well as handed to the MapListenerHub, so initListener can
 * register them again. onDestroy drops the cached controller, tile wrapper and listeners, so the
 * next call fetches a fresh controller.
 */
package com.huawei.map.utils;

import android.text.TextUtils;

import com.huawei.map.MapController;
import com.huawei.map.TileLayerWrapper;
import com.huawei.map.mapapi.InnerMap;
import com.huawei.map.mapapi.model.BitmapDescriptor;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.MyLocationStatus;
import com.huawei.map.mapapi.model.NavilineOptions;
import com.huawei.map.mapcore.DPoint;
import com.huawei.map.mapcore.IPoint;
import com.huawei.map.mapcore.MapProjection;
import com.huawei.map.mapcore.NaviStyle;
import com.huawei.map.mapcore.interfaces.IInnerMap;

import java.util.ArrayList;

public final class NaviMapDelegate implements IInnerMap {

    /**
     * Kept so initListener can hand it to the hub again; cleared by onDestroy.
     */
    private InnerMap.OnMapScrollListener scrollListener;

    private InnerMap.OnMapRotateListener rotateListener;

    /**
     * Only stored and returned by getNavilineClickListener; onDestroy leaves it in place.
     */
    private InnerMap.OnNavilineClickListener naviClickListener;

    private MapListenerHub listenerHub;

    /**
     * Null until the first getController call and again after onDestroy.
     */
    private MapController controller;

    /**
     * TileLayerWrapper
     */
    private TileLayerWrapper tileLayers;

    private ScaleCalculator scaleFormatter;

    private HWMapImpl controllerProvider;

    /**
     * Last style actually sent to the controller, used by setNaviStyle to skip repeated identical
     * updates.
     */
    private NaviStyle naviStyle;

    protected NaviMapDelegate() {
    }

    NaviMapDelegate(HWMapImpl controllerProvider, MapListenerHub listenerHub) {
        this.controllerProvider = controllerProvider;
        this.listenerHub = listenerHub;
    }

    /**
     * If the provider returns null, nothing is cached and the next call asks the provider again.
     */
    private MapController getController() {
        if (controller == null) {
            controller = controllerProvider.getMapController();
            return controller;
        } else {
            return controller;
        }
    }

    /**
     * Built around whatever controller getController returns at first use; onDestroy resets it so
     * it is rebuilt with the next controller.
     */
    private TileLayerWrapper getTileLayers() {
        if (tileLayers == null) {
            tileLayers = new TileLayerWrapper(getController());
            return tileLayers;
        } else {
            return tileLayers;
        }
    }

    private ScaleCalculator getScaleFormatter() {
        if (scaleFormatter == null) {
            scaleFormatter = new ScaleCalculator();
            return scaleFormatter;
        } else {
            return scaleFormatter;
        }
    }

    /**
     * Null listeners are skipped, so the hub keeps whatever it already holds for that slot.
     */
    @Override
    public final void initListener() {
        if (listenerHub == null) {
            return;
        }
        if (rotateListener != null) {
            listenerHub.setRotateListener(rotateListener);
        }
        if (scrollListener != null) {
            listenerHub.setScrollListener(scrollListener);
        }
    }

    /**
     * The next controller-backed call goes back to the provider because controller is null again.
     */
    @Override
    public final void onDestroy() {
        this.rotateListener = null;
        this.scrollListener = null;
        this.controller = null;
        this.tileLayers = null;
    }

    @Override
    public final void setNaviFourLocation(double latitude, double longitude, float direction) {
        if (getController() != null) {
            // The controller takes longitude first, so the arguments are swapped here.
            controller.setNaviFourLocation(longitude, latitude, direction);
        }
    }

    @Override
    public final void setNaviFourLoc(int x, int y, float bearAngle) {
        if (getController() != null) {
            controller.setNaviFourLoc(x, y, bearAngle);
        }
    }

    /**
     * MapProjection fills dPoint with x as longitude and y as latitude, hence dPoint.y is passed
     * as the latitude. Java % keeps the sign, so 450 becomes 90 but -30 stays -30.
     */
    @Override
    public final void changeBearGeoCenter(float rotateAngle, IPoint iPoint) {
        if (iPoint != null) {
            DPoint dPoint = new DPoint();
            float bearing = rotateAngle % 360;
            MapProjection.geo2LonLat(iPoint.x, iPoint.y, dPoint);
            setNaviLocation(dPoint.y, dPoint.x, bearing);
        }
    }

    @Override
    public final void setNaviSelected(long naviId) {
        if (getController() != null) {
            controller.setNaviSelected(naviId);
        }
    }

    @Override
    public final void setNaviUnselected(long naviId) {
        if (getController() != null) {
            controller.setNaviUnselected(naviId);
        }
    }

    @Override
    public final long getSelectedNaviId() {
        if (getController() != null) {
            return controller.getSelectedNavi();
        }
        // 0 doubles as "no selection" when there is no controller.
        return 0;
    }

    @Override
    public final void deleteAllNavilines() {
        if (getController() != null) {
            controller.deleteAllNavilines();
        }
    }

    @Override
    public final boolean deleteNaviline(long naviId) {

        if (null == getController() || !controller.deleteNaviline(naviId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the new positive id, or -1 when there is no controller, options are null, raw data
     * is empty, no positive id can be generated, or the controller rejects the line.
     */
    @Override
    public final long addNaviline(NavilineOptions options) {

        boolean isInvalid = getController() == null || options == null;
        if (isInvalid) {
            return -1;
        }

        String rawData = options.rawData();
        if (TextUtils.isEmpty(rawData)) {
            return -1;
        }

        long naviId = controller.generateValidNaviId();
        if (naviId <= 0) {
            return -1;
        }

        if (controller.addNaviline(naviId, rawData, options.isSelected())) {
            return naviId;
        } else {
            return -1;
        }
    }

    @Override
    public final void setNaviLocation(double latitude, double longitude, float direction) {
        if (null == getController()) {
            return;
        } else {
            controller.setNaviLocation(longitude, latitude, direction);
        }
    }

    @Override
    public final void setNaviLocByPix(int x, int y, float direction) {
        if (null == getController()) {
            return;
        } else {
            controller.setNaviLocByPix(x, y, direction);
        }
    }

    /**
     * Same conversion as changeBearGeoCenter, but it moves the four-direction location instead of
     * the normal one.
     */
    @Override
    public final void changeBearingGeoCenter(float rotateAngle, IPoint iPoint) {
        if (iPoint != null) {
            DPoint dPoint = new DPoint();
            float bearing = rotateAngle % 360;
            MapProjection.geo2LonLat(iPoint.x, iPoint.y, dPoint);
            setNaviFourLocation(dPoint.y, dPoint.x, bearing);
        }
    }

    /**
     * Only the GPS, accuracy and phone-direction flags are compared with the provider's current
     * status. A status differing in nothing else is not pushed again.
     */
    @Override
    public final void setMyLocationStatus(MyLocationStatus status) {

        boolean toUpdate = controllerProvider != null && status != null;
        if (toUpdate) {
            MyLocationStatus oldStatus = controllerProvider.getMyLocationStatus();

            boolean hasChanged = oldStatus == null
                    || oldStatus.isGpsEnable() != status.isGpsEnable()
                    || oldStatus.isAccuracyEnable() != status.isAccuracyEnable()
                    || oldStatus.isPhoneDirecEnable() != status.isPhoneDirecEnable();

            toUpdate = hasChanged;
        }
        if (toUpdate) {
            controllerProvider.setMyLocationStatus(status);
        }
    }

    /**
     * Compares only the two direction flags with the last applied style. The cache is updated
     * after the controller call, so a style that is never sent is never remembered.
     */
    @Override
    public final void setNaviStyle(NaviStyle naviStyle) {
        boolean toUpdate = null != getController() && naviStyle != null;
        if (toUpdate) {
            NaviStyle oldStyle = this.naviStyle;

            boolean hasChanged = oldStyle == null
                    || oldStyle.isNaviDirecEnable() != naviStyle.isNaviDirecEnable()
                    || oldStyle.isNaviFourDirecEnable() != naviStyle.isNaviFourDirecEnable();

            toUpdate = hasChanged;
        }
        if (toUpdate) {
            controller.setNaviStyle(naviStyle);
            this.naviStyle = naviStyle;
        }
    }

    @Override
    public final boolean setNaviBitmap(BitmapDescriptor descriptor) {
        boolean invalid = null == getController()
                || null == descriptor.getBitmap()
                || descriptor.getBitmap().isRecycled();
        if (invalid) {
            return false;
        } else {
            // Width and height come from the descriptor, not the bitmap. The pixels are copied row
            // by row with stride width, so a 32x32 icon fills 1024 ARGB ints.
            int width = descriptor.getWidth();
            int height = descriptor.getHeight();
            int[] colors = new int[width * height];
            descriptor.getBitmap().getPixels(colors, 0, width, 0, 0, width, height);
            return controller.setNaviDirectionView(colors, width, height);
        }
    }

    @Override
    public final boolean setNaviFourBitmap(BitmapDescriptor descriptor) {
        boolean invalid =
                null == getController()
                        || null == descriptor.getBitmap()
                        || descriptor.getBitmap().isRecycled();
        if (invalid) {
            return false;
        } else {
            int width = descriptor.getWidth();
            int height = descriptor.getHeight();
            int[] colors = new int[width * height];
            descriptor.getBitmap().getPixels(colors, 0, width, 0, 0, width, height);
            return controller.setNaviFourDirectionView(colors, width, height);
        }
    }

    @Override
    public final String getScaleDesc(double zoom) {
        return getScaleFormatter().getScaleLabel(zoom);
    }

    @Override
    public final int getScale(double zoom) {
        return getScaleFormatter().getScaleValue(zoom);
    }

    /**
     * Returns the controller's marker index, or -1 with no controller.
     */
    @Override
    public final int addMarker() {
        if (null == getController()) {
            return -1;
        } else {
            return controller.addMarker();
        }
    }

    /**
     * Short-circuits to false without calling the controller when none is available.
     */
    @Override
    public final boolean setMarkerSetStyling(int index, String style) {
        return getController() != null
                && controller.setMarkerSetStyling(index, style);
    }

    @Override
    public final boolean setMarkerPoint(int index, double longitude, double latitude, int pointCount) {
        return getController() != null
                && controller.setMarkerPoint(index, longitude, latitude, pointCount);
    }

    @Override
    public final boolean addMarkerPolyline(int index, double[] data) {
        return getController() != null
                && controller.addMarkerPolyline(index, data);
    }

    @Override
    public final boolean setMarkerVisible(int index, boolean visible) {
        return getController() != null
                && controller.setMarkerVisible(index, visible);
    }

    /**
     * Passing null clears the listener both in the hub and locally.
     */
    @Override
    public final void setMapRotateListener(InnerMap.OnMapRotateListener rotateListener) {
        if (listenerHub != null) {
            listenerHub.setRotateListener(rotateListener);
        }
        this.rotateListener = rotateListener;
    }

    @Override
    public final void setOnMapScrollListener(InnerMap.OnMapScrollListener scrollListener) {
        if (listenerHub != null) {
            listenerHub.setScrollListener(scrollListener);
        }
        this.scrollListener = scrollListener;
    }

    @Override
    public final void setOnNavilineClickListener(InnerMap.OnNavilineClickListener naviClickListener) {
        this.naviClickListener = naviClickListener;
    }

    @Override
    public final InnerMap.OnNavilineClickListener getNavilineClickListener() {
        return naviClickListener;
    }

    /**
     * Only 60, 45, 30 and 15 are forwarded; any other value, such as 50, is ignored without
     * notice.
     */
    @Override
    public final void setFramesPerSec(int fps) {
        boolean needSet = null != getController()
                && (fps == 60 || fps == 45 || fps == 30 || fps == 15);
        if (needSet) {
            controller.setFramesPerSecond(fps);
        }
    }

    @Override
    public final int getFramesPerSec() {
        // Stays 0 when there is no controller.
        int framePerSec = 0;
        if (getController() != null) {
            framePerSec = controller.getFramesPerSecond();
        }
        return framePerSec;
    }

    @Override
    public final void addMoveFence(String fenceId, ArrayList<LatLng> borderCoord) {
        // A fence needs at least three border points to enclose an area.
        boolean readyToAdd = isFenceUsable(fenceId)
                && borderCoord != null
                && borderCoord.size() >= 3;
        if (readyToAdd) {
            // Flattens points into [lon0, lat0, lon1, lat1, ...], where i << 1 is 2i. With three
            // points the array has 6 slots and point 2 sits at indices 4 and 5.
            double[] borderPoints = new double[borderCoord.size() << 1];
            for (int i = 0; i < borderCoord.size(); ++i) {
                borderPoints[i << 1] = borderCoord.get(i).longitude;
                borderPoints[(i << 1) + 1] = borderCoord.get(i).latitude;
            }
            controller.addMoveFence(fenceId, borderPoints, borderCoord.size());
        }
    }

    /**
     * False when the id is null, there is no controller, or the controller refuses.
     */
    @Override
    public final boolean deleteMoveFence(String fenceId) {
        return isFenceUsable(fenceId)
                && controller.deleteMoveFence(fenceId);
    }

    @Override
    public final boolean setMoveFenceEnable(String fenceId, boolean open) {
        return isFenceUsable(fenceId)
                && controller.setMoveFenceEnable(fenceId, open);
    }

    @Override
    public final boolean getMoveFenceEnable(String fenceId) {
        return isFenceUsable(fenceId)
                && controller.getMoveFenceEnable(fenceId);
    }

    @Override
    public final void addTileLayer(int layerId, int type, float opacity, float zIndex) {
        if (isValidLayerType(type)) {
            // Clamps opacity to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
            opacity = Math.max(0, Math.min(opacity, 1));
            getTileLayers().addTileLayer(layerId, type, opacity, zIndex);
        }
    }

    @Override
    public final boolean removeTileLayer(int layerId) {
        // Creates the wrapper on first use even when nothing was added.
        return getTileLayers().removeTileLayer(layerId);
    }

    /**
     * Calling getController here also fills the controller field that the fence methods then use
     * directly.
     */
    private boolean isFenceUsable(String fenceId) {
        return fenceId != null && null != getController();
    }

    private static boolean isValidLayerType(int type) {
        // Accepted tile layer types run from 0 through 6.
        return type >= 0 && type <= 6;
    }

    /**
     * The url must be non-empty, an http(s) address, and contain the placeholder pattern for the
     * type; otherwise false is returned without touching the tile layers.
     */
    @Override
    public final boolean resetDataSource(int type, String url) {
        if (isValidLayerType(type)
                && !TextUtils.isEmpty(url)
                && isValidTileUrl(type, url)) {
            return getTileLayers().resetDataSource(type, url);
        } else {
            return false;
        }
    }

    /**
     * Checks that the url is an http(s) address and holds the tile placeholders expected for the layer type.
     */
    private static boolean isValidTileUrl(int type, String url) {
        // The scheme is matched case-insensitively with an optional s. The first pattern accepts
        // dotted host names, the second accepts a host of digits and dots with an optional port of
        // up to six digits. Braces and commas are allowed in the rest so placeholders pass.
        boolean isValidUrl = url.matches("[Hh][Tt][Tt][Pp]([Ss])?://([\\w-]+\\.)+[\\w-]+([\\w- ./?%&={},]*)")
                || url.matches("[Hh][Tt][Tt][Pp]([Ss])?://([0-9.])+(:[0-9]{1,6})?[\\w-]+([\\w- ./?%&={},]*)");
        if (!isValidUrl) {
            return false;
        } else {
            boolean isValidTemplate = false;
            switch (type) {
                case 0:
                    //fallthrough
                case 4:
                    String valuesZXY = "{z},{x},{y}";
                    isValidTemplate = url.indexOf(valuesZXY) > 10;
                    break;
                case 1:
                    String valuesZSlashXY = "{z}/{x}/{y}";
                    isValidTemplate = url.indexOf(valuesZSlashXY) > 10;
                    break;
                case 2:
                    //fallthrough
                case 3:
                    String valuesMnMxXY = "{MnX},{MnY},{MxX},{MxY}";
                    isValidTemplate = url.indexOf(valuesMnMxXY) > 10;
                    break;
                case 5:
                    String valuesXX = "={x}";
                    isValidTemplate = url.indexOf(valuesXX) > 10;
                    break;
                case 6:
                    String valuesMatrixRowCol = "tileMatrix={z}&tileRow={y}&tileCol={x}";
                    isValidTemplate = url.indexOf(valuesMatrixRowCol) > 10;
                    break;
                // resetDataSource checks the type range first, so this branch is not reached from
                // there and would leave the result false.
                default:
                    // may be another layer type
            }
            return isValidTemplate;
        }
    }

}
