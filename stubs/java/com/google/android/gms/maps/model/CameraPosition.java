/*
 * Stand-in for the Google Maps Android SDK's com.google.android.gms.maps.model.CameraPosition:
 * target, zoom, tilt and bearing (degrees clockwise from north, kept within 0 to 360).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = ((bearing % 360) + 360) % 360;
    }
}
