/*
 * Stand-in for the Google Maps Android SDK's com.google.android.gms.maps.LocationSource: the app's
 * supplier of my-location fixes, activated by GoogleMap.setMyLocationEnabled(true).
 */
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener onLocationChangedListener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
