/*
 * Stand-in for the AMap (Gaode) 3D map SDK's com.amap.api.maps.model.Circle: a circle on an
 * AMap. contains() is a great-circle distance from the centre of at most the radius.
 */
package com.amap.api.maps.model;

public class Circle {
    // Mean earth radius in metres.
    private static final double EARTH_RADIUS = 6371009.0;

    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean contains(LatLng latLng) {
        double lat1 = Math.toRadians(center.latitude);
        double lat2 = Math.toRadians(latLng.latitude);
        double sinDLat = Math.sin((lat2 - lat1) / 2);
        double sinDLng = Math.sin(Math.toRadians(latLng.longitude - center.longitude) / 2);
        double h = sinDLat * sinDLat + Math.cos(lat1) * Math.cos(lat2) * sinDLng * sinDLng;
        double distance = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
        return distance <= radius;
    }
}
