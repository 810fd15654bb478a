/*
 * Stand-in for the AMap (Gaode) 3D map SDK's com.amap.api.maps.CameraUpdateFactory: the two camera
 * changes the app makes.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition, cameraPosition.zoom);
    }
}
