/*
 * Stand-in for the AMap (Gaode) 3D map SDK's com.amap.api.maps.model.BitmapDescriptorFactory:
 * icons from drawable resources.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
