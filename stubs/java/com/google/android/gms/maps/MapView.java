/*
 * Stand-in for the Google Maps Android SDK's view, com.google.android.gms.maps.MapView: an empty
 * FrameLayout holding one GoogleMap. Nothing is drawn. getMapAsync hands the map over on the main
 * thread; a lifted finger on the view is a tap on the map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The map exists from construction; there is nothing to load.
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void onResume() {
        // Nothing renders, so there is nothing to resume.
    }

    public void onPause() {
        // Nothing renders, so there is nothing to pause.
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        // The map's state lives in this object; nothing goes to the bundle.
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event, getWidth(), getHeight());
        return true;
    }
}
