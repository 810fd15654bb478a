/*
 * Shows a full-screen map. Once the map reports that it is ready, it places a marker at the stored
 * last position of each plane from 1 to 4, along with that plane's stored time. The map view gets
 * the activity's resume, pause and destroy steps.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.os.Bundle;
import android.view.View;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.utils.SharedPreferencesUtils;
import com.ws.maplibrary.CustomMapView;

/**
 * Seek plane: a map with the last known position of each plane flown (indexes 1 to 4).
 */
public class SeekPlaneActivity extends BaseActivity {

    private CustomMapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_seek_plane);
        mapView = findViewById(R.id.seek_map);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The markers need the map, which is ready only after init.
        mapView.setOnMapReadyListener(new CustomMapView.OnMapReadyListener() {
            @Override
            public void onMapReady() {
                addPlaneMarkers();
            }
        });
        // Init comes after the ready listener is set, so addPlaneMarkers runs only through that
        // callback.
        mapView.init(getContext());
    }

    /**
     * Positions come from SharedPreferencesUtils. A plane index with no stored position (null)
     * gets no marker, so fewer than four markers may appear.
     */
    private void addPlaneMarkers() {
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(getContext());
        for (int index = 1; index <= 4; index++) {
            double[] location = sharedPreferencesUtils.getPlaneLastLocation(index);
            if (location != null) {
                // The marker gets both stored coordinates in their saved order, the plane's stored
                // time, and its index from 1 to 4.
                mapView.addPlaneMarker(location[0], location[1],
                        sharedPreferencesUtils.getPlaneLastTime(index), index);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is passed to the map view after the activity's own super call.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
