package com.huawei.map.mapapi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.map.mapcore.interfaces.IMap;
import com.huawei.map.mapcore.interfaces.IMapViewWrap;
import com.huawei.map.utils.MapViewWrap;

/**
 * Views used to display maps
 *
 */
public final class MapView extends FrameLayout {

    /**
     * Created lazily by getMapViewWrap() so that any constructor, or any method called before one,
     * finds it set.
     */
    private IMapViewWrap mapViewWrap;

    /**
     * Cached by getMap(), so repeated calls return the same HWMap once the map exists.
     */
    private HWMap hwMap;

    /**
     * Constructor of MapView
     *
     * @param context
     *            Page context
     */
    public MapView(Context context) {
        super(context);
        // This constructor does not forward visibility to the wrapper; only the attribute-based
        // constructors and setVisibility() do.
        getMapViewWrap().setContext(context);
    }

    /**
     * Constructor of MapView
     *
     * @param context
     *            Page context
     * @param attrs
     *            attrs
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getMapViewWrap().setContext(context);
        // Visibility from XML attributes is already applied by super(), so it is passed on to the
        // wrapper here.
        getMapViewWrap().setVisibility(getVisibility());
    }

    /**
     * Constructor of MapView
     *
     * @param context
     *            Page context
     * @param attrs
     *            attrs
     * @param defStyle
     *            defStyle
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getMapViewWrap().setContext(context);
        getMapViewWrap().setVisibility(getVisibility());
    }

    /**
     * Constructor of MapView
     *
     * @param context
     *            Page context
     * @param hwMapOptions
     *            hwMapOptions
     */
    public MapView(Context context, HWMapOptions hwMapOptions) {
        super(context);
        // Options are set before the context, so the wrapper has them when it first sees the
        // context.
        getMapViewWrap().setOptions(hwMapOptions);
        getMapViewWrap().setContext(context);
    }

    private IMapViewWrap getMapViewWrap() {
        if (mapViewWrap == null) {
            mapViewWrap = new MapViewWrap();
        }
        return mapViewWrap;
    }

    /**
     * The method get the HWMap object
     *
     * @return HWMap object
     */
    public final HWMap getMap() {
        // Returns null until the wrapper has an IMap; no HWMap is cached in that case, so a later
        // call can still create one.
        IMap iMap = getMapViewWrap().getIMap();
        if (iMap == null) {
            return null;
        }

        if (hwMap == null) {
            hwMap = new HWMap(iMap);
        }
        return hwMap;
    }

    /**
     * Construct, after called after the activity object onCreate method
     *
     * @param savedInstanceState
     *            Status information
     */
    public final void onCreate(Bundle savedInstanceState) {
        // The wrapper is given no inflater or parent here; its view is added to fill this layout.
        // Each call adds another child view.
        addView(getMapViewWrap().onCreateView(null, null, savedInstanceState), new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Save the state of the map, when the map is called when the activity
     * object's onSaveInstanceState method called, which has the same life cycle
     * of the map
     *
     * @param outState
     *            Status information
     */
    public final void onSaveInstanceState(Bundle outState) {
        getMapViewWrap().onSaveInstanceState(outState);
    }

    /**
     * Resume the map, when used to call the activity's onResume method.
     */
    public final void onResume() {
        getMapViewWrap().onResume();
    }

    /**
     * Pause the map and stop the rendering engine, when used to call the
     * activity's {@link android.app.Activity#onPause()} method.
     */
    public final void onPause() {
        getMapViewWrap().onPause();
    }

    /**
     * Release the map and the resources used when used to call Activity.
     */
    public final void onDestroy() {
        getMapViewWrap().onDestroy();
    }

    /**
     * When the map receives the lower memory, calls the method to clear the
     * map's own cache.
     */
    public final void onLowMemory() {
        getMapViewWrap().onLowMemory();
    }

    /**
     * When we have to change the visibility of the MapView, we call the
     * corresponding method, is called.
     *
     * @param visibility
     *            Visibility parameters
     */
    @Override
    public final void setVisibility(int visibility) {
        // The wrapper is told after the framework view so both hold the same visibility value.
        super.setVisibility(visibility);
        getMapViewWrap().setVisibility(visibility);
    }
}
