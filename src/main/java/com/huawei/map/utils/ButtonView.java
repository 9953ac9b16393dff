package com.huawei.map.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.huawei.map.mapapi.CameraUpdateFactory;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

import java.io.IOException;

/**
 * My-location button. A click goes to the OnMyLocationButtonClickListener first; when that does
 * not consume it, the camera moves back to the current location.
 */
public final class ButtonView extends ImageView implements View.OnClickListener {
    // The height and width of the button in the default scale.
    private static final float BTN_DIP = 40f;
    /**
     * May be null; onClick then stops once the listener has had the click.
     */
    private HWMapImpl map;
    private float scale = 1;
    private HWMap.OnMyLocationButtonClickListener clickListener;

    ButtonView(Context context, HWMapImpl map, float scale) {
        super(context);

        this.map = map;
        this.scale = scale;

        loadButtonImages("hwmap_location_normal.png", "hwmap_location_pressed.png");

        // Registering the listener makes the view clickable; the map view turns that off again
        // until a location source is set.
        setOnClickListener(ButtonView.this);
    }

    private void loadButtonImages(String pathNormal, String pathPressed) {
        try {
            AssetManager assetManager = getContext().getAssets();
            // Side in pixels is 40 dip times the scale, e.g. 40 * 2.5 = 100 px.
            int size = (int) (BTN_DIP * this.scale);
            StateListDrawable bg = new StateListDrawable();
            Bitmap image = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeStream(assetManager.open(pathNormal)), size, size, false);
            Bitmap pressedImage = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeStream(assetManager.open(pathPressed)), size, size, false);
            // The pressed state goes in before the empty state set, which matches every state; in
            // the other order the pressed image would never show.
            int[] pressed = {android.R.attr.state_pressed};
            bg.addState(pressed, new BitmapDrawable(this.getResources(), pressedImage));
            bg.addState(new int[0], new BitmapDrawable(this.getResources(), image));
            setImageDrawable(bg);
        } catch (IOException e) {
            // A missing asset leaves the button without an image, but the view is still built.
            Log.e("ButtonView", "init resources failed");
        }
    }

    /**
     * Only stores the listener: View.setOnClickListener would make the button clickable again.
     */
    final void setClickListener(HWMap.OnMyLocationButtonClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onClick(View v) {
        // A listener returning true consumes the click, and the camera stays where it is.
        if (clickListener != null && clickListener.onMyLocationButtonClick()) {
            return;
        }
        if (map == null) {
            return;
        }
        Location location = map.getMyLocation();
        // With no known location yet, the click does nothing.
        if (location == null) {
            return;
        }
        // Only the centre changes; zoom, tilt and bearing stay as they are.
        map.animateCamera(CameraUpdateFactory.changeLatLng(
                new LatLng(location.getLatitude(), location.getLongitude())));
    }
}
