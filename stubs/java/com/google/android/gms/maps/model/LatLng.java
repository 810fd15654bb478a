/*
 * Stand-in for the Google Maps Android SDK's com.google.android.gms.maps.model.LatLng: a WGS-84
 * coordinate. android-maps-utils (SphericalUtil) reads its two fields and uses its constructor.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
