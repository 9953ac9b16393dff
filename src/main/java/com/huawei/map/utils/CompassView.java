/*
 * Shows a compass icon that turns with the map's bearing and squashes with its tilt. It appears
 * whenever the camera bearing is away from north and fades out once a camera move ends at north.
 * setCompassVisible registers the view as a camera listener on the map, and hiding it or detaching
 * it from the window unregisters it. The isCameraChangeListenerAdded flag keeps it from
 * registering twice. A tap animates the map back to bearing 0.
 */
package com.huawei.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.huawei.map.mapapi.CameraUpdateFactory;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.CameraPosition;

import java.io.IOException;
import java.io.InputStream;

public final class CompassView extends ImageView implements View.OnClickListener, HWMap.OnCameraChangeListener {

    private Matrix matrix;
    private HWMapImpl map;

    private float scale = 1;

    private boolean isCameraChangeListenerAdded = false;

    private Animation hideAnim;

    /**
     * Ends the fade by setting the view GONE, since the alpha animation itself does not change
     * visibility.
     */
    private Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {
            CompassView.this.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };

    CompassView(Context context, HWMapImpl map, float scale) {
        super(context);

        this.map = map;
        this.scale = scale;

        InputStream inputStream = null;
        Bitmap bitmap;
        try {
            inputStream = CompassView.this.getContext().getAssets().open("hwmap_compass.png");
            bitmap = BitmapFactory.decodeStream(inputStream);
            // The icon is 40 × scale pixels square, and updateRotation uses the same size for its
            // pivot. For example, scale 2 gives 80 px and a pivot at (40, 40).
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (40 * this.scale),
                    (int) (40 * this.scale), false);

            setScaleType(ImageView.ScaleType.MATRIX);
            setImageBitmap(bitmap);
        } catch (IOException e) {
            Log.e("CompassView", "init resources failed");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("CompassView", "close resource stream failed");
                }
            }
        }

        setOnClickListener(CompassView.this);
        hideAnim = new AlphaAnimation(1, 0);
        hideAnim.setDuration(200);
        hideAnim.setAnimationListener(hideListener);
    }

    final void setCompassVisible(boolean visible) {
        if (map == null) {
            return;
        }

        if (visible) {
            // Already on screen, so there is nothing to do.
            if (CompassView.this.isShown()) {
                return;
            }

            CameraPosition cameraPosition = map.getCameraPosition();
            // At north the icon stays hidden, but the listener below still registers, so a later
            // turn can show it.
            if (cameraPosition != null && !isNorth(cameraPosition.bearing)) {
                CompassView.this.setVisibility(View.VISIBLE);
                updateRotation(cameraPosition);
            }

            if (!isCameraChangeListenerAdded) {
                map.addCameraChangeListener(this);
                isCameraChangeListenerAdded = true;
            }
        } else {
            setVisibility(View.GONE);
            // Hiding also unregisters, so camera moves cannot show the icon again until
            // setCompassVisible(true) is called.
            map.removeCameraChangeListener(this);
            isCameraChangeListenerAdded = false;
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregistering here stops callbacks to a detached view; a later setCompassVisible(true)
        // registers again.
        if (map != null) {
            map.removeCameraChangeListener(this);
            isCameraChangeListenerAdded = false;
        }
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        if (position == null) {
            return;
        }
        
        updateRotation(position);
        
        // Away from north, any fade in progress is cancelled (the icon is still shown during it),
        // otherwise its end callback would hide the icon again.
        boolean needShow = !isNorth(position.bearing);
        if (needShow) {
            hideAnim.cancel();
            this.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCameraChangeFinish(CameraPosition position) {
        if (position == null) {
            return;
        }
        
        // A move made at once reports its new bearing only here (its onCameraChange carries the
        // camera from before it), so this also rotates and shows the icon away from north.
        onCameraChange(position);
        
        if (isShown() && isNorth(position.bearing)) {
            CompassView.this.startAnimation(hideAnim);
        }
    }

    private static boolean isNorth(float bearing) {
        // A bearing within 1e-5 degrees of 0 counts as north, which absorbs float rounding; 359.99
        // still counts as away from north.
        if (Math.abs(bearing) <= 1e-5f) {
            return true;
        } else {
            return false;
        }
    }

    private void updateRotation(CameraPosition position) {
        float bearing = position.bearing;
        float tilt = position.tilt;
        if (matrix == null) {
            matrix  = new Matrix();
        }
        matrix.reset();

        // The pivot is the icon center, so the rotation and the squash keep the icon in place.
        float px = 40 * scale / 2;
        float py = 40 * scale / 2;
        matrix.postRotate(bearing, px, py);
        // Vertical squash by cos(tilt): tilt 60 halves the height and tilt 0 leaves it unchanged.
        // postScale runs after the rotation.
        matrix.postScale(1, (float)Math.cos(tilt * Math.PI / 180), px, py);
        setImageMatrix(matrix);
    }

    public final void onClick(View v) {
        if (map == null) {
            return;
        }
        // Animates the bearing to 0. Hiding is left to the camera callbacks, which fade the icon
        // once the bearing reads north.
        map.animateCamera(CameraUpdateFactory.changeBearing(0f));
    }
}
