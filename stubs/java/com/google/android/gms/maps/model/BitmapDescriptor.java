/*
 * Stand-in for the Google Maps Android SDK's com.google.android.gms.maps.model.BitmapDescriptor:
 * an icon, kept as the drawable resource it came from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
