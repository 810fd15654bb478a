/*
 * Stand-in for the AMap (Gaode) 3D map SDK's com.amap.api.maps.model.LatLng: a coordinate as the
 * map draws it (GCJ-02 in China).
 */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
