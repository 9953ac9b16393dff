package com.huawei.map.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.BitmapDescriptor;
import com.huawei.map.mapapi.model.BitmapDescriptorFactory;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.Marker;
import com.huawei.map.mapapi.model.MarkerOptions;
import com.huawei.map.mapcore.interfaces.IMarker;
import com.huawei.map.mapcore.interfaces.IOverlayImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A marker drawn as one map-core marker holding a bitmap at a point. Every setter reaches the map
 * core at once; after remove() the setters do nothing.
 */
final class MarkerImpl implements IMarker {
    private static final String TAG = "MarkerImpl";

    // Marker handle; 0 means the map core created none.
    int markerId;

    // Geographic position; InfoWindowManager reads it to place the window.
    LatLng latLng;

    // Screen point the marker is pinned to (view pixels, origin top-left); null while it stands
    // at latLng.
    Point screenPosition;

    // The info window view, built on each showInfoWindow.
    View infoView;

    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    /**
     * The default anchor is the bottom centre of the icon.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float rotation;
    private float alpha = 1.0f;
    private float zIndex;
    private boolean flat;
    private boolean visible = true;
    private boolean draggable;
    private boolean clickable = true;
    private Object object;

    // True from a successful create until remove.
    private boolean valid = false;

    /**
     * The owner holds the marker list that remove() drops this marker from.
     */
    private HWMapImpl owner;
    private MapController mapController;

    // Taken when the marker is added; a listener set later does not reach this marker.
    private HWMap.OnInfoWindowClickListener infoWindowClickListener;

    MarkerImpl(HWMapImpl owner, HWMap.OnInfoWindowClickListener infoWindowClickListener) {
        this.owner = owner;
        // Read once here; a null controller makes create() return null.
        this.mapController = owner.getMapController();
        this.infoWindowClickListener = infoWindowClickListener;
    }

    /**
     * Creates the map-core marker and applies every option to it.
     *
     * @param options {@link MarkerOptions}
     * @return the created {@link Marker}, or null on failure
     */
    final Marker create(MarkerOptions options) {
        if (options == null || mapController == null) {
            return null;
        }
        // Id 0 means the core made no marker, so there is nothing to clean up.
        markerId = mapController.addMarker();
        if (markerId == 0) {
            return null;
        }
        try {
            JSONObject style = new JSONObject();
            style.put("inheritance", "marker");
            style.put("type", "symbol");
            // Interactive, so a pick reports the marker under the touch.
            style.put("interactive", true);
            // A failed styling call removes the new core marker, so the core is not left with an
            // unstyled one.
            if (!mapController.setMarkerSetStyling(markerId, style.toString())) {
                mapController.removeMarker(markerId);
                return null;
            }
        } catch (JSONException e) {
            mapController.removeMarker(markerId);
            return null;
        }
        // valid must be set before the setters below, since each of them returns at once while it
        // is false.
        valid = true;

        // Title, snippet and clickable live only in this object, so they are set directly.
        title = options.getTitle();
        snippet = options.getSnippet();
        clickable = options.isClickable();
        // Without an icon in the options the default marker image is used.
        setIcon(options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker());
        setAnchor(options.getAnchorU(), options.getAnchorV());
        setRotation(options.getRotation());
        setAlpha(options.getAlpha());
        setFlat(options.isFlat());
        setDraggable(options.isDraggable());
        setZIndex(options.getZIndex());
        // With no position the marker is still returned, just not placed; setPosition can place
        // it later.
        setPosition(options.getPosition());
        // A new marker starts out shown, so hiding only needs a call when the options ask for it.
        if (!options.isVisible()) {
            setVisible(false);
        }
        return new Marker(this);
    }

    final boolean isValid() {
        return valid;
    }

    @Override
    public final void remove() {
        // The window is removed while the id still names this marker.
        InfoWindowManager.getInstance().removeInfoWindow(this);
        // The core removal happens only while valid, so a second remove() does not remove the id
        // again.
        if (valid && mapController != null) {
            mapController.removeMarker(markerId);
        }
        valid = false;
        // The marker leaves the owner's list even when it was never valid.
        if (owner != null && owner.getMarkers() != null) {
            owner.getMarkers().remove(this);
        }
    }

    @Override
    public final void destroy() {
        remove();
    }

    @Override
    public final String getId() {
        // Follows the core handle, e.g. handle 7 gives "Marker7".
        return "Marker" + markerId;
    }

    @Override
    public final void setPosition(LatLng position) {
        if (position == null || !valid) {
            return;
        }
        this.latLng = position;
        // A geographic position ends any screen pinning.
        this.screenPosition = null;
        MarkerPointSetter.setPoint(mapController, markerId, position);
    }

    @Override
    public final LatLng getPosition() {
        return latLng;
    }

    @Override
    public final void setPositionByPixels(int x, int y) {
        if (!valid) {
            return;
        }
        // screenPosition keeps top-left pixels and only the core call flips y, e.g. y 100 in a 414
        // px high view is sent as 314.
        this.screenPosition = new Point(x, y);
        // The map core measures marker pixels from the bottom edge.
        mapController.setMarkerPositionByPixels(markerId, x, mapController.getHeight() - y);
    }

    @Override
    public final void setTitle(String title) {
        // Only stored; a window picks up the new title and snippet on the next showInfoWindow.
        this.title = title;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    @Override
    public final String getSnippet() {
        return snippet;
    }

    /**
     * Sends the icon's pixels (ARGB, row-major) to the map core. A null icon, or one whose bitmap
     * is missing or recycled, keeps the current icon.
     */
    @Override
    public final void setIcon(BitmapDescriptor icon) {
        if (icon == null || !valid) {
            return;
        }
        Bitmap bitmap = icon.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e(TAG, "marker icon has no bitmap");
            return;
        }
        int width = icon.getWidth();
        int height = icon.getHeight();
        // One int per pixel, e.g. 48 x 48 gives 2304; the sizes come from the descriptor, not the
        // bitmap.
        int[] colors = new int[width * height];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        // The icon is recorded only when the core accepts it, so showInfoWindow uses the size that
        // is drawn.
        if (mapController.setMarkerBitmap(markerId, colors, width, height)) {
            this.icon = icon;
        }
    }

    @Override
    public final void setAnchor(float anchorU, float anchorV) {
        if (!valid) {
            return;
        }
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        mapController.setMarkerAnchor(markerId, anchorU, anchorV);
    }

    @Override
    public final float getAnchorU() {
        return anchorU;
    }

    @Override
    public final float getAnchorV() {
        return anchorV;
    }

    @Override
    public final void setRotation(float rotation) {
        if (!valid) {
            return;
        }
        this.rotation = rotation;
        mapController.setMarkerRotation(markerId, rotation);
    }

    @Override
    public final float getRotation() {
        return rotation;
    }

    @Override
    public final void setAlpha(float alpha) {
        if (!valid) {
            return;
        }
        this.alpha = alpha;
        mapController.setMarkerAlpha(markerId, alpha);
    }

    @Override
    public final float getAlpha() {
        return alpha;
    }

    @Override
    public final void setFlat(boolean flat) {
        if (!valid) {
            return;
        }
        this.flat = flat;
        mapController.setMarkerFlat(markerId, flat);
    }

    @Override
    public final boolean isFlat() {
        return flat;
    }

    /**
     * The z index becomes the marker's draw order, truncated to an int.
     */
    @Override
    public final void setZIndex(float zIndex) {
        if (!valid) {
            return;
        }
        this.zIndex = zIndex;
        // E.g. 2.9 becomes order 2 and -0.5 becomes 0.
        mapController.setMarkerOrder(markerId, (int) zIndex);
    }

    @Override
    public final float getZIndex() {
        return zIndex;
    }

    @Override
    public final void setVisible(boolean visible) {
        if (!valid) {
            return;
        }
        this.visible = visible;
        mapController.setMarkerVisible(markerId, visible);
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final void setDraggable(boolean draggable) {
        if (!valid) {
            return;
        }
        this.draggable = draggable;
        mapController.setMarkerDraggable(markerId, draggable);
    }

    @Override
    public final boolean isDraggable() {
        return draggable;
    }

    @Override
    public final void setClickable(boolean clickable) {
        // Kept here only; it is not sent to the map core.
        this.clickable = clickable;
    }

    @Override
    public final boolean isClickable() {
        return clickable;
    }

    /**
     * Builds the window (the adapter's view, or the default one with title and snippet), points
     * InfoWindowManager at this marker's controller and shows it above the icon. A window shown
     * for any marker before is removed first.
     */
    @Override
    public final void showInfoWindow() {
        if (!valid) {
            return;
        }
        InfoWindowManager manager = InfoWindowManager.getInstance();
        manager.refreshInfoWindow();
        View view = null;
        HWMap.InfoWindowAdapter adapter = owner.getInfoWindowAdapter();
        if (adapter != null) {
            // The adapter gets a new Marker wrapper each time; a null view falls back to the
            // default window.
            view = adapter.getInfoWindow(new Marker(this));
        }
        if (view == null) {
            view = new InfoWindowView(MapViewWrap.getAppContext(), title, snippet);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View window) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(new Marker(MarkerImpl.this));
                }
            }
        });
        infoView = view;
        // The window's bottom centre goes to the top centre of the icon: the anchor point is
        // moved by the icon's size times the anchor fractions.
        float iconWidth = icon != null ? icon.getWidth() : 0;
        // Without an icon both sizes are 0, and the window sits right on the anchor point.
        float iconHeight = icon != null ? icon.getHeight() : 0;
        // E.g. a 40 x 60 icon anchored at (0.5, 1) gives {0, 60}. Anchored at (0, 1) it gives {20,
        // 60}, because the icon's centre lies 20 px right of the point.
        float[] winDiff = new float[] {iconWidth * (0.5f - anchorU), iconHeight * anchorV, 0, 0};
        manager.init(mapController, winDiff);
        manager.showInfoWindow(this);
    }

    @Override
    public final void hideInfoWindow() {
        InfoWindowManager.getInstance().removeInfoWindow(this);
    }

    @Override
    public final boolean equalsRemote(IOverlayImage other) {
        if (other == null) {
            return false;
        }
        // Equality by id only, so two wrappers of the same core marker match.
        return getId().equals(other.getId());
    }

    @Override
    public final int hashCodeRemote() {
        // Hashes the same id string that equalsRemote compares, so the two agree.
        return getId().hashCode();
    }

    @Override
    public final void setObject(Object obj) {
        this.object = obj;
    }

    @Override
    public final Object getObject() {
        return object;
    }
}
