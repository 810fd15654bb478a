/*
 * Stand-in for the AMap (Gaode) 3D map SDK's com.amap.api.maps.model.Marker: a marker on one
 * AMap's list; remove() takes it off that list.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> mapMarkers;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float rotateAngle;

    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    /**
     * The angle is only stored here, whereas AMap turns the drawn marker icon by it.
     */
    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
