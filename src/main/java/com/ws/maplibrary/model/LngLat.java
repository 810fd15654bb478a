package com.ws.maplibrary.model;

/**
 * A WGS-84 point, longitude first. toString() prints both values in full, so two points print the
 * same exactly when they are the same point.
 */
public class LngLat {
    private double longitude;
    private double latitude;

    public LngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return "LngLat{longitude=" + longitude + ", latitude=" + latitude + "}";
    }
}
