package com.huawei.map.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapcore.MapMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * HWMap zoom-in and zoom-out View.
 */
public final class ZoomView extends LinearLayout implements HWMap.OnCameraChangeListener {
    // The height and width of "zoom-in" and "zoom-out" buttons in the default scale.
    private static final float BTN_DIP = 40f;
    private HWMapImpl map;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private float baseScale = 1f;

    // The scale ratio of the "zoom-in" and "zoom-out" buttons.
    private float scaleFactor = 1f;

    /**
     * Constructor.
     *
     * @param context        The application context of the Android system.
     * @param map {@link HWMapImpl}
     * @param baseScale      The scaling ratio.
     */
    ZoomView(Context context, HWMapImpl map, float baseScale) {
        super(context);

        this.map = map;
        this.baseScale = baseScale;

        // Set up the layout and its divider.
        this.setOrientation(VERTICAL);
        this.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A platform drawable id is used as the divider between the two buttons.
        this.setDividerDrawable(this.getResources().getDrawable(17301522));
        this.setDividerPadding((int) (8 * getResources().getDisplayMetrics().density));

        // Create a "zoom-in" and "zoom-out" button.
        this.zoomInButton = new ImageView(this.getContext());
        this.zoomOutButton = new ImageView(this.getContext());

        // Load images to the buttons.
        loadButtonImages(zoomInButton, "hwmap_zoomin_normal.png", "hwmap_zoomin_pressed.png");
        loadButtonImages(zoomOutButton, "hwmap_zoomout_normal.png", "hwmap_zoomout_pressed.png");

        // Listen for click events of the "zoom-in" button.
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View zoomButton) {
                // Each click zooms one level in or out around the center, with no focus point.
                moveCamera(new CameraMessage(1.0F, (Point) null));
            }
        });

        // Listen on the click event of the "zoom-out" button.
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View zoomButton) {
                moveCamera(new CameraMessage(-1.0F, (Point) null));
            }
        });

        // Place the two buttons in this layout.
        this.addView(zoomInButton);
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // A -2 margin pulls the zoom-out button slightly over the divider.
        params.topMargin = -2;
        this.addView(zoomOutButton, params);

        // Scales the entire layout.
        this.setScaleX(scaleFactor);
        this.setScaleY(scaleFactor);
    }

    private void loadButtonImages(ImageView imageView, String pathNormal, String pathPressed) {
        // Load the button images and set the scale of the buttons.
        try {
            AssetManager assetManager = getContext().getAssets();
            imageView.setClickable(true);
            StateListDrawable bg = new StateListDrawable();
            InputStream stream = assetManager.open(pathNormal);
            Bitmap image = BitmapFactory.decodeStream(stream);
            stream.close();

            // A missing asset makes decodeStream return null, which throws here; only IOException
            // is caught.
            scaleFactor = baseScale * ZoomView.BTN_DIP / image.getWidth();
            BitmapDrawable idle = new BitmapDrawable(this.getResources(), image);
            int[] enabledAndUnpressed = {android.R.attr.state_enabled, -android.R.attr.state_pressed};

            bg.addState(enabledAndUnpressed, idle);

            stream = assetManager.open(pathPressed);
            Bitmap pressedImage = BitmapFactory.decodeStream(stream);
            stream.close();

            BitmapDrawable clicked = new BitmapDrawable(this.getResources(), pressedImage);
            int[] pressed = {android.R.attr.state_pressed};

            bg.addState(pressed, clicked);

            // The disabled state reuses the pressed image.
            BitmapDrawable disabled = clicked;
            int[] disable = {-android.R.attr.state_enabled};

            bg.addState(disable, disabled);
            imageView.setImageDrawable(bg);
        } catch (IOException e) {
            Log.e("ZoomView", e.getMessage());
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != map) {
            map.removeCameraChangeListener(this);
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        if (map != null) {
            // The listener is only added or removed when the shown state changes, so repeated
            // calls do not register it twice; GONE does not remove it.
            if (visibility == View.VISIBLE && !isShown()) {
                map.addCameraChangeListener(this);
                updateZoomButtons(map.getCameraPosition());
            } else if (visibility == View.INVISIBLE && isShown()) {
                map.removeCameraChangeListener(this);
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // Do not process.
    }

    /**
     * Update the layout information.
     *
     * @param visibilityOnly Whether only the visibility is updated.
     * @param visibility The visibility to apply.
     * @param position   The zoom control position.
     */
    final void updateVisibility(boolean visibilityOnly, int visibility, int position) {
        if (visibilityOnly) {
            setVisibility(visibility);
            return;
        }
        // Gravity.END is combined with the vertical gravity; position 2 puts the view at the
        // bottom, any other value centers it vertically. This requires FrameLayout parameters.
        int gravity = Gravity.END | (position == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.gravity = gravity;
        setLayoutParams(layoutParams);
    }

    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (map != null) {
            updateZoomButtons(cameraPosition);
        }
    }

    private void updateZoomButtons(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return;
        }
        float zoom = cameraPosition.zoom;
        // Zoom-in is disabled within 5e-6 of the maximum zoom level, zoom-out within 5e-6 of the
        // minimum.
        updateEnableState(zoomInButton, zoom - map.getMaxZoomLevel() >= -0.000005f);
        updateEnableState(zoomOutButton, zoom - map.getMinZoomLevel() <= 0.000005f);
    }

    /**
     * Disables the button at the limit and enables it away from it, when its state differs.
     */
    private static void updateEnableState(ImageView imageView, boolean limit) {
        if (imageView.isEnabled() && limit) {
            imageView.setEnabled(false);
        } else if (!imageView.isEnabled() && !limit) {
            imageView.setEnabled(true);
        }
    }

    private void moveCamera(MapMessage message) {
        if (map != null) {
            // Animates the camera over 300 ms.
            message.performCameraMove(map, 300);
        }
    }
}
