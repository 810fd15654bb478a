/*
 * Stand-in for the AMap (Gaode) 3D map SDK's view, com.amap.api.maps.TextureMapView: an empty
 * FrameLayout holding one AMap. Nothing is drawn. After onCreate the map reports itself loaded on
 * the main thread; touches go to the map, and a lifted finger is a tap on it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TextureMapView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    public AMap getMap() {
        return map;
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
