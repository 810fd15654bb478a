/*
 * Stand-in for the AMap (Gaode) 3D map SDK's com.amap.api.maps.model.Polyline: a line on one
 * AMap's list; remove() takes it off that list.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Polyline> mapPolylines;
    private List<LatLng> points;
    private final int color;

    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        this.mapPolylines = mapPolylines;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        mapPolylines.remove(this);
    }
}
