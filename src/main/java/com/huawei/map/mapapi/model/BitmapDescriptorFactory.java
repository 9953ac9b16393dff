package com.huawei.map.mapapi.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.map.utils.BitmapHelper;
import com.huawei.map.utils.MapViewWrap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Used to generate some marker icons.
 */
public final class BitmapDescriptorFactory {

    /** HUE_RED marker icon hue value: red (0.0 degrees) */
    public static final float HUE_RED = 0.0f;
    /** hue color values of orange marker icon: orange (30 degrees)*/
    public static final float HUE_ORANGE = 30.0f;
    /** hue color values for yellow marker icons: yellow (60 degrees)*/
    public static final float HUE_YELLOW = 60.0f;
    /** HUE_GREEN marker icon hue value: green (120 degrees) */
    public static final float HUE_GREEN = 120.0f;
    /** hue color value of the blue-green marker: blue-green (180 degrees)*/
    public static final float HUE_CYAN = 180.0f;
    /** hue color value of azure marker icons: azure (210 degrees)*/
    public static final float HUE_AZURE = 210.0f;
    /** blue flag icon hue value: blue (240 degrees) */
    public static final float HUE_BLUE = 240.0f;
    /**  HUE_VIOLET marker icon hue value: purple (270 degrees) */
    public static final float HUE_VIOLET = 270.0f;
    /**  HUE_MAGENTA marker icon hue value: Magenta (300 degrees) */
    public static final float HUE_MAGENTA = 300.0f;
    /** HUE_ROSE marker icon hue value: rose (330 degrees) */
    public static final float HUE_ROSE = 330.0f;

    /**
     * Create the marker picture from a raw resource of the application
     *
     * @param resourceID
     *            Image resource ID
     * @return Marker picture enclosure
     */
    public static BitmapDescriptor fromResource(int resourceID) {
        try {
            // Needs the static application context held by MapViewWrap; null is returned until
            // that context is set.
            Context context = MapViewWrap.appContext;
            if (context == null) {
                return null;
            }
            InputStream inputStream = context.getResources().openRawResource(resourceID);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is not closed if decoding throws, because there is no finally block.
            inputStream.close();
            BitmapDescriptor descriptor = fromBitmap(bitmap);
            if (bitmap != null) {
                // The decoded bitmap can be recycled because fromBitmap stores its own copy.
                bitmap.recycle();
            }
            return descriptor;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * This method creates a tag image views, this method is well after using the
     * {@link BitmapDescriptor#recycle()} Method to recycle resources occupied by the picture, at this
     * time marked icon is not available.
     *
     * @param view
     *            tag image view
     * @return Marker picture enclosure
     */
    public static BitmapDescriptor fromView(View view) {
        try {
            Context context = MapViewWrap.appContext;
            if (context == null) {
                return null;
            }
            FrameLayout container = new FrameLayout(context);
            // The view is wrapped in a new container, so it must not already have a parent, or
            // addView throws.
            container.addView(view);
            Bitmap viewBitmap = BitmapHelper.captureView(container);
            // Let go of the view, so that it can be captured again.
            container.removeView(view);
            return fromBitmap(viewBitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * This method is to create the absolute path of the file name and generates a bitmap mark
     *
     * @param path
     *            Picture file path
     * @return Marker picture enclosure
     */
    public static BitmapDescriptor fromPath(String path) {
        try {
            // A missing or undecodable file makes decodeFile return null, and fromBitmap then
            // returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            BitmapDescriptor descriptor = fromBitmap(bitmap);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return descriptor;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * This method is to create a file name marked bitmap, the incoming picture must be placed in the assets directory
     *
     * @param assetName
     *            marked with image file name
     * @return Marker picture enclosure
     */
    public static BitmapDescriptor fromAsset(String assetName) {
        InputStream inputStream = null;
        try {
            // Loaded through the class loader from "/assets/" inside the package, not through the
            // AssetManager.
            inputStream = BitmapDescriptorFactory.class.getResourceAsStream("/assets/" + assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            BitmapDescriptor descriptor = fromBitmap(bitmap);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return descriptor;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // A failure to close is only logged; the descriptor is still returned.
                Log.e("BitmapDescriptorFactory", "数据流关闭失败");
            }
        }
    }

    /**
     * This method is to create a file name marked bitmap images files must be placed under / data / data /<APP name>/
     * If inFile does not exist, then you can read FileNotFoundException
     *
     * @param fileName
     *            Stored in {@link Context#openFileOutput(String ,int ) } The method is marked
     *
     * @return Marker picture enclosure
     */
    public static BitmapDescriptor fromFile(String fileName) {
        try {
            Context context = MapViewWrap.appContext;
            if (context == null) {
                return null;
            }
            // The name is relative to the app's private files directory, the same place where
            // openFileOutput writes.
            FileInputStream fileInputStream = context.openFileInput(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
            BitmapDescriptor descriptor = fromBitmap(bitmap);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return descriptor;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * This method is to create the default markers bitmap
     *
     * @return Marker picture enclosure
     */
    public static BitmapDescriptor defaultMarker() {
        return fromAsset("hwmap_marker_default.png");
    }

    /**
     * Create the default markers bitmap
     *
     * @param hue
     *            marked with color
     * @return The marker bitmap
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        try {
            // Round the hue to the nearest multiple of 30 degrees
            float colorVal = (int) (hue + 15) / 30 * 30;
            // Hue is a circle, so 345 and above come back round to red; below 0 is clamped to red.
            if (colorVal > HUE_ROSE) {
                colorVal = HUE_RED;
            } else if (colorVal < 0.0f) {
                colorVal = HUE_RED;
            }
            // After rounding and clamping every value matches one of the hue constants, so this
            // fallback name is never used.
            String assetName = "hwmap_marker_default";
            if (colorVal == HUE_RED) {
                assetName = "hwmap_red";
            } else if (colorVal == HUE_ORANGE) {
                assetName = "hwmap_orange";
            } else if (colorVal == HUE_YELLOW) {
                assetName = "hwmap_yellow";
            } else if (colorVal == HUE_GREEN) {
                assetName = "hwmap_green";
            } else if (colorVal == HUE_CYAN) {
                assetName = "hwmap_cyan";
            } else if (colorVal == HUE_AZURE) {
                assetName = "hwmap_azure";
            } else if (colorVal == HUE_BLUE) {
                assetName = "hwmap_blue";
            } else if (colorVal == HUE_VIOLET) {
                assetName = "hwmap_violet";
            } else if (colorVal == HUE_MAGENTA) {
                assetName = "hwmap_magenta";
            } else if (colorVal == HUE_ROSE) {
                assetName = "hwmap_rose";
            }
            return fromAsset(assetName + ".png");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * This method is to create a bitmap, the bitmap does not need to be released
     *
     * @param image
     *            marked picture
     * @return Marker picture enclosure
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            return null;
        }
        try {
            // The constructor copies the image, so the caller keeps ownership of it and may
            // recycle it.
            return new BitmapDescriptor(image);
        } catch (java.lang.IllegalStateException e) {
            return null;
        }
    }
}
