/*
 * Stand-in for the AMap (Gaode) 3D map SDK's com.amap.api.maps.LocationSource: the app's supplier
 * of my-location fixes, activated by AMap.setMyLocationEnabled(true).
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener onLocationChangedListener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
