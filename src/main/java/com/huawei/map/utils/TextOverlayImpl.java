/*
 * Keeps one text label on the map as a marker in the map controller and mirrors its settings in
 * fields. addText must run first: it reads the options, asks the controller for a marker handle,
 * builds a JSON style from the font size, color, alignment and offsets, and applies visibility and
 * position. Later setters mostly just update fields, though setText, setPosition and setVisible
 * also reach the controller. The removed flag, set by remove, stops most setters. The owning
 * HWMapImpl provides the controller and holds the text list that remove edits.
 */
package com.huawei.map.utils;

import android.graphics.Typeface;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.Text;
import com.huawei.map.mapapi.model.TextOptions;
import com.huawei.map.mapcore.interfaces.IOverlayImage;
import com.huawei.map.mapcore.interfaces.IText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text overlay implementation.
 */
public final class TextOverlayImpl implements IText {
    // Text content.
    private String text;

    // Text size.
    private int fontSize;

    // Text color.
    private int fontColor;

    // Text alignment.
    private int alignX;

    // Text alignment.
    private int alignY;

    // Text geographic position.
    private LatLng position;
    private float rotation;
    private float zIndex;
    private boolean visible = true;

    // Offset.
    private float offsetX;

    // Offset.
    private float offsetY;

    // Marker handle.
    private int markerId;
    /**
     * -1 means the display density has not been read yet; getDensity fills it in on first use.
     */
    private float density = -1;
    private MapController mapController;
    private HWMapImpl overlayManager;
    private Object userData;
    private Typeface typeface;
    /**
     * Only stored and returned; nothing here sends it to the marker.
     */
    private int backgroundColor;

    // Indicates whether the text has been deleted.
    private boolean removed = false;

    /**
     * Constructor.
     *
     * @param overlayManager {@link HWMapImpl}
     */
    public TextOverlayImpl(HWMapImpl overlayManager) {
        this.overlayManager = overlayManager;
        // The controller is read once here, so a null controller makes addText return null and
        // remove do nothing.
        this.mapController = this.overlayManager.getMapController();
    }

    /**
     * Add text.
     *
     * @param options {@link TextOptions}
     * @return the created {@link Text}, or null on failure
     */
    final Text addText(TextOptions options) {
        // Nothing is created and null is returned when the options or controller are missing.
        if (options == null || mapController == null) {
            return null;
        }

        this.position = options.getPosition();
        this.visible = options.isVisible();
        this.text = options.getText();
        this.fontSize = options.getFontSize();
        this.alignY = options.getAlignY();
        this.alignX = options.getAlignX();

        // Call addMarker to generate the text handle.
        markerId = mapController.addMarker();
        // A zero handle counts as failure, so no style is built and null is returned.
        if (markerId == 0) {
            return null;
        }
        this.fontColor = options.getFontColor();
        this.offsetX = options.getOffsetX();
        this.offsetY = options.getOffsetY();

        try {
            JSONObject layout = new JSONObject();
            String alignXValue = null;
            // Only 1 (left) and 2 (right) set text-anchor; any other value leaves the key out, and
            // the renderer's default anchor applies.
            switch (this.alignX) {
                case 1:
                    alignXValue = "left";
                    break;
                case 2:
                    alignXValue = "right";
                    break;
                default:
                    break;
            }
            if (alignXValue != null) {
                layout.put("text-anchor", new JSONArray().put(alignXValue));
            }

            float offsetYValue = offsetY;
            // With fontSize 16 and density 2 the shift is 16 / 8 * 2 = 4, so an offsetY of 0
            // becomes -4 for alignY 8 and +4 for alignY 16; other values keep offsetY unchanged.
            switch (alignY) {
                case 8:
                    offsetYValue -= fontSize / 8.0F * getDensity();

                    break;

                case 16:
                    offsetYValue += fontSize / 8.0F * getDensity();

                    break;

                default:
                    break;
            }
            // The size is fontSize * 4 divided by density, so fontSize 16 at density 2 gives
            // text-size 32.
            layout.put(
                "text-offset", new JSONArray().put(offsetX).put(offsetYValue)).put("text-size", (fontSize << 2) / getDensity());

            JSONObject paint = new JSONObject();
            // The ARGB int becomes an RRGGBBAA hex string with alpha moved to the end, so
            // 0x80FF0000 gives "#ff000080".
            paint.put(
                "text-fill-color", String.format(
                    "#%02x%02x%02x%02x", (fontColor >> 16) & 0xFF, (fontColor >> 8) & 0xFF,
                    fontColor & 0xFF, fontColor >>> 24));
            // Collision is turned off for this text.
            paint.put("options-collide", false);

            JSONObject style = new JSONObject();
            // Ties the style to the marker inheritance and symbol type that the controller's
            // marker styling reads.
            style.put("inheritance", "marker");
            style.put("type", "symbol");
            style.put("layout", layout);
            style.put("text", text);
            style.put("interactive", false);
            style.put("paint", paint);

            // Call setMarkerSetStyling to set the text style.
            mapController.setMarkerSetStyling(markerId, style.toString());
        } catch (JSONException e) {
            // Frees the handle that was just made, so a failed style leaves no marker behind.
            mapController.removeMarker(markerId);
            return null;
        }

        // Visibility is applied after styling, and only when hidden; a visible marker gets no
        // call.
        if (!this.visible) {
            applyVisibility(false);
        }
        // With no position the Text is returned without a point set; setPosition can place it
        // later.
        if (this.position == null) {
            return new Text(this);
        }
        updatePosition();
        return new Text(this);
    }

    private void updatePosition() {
        MarkerPointSetter.setPoint(mapController, markerId, position);
    }

    private void applyVisibility(boolean visible) {
        mapController.setMarkerVisible(markerId, visible);
    }

    private float getDensity() {
        // The density comes from the application context held by MapViewWrap and is cached.
        if (this.density == -1) {
            this.density = MapViewWrap.appContext.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    @Override
    public final void setAnchor(float anchorU, float anchorV) {
        // Do not process.
    }

    @Override
    public final void setText(String text) {
        this.text = text;
        // Text is pushed to the marker, hidden or not, until it is removed; after that only the
        // field changes.
        if (!removed && mapController != null) {
            mapController.addMarkerText(markerId, this.text);
        }
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final void setBackgroundColor(int color) {
        if (removed) {
            return;
        }
        this.backgroundColor = color;
    }

    @Override
    public final int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * This setter and the other guarded setters below only change the field; the marker style
     * built in addText is not rebuilt.
     */
    @Override
    public final void setFontColor(int color) {
        if (removed) {
            return;
        }
        this.fontColor = color;
    }

    @Override
    public final int getFontColor() {
        return fontColor;
    }

    @Override
    public final void setFontSize(int size) {
        if (removed) {
            return;
        }
        this.fontSize = size;
    }

    @Override
    public final int getFontSize() {
        return fontSize;
    }

    @Override
    public final void setTypeface(Typeface typeface) {
        if (removed) {
            return;
        }
        this.typeface = typeface;
    }

    @Override
    public final Typeface getTypeface() {
        return typeface;
    }

    @Override
    public final void setAlign(int alignX, int alignY) {
        // Unlike most setters this has no removed check, and it stores the values without
        // restyling the marker.
        this.alignX = alignX;
        this.alignY = alignY;
    }

    @Override
    public final int getAlignX() {
        return alignX;
    }

    @Override
    public final int getAlignY() {
        return alignY;
    }

    @Override
    public final void remove() {
        // Without a controller, remove leaves removed false, so setters keep working.
        if (mapController == null) {
            return;
        }

        // Remove the handle.
        boolean removeFlag = false;
        // The return value of the list removal is kept; it is false when the text was not in the
        // manager's list.
        if (overlayManager != null && null != overlayManager.getTexts()) {
            removeFlag = overlayManager.getTexts().remove(this);
        }

        // removed turns true only when both the marker removal and the list removal succeed; if
        // either fails, setters keep working and remove can be called again.
        removed = mapController.removeMarker(markerId) && removeFlag;
    }

    @Override
    public final void destroy() {
        // Same as remove, with the same rule for when removed is set.
        remove();
    }

    @Override
    public final void setRotation(float rotation) {
        if (removed) {
            return;
        }
        this.rotation = rotation;
    }

    @Override
    public final float getRotation() {
        return rotation;
    }

    @Override
    public final void setZIndex(float zIndex) {
        if (removed) {
            return;
        }
        this.zIndex = zIndex;
    }

    @Override
    public final float getZIndex() {
        return zIndex;
    }

    @Override
    public final String getId() {
        // The id is built from the marker handle, so two objects with the same handle have the
        // same id.
        return "Text" + markerId;
    }

    @Override
    public final float getAnchorU() {
        return 0;
    }

    @Override
    public final float getAnchorV() {
        return 0;
    }

    @Override
    public final LatLng getPosition() {
        return position;
    }

    @Override
    public final void setPosition(LatLng position) {
        // A null position is ignored, so the old position stays.
        if (position == null || removed) {
            return;
        }
        this.position = position;
        updatePosition();
    }

    @Override
    public final void setVisible(boolean flag) {
        // The field and the marker change together, and both are skipped once removed.
        if (removed || mapController == null) {
            return;
        }
        this.visible = flag;
        applyVisibility(visible);
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final boolean equalsRemote(IOverlayImage text) {
        // Compared by id string, which means by marker handle.
        if (text == null) {
            return false;
        }
        return getId().equals(text.getId());
    }

    @Override
    public final int hashCodeRemote() {
        // Identity hash, so it does not follow equalsRemote's id rule.
        return super.hashCode();
    }

    @Override
    public final void setObject(Object obj) {
        if (removed) {
            return;
        }
        userData = obj;
    }

    @Override
    public final Object getObject() {
        return userData;
    }
}
