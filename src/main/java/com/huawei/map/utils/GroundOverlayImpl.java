/*
 * Places an image on the map inside a geographic rectangle that is drawn as one map-core marker
 * polygon. The rectangle is held in two forms kept in step: a position plus width and height in
 * projected metres with an anchor, and a LatLngBounds. Each setter recomputes the other form
 * through CoordinateConvertor, and updatePolygon sends the four corners. updatePolygon allocates
 * the marker lazily, so the image and transparency can only be applied after it exists. Any failed
 * map-core call clears isValid, and nothing sets it back.
 */
package com.huawei.map.utils;

import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.BitmapDescriptor;
import com.huawei.map.mapapi.model.GroundOverlayOptions;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.LatLngBounds;
import com.huawei.map.mapcore.CoordinateConvertor;
import com.huawei.map.mapcore.DPoint;
import com.huawei.map.mapcore.interfaces.IGroundOverlay;

public final class GroundOverlayImpl implements IGroundOverlay {

    private LatLng position = null;

    private LatLngBounds bounds = null;

    private float width = 0;

    private float height = 0;

    private float bearing = 0;

    private float zIndex = 0;

    private boolean visible = true;

    private float transparency = 0;

    private boolean clickable = false;

    private MapController mapController = null;

    private Object object = null;

    private float anchorU = 0.5f;

    private float anchorV = 0.5f;

    int markerId;

    private double[] vertices;

    private boolean isValid = true;

    private HWMapImpl owner;

    /**
     * Order matters. Dimensions come before position so that setPosition can compute bounds, and
     * bounds from the options then override that result. Visibility and z-index are only stored at
     * first. updatePolygon allocates and draws the marker before the transparency and the image
     * need its id.
     */
    public GroundOverlayImpl(HWMapImpl map, GroundOverlayOptions options) {
        if (options != null) {
            owner = map;
            mapController = owner.getMapController();
        } else {
            isValid = false;
            return;
        }
        visible = options.isVisible();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        bearing = options.getBearing();
        setDimensions(options.getWidth(), options.getHeight(), false);
        setPosition(options.getLocation(), false);
        setLatLngBounds(options.getBounds());
        clickable = options.isClickable();
        // Stored without a map-core call; updatePolygon hides the marker when the overlay is
        // invisible.
        setVisible(options.isVisible(), false);
        setZIndex(options.getZIndex(), false);
        updatePolygon();
        setTransparency(options.getTransparency());
        setImage(options.getImage());
    }

    @Override
    public final void remove() {
        if (mapController != null) {
            mapController.removeMarker(markerId);
        }
        if (owner != null && owner.getGroundOverlays() != null) {
            owner.getGroundOverlays().remove(this);
        }
    }

    @Override
    public final String getId() {
        return "GroundOverLay" + markerId;
    }

    @Override
    public final void setPosition(LatLng point) {
        if (point == null) {
            return;
        }
        setPosition(point, true);
    }

    private void setPosition(LatLng point, boolean isUpdatePolygon) {
        if (point == null) {
            return;
        }
        position = point;
        // Without a positive width and height, only the position is stored and the bounds keep
        // their old value.
        if (width <= 0 || height <= 0) {
            return;
        }

        // Example with anchor (0.5, 0.5), width 200, height 100 and a center at (1000, 500)
        // metres: the south-west corner becomes (900, 450) and the north-east corner (1100, 550),
        // both converted back to longitude, latitude.
        DPoint center = CoordinateConvertor.lonlatToMeter(position.longitude, position.latitude);
        DPoint southWest = CoordinateConvertor.meterTolonlat(center.x - width * anchorU,
                center.y - height * (1 - anchorV));
        DPoint northEast = CoordinateConvertor.meterTolonlat(center.x + width * (1 - anchorU),
                center.y + height * anchorV);
        bounds = new LatLngBounds(new LatLng(southWest.y, southWest.x),
                new LatLng(northEast.y, northEast.x));
        if (isUpdatePolygon) {
            updatePolygon();
        }
    }

    @Override
    public final LatLng getPosition() {
        return position;
    }

    @Override
    public final void setImage(BitmapDescriptor image) {
        // The marker must already exist from updatePolygon; an image passed before that is
        // ignored.
        if (image == null || markerId == 0) {
            return;
        }
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            // The pixels are read as ARGB ints into a width × height array with a row stride of
            // width.
            int[] colors = new int[width * height];
            image.getBitmap().getPixels(colors, 0, width, 0, 0, width, height);
            mapController.setMarkerBitmap(markerId, colors, width, height);
        }
    }

    @Override
    public final void setDimensions(float width) {
        // Keeps the current height.
        setDimensions(width, height, true);
    }

    @Override
    public final void setDimensions(float width, float height) {
        setDimensions(width, height, true);
    }

    private void setDimensions(float width, float height, boolean isUpdatePolygon) {
        this.width = width;
        this.height = height;
        setPosition(position, isUpdatePolygon);
    }

    @Override
    public final float getWidth() {
        return width;
    }

    @Override
    public final float getHeight() {
        return height;
    }

    @Override
    public final void setPositionFromBounds(LatLngBounds bounds) {
        if (bounds == null) {
            return;
        }
        setLatLngBounds(bounds);
        updatePolygon();
    }

    /**
     * Only updates fields; callers run updatePolygon to redraw.
     */
    private void setLatLngBounds(LatLngBounds bounds) {
        if (bounds == null) {
            return;
        }
        this.bounds = bounds;
        DPoint northEast = CoordinateConvertor.lonlatToMeter(bounds.northeast.longitude,
                bounds.northeast.latitude);
        DPoint southWest = CoordinateConvertor.lonlatToMeter(bounds.southwest.longitude,
                bounds.southwest.latitude);
        width = (float) (northEast.x - southWest.x);
        height = (float) (northEast.y - southWest.y);
        // Taking the absolute value makes the size independent of which corner has the larger
        // coordinate.
        width = Math.abs(width);
        height = Math.abs(height);
        // The position is the point setPosition puts at the anchor: anchorU from the west edge and
        // anchorV from the north edge, in projected metres.
        DPoint anchor = CoordinateConvertor.meterTolonlat(southWest.x + width * anchorU,
                northEast.y - height * anchorV);
        position = new LatLng(anchor.y, anchor.x);
    }

    @Override
    public final LatLngBounds getBounds() {
        return bounds;
    }

    @Override
    public final void setBearing(float bearing) {
        this.bearing = bearing;
    }

    @Override
    public final float getBearing() {
        return bearing;
    }

    @Override
    public final void setZIndex(float zIndex) {
        setZIndex(zIndex, true);
    }

    /**
     * With refreshState false the value is only stored; the constructor uses this before any
     * marker exists.
     */
    private void setZIndex(float zIndex, boolean refreshState) {
        this.zIndex = zIndex;
        if (refreshState) {
            setOverlayZIndex();
        }
    }

    @Override
    public final float getZIndex() {
        return zIndex;
    }

    @Override
    public final void setVisible(boolean visible) {
        setVisible(visible, true);
    }

    private void setVisible(boolean visible, boolean refreshState) {
        if (visible == this.visible) {
            return;
        }
        this.visible = visible;

        if (refreshState) {
            setMarkerShown(this.visible);
        }
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public final boolean isClickable() {
        return clickable;
    }

    @Override
    public final void setTransparency(float transparency) {
        // Example: transparency 0.25 gives alpha 0.75.
        this.transparency = transparency;
        if (mapController != null) {
            // Transparency 0 is fully opaque, alpha 1.
            mapController.setMarkerAlpha(markerId, 1 - transparency);
        }
    }

    @Override
    public final float getTransparency() {
        return transparency;
    }

    @Override
    public final void setTag(Object object) {
        this.object = object;
    }

    @Override
    public final Object getTag() {
        return object;
    }

    /**
     * Allocates the marker lazily and treats an id of 0 from addMarker as failure.
     */
    private void updatePolygon() {
        if (mapController == null) {
            isValid = false;
            return;
        }
        if (markerId == 0) {
            markerId = mapController.addMarker();
        }
        if (markerId == 0 || bounds == null) {
            isValid = false;
            return;
        }
        // Corners are longitude, latitude pairs in the order north-east, south-east, south-west,
        // north-west.
        vertices = new double[8];
        vertices[0] = bounds.northeast.longitude;
        vertices[1] = bounds.northeast.latitude;
        vertices[2] = bounds.northeast.longitude;
        vertices[3] = bounds.southwest.latitude;
        vertices[4] = bounds.southwest.longitude;
        vertices[5] = bounds.southwest.latitude;
        vertices[6] = bounds.southwest.longitude;
        vertices[7] = bounds.northeast.latitude;
        boolean result = mapController.setMarkerPolygon(markerId, vertices);
        if (result) {
            // A newly drawn polygon gets the z-index style again, and the visibility stored during
            // construction is applied.
            setOverlayZIndex();
            if (visible == false) {
                setMarkerShown(false);
            }
        } else {
            isValid = false;
        }

    }

    private void setOverlayZIndex() {
        if (mapController == null) {
            isValid = false;
            Log.e("GroundOverlayImpl", "mController is null!");
        } else {
            // Fill color 0 with the overlay's zIndex; the image itself comes from setMarkerBitmap.
            String fillStyleStr = StyleCreator.createFillStyle(0, zIndex);
            boolean result = mapController.setMarkerSetStyling(markerId, fillStyleStr);
            if (!result) {
                // Once cleared, isValid stays false.
                isValid = false;
            }
        }
    }

    private void setMarkerShown(boolean visible) {
        if (mapController != null) {
            boolean result = mapController.setMarkerVisible(markerId, visible);
            if (result == false) {
                Log.e("GroundOverlayImpl", "controllerSetVisible false");
            }
        }
    }

    final boolean isValid() {
        return isValid;
    }
}
