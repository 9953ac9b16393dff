/*
 * Builds a full-screen map view in code, puts a marker, a blue line and a red circle of radius
 * 1000 at one point, and prints map load, map clicks, marker clicks and finished camera moves to
 * standard output. The activity forwards its lifecycle calls to the view. Once the map reports it
 * has loaded, the camera moves to zoom 12 over the marker.
 */
package com.huawei.map.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.huawei.map.mapapi.CameraUpdateFactory;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.MapView;
import com.huawei.map.mapapi.model.CameraPosition;
import com.huawei.map.mapapi.model.CircleOptions;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.mapapi.model.MarkerOptions;
import com.huawei.map.mapapi.model.PolylineOptions;

/**
 * Shows a map with a marker, a polyline and a circle, and prints what the user does on it.
 */
public class ExampleActivity extends Activity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this);
        // The map view is handed the saved state before it is set as the content, so it can
        // restore itself.
        mapView.onCreate(savedInstanceState);
        setContentView(mapView);

        HWMap map = mapView.getMap();
        LatLng berlin = new LatLng(52.52, 13.405);
        map.addMarker(new MarkerOptions().position(berlin).title("Berlin"));
        map.addPolyline(new PolylineOptions().add(berlin, new LatLng(52.5, 13.45)).color(Color.BLUE).width(8));
        map.addCircle(new CircleOptions().center(berlin).radius(1000).strokeColor(Color.RED));

        map.setOnMapLoadedListener(() -> {
            System.out.println("map loaded");
            // The camera move is made in the load callback, so the first finished view is centred
            // on the marker at zoom 12.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(berlin, 12));
        });
        map.setOnMapClickListener(latLng -> System.out.println("map click at " + latLng));
        map.setOnMarkerClickListener(marker -> {
            System.out.println("marker click: " + marker.getTitle());
            // Returning true marks the click as handled; by the listener's contract, the map then
            // neither opens the info window nor moves the camera.
            return true;
        });
        map.setOnCameraChangeListener(new HWMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // This prints only when a camera change finishes, not at each intermediate step.
                System.out.println("camera at " + position.target + " zoom " + position.zoom);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // On pause and destroy the view is told before the activity's super call, the reverse of
        // the order used on resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
