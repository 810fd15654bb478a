/*
 * Stand-in for the AMap (Gaode) 3D map SDK's com.amap.api.maps.model.BitmapDescriptor: an icon,
 * kept as the drawable resource it came from.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
