/*
 * Stand-in for the Google Maps Android SDK's map object, com.google.android.gms.maps.GoogleMap.
 * Nothing is drawn and nothing goes to the network: the map keeps its markers, polylines, circles,
 * camera, map type and my-location in memory. Taps on its MapView are projected around the camera
 * target.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final double EARTH_RADIUS = 6378137.0;

    private int mapType = MAP_TYPE_NORMAL;
    private final UiSettings uiSettings = new UiSettings();
    // The camera starts over 0,0 at zoom 0 until it is moved; my-location fixes don't move it.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private LocationSource locationSource;
    private Location myLocation;
    private OnMapClickListener onMapClickListener;

    private final LocationSource.OnLocationChangedListener locationChangedListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

    GoogleMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        cameraPosition = cameraUpdate.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    /**
     * Turning the my-location layer on activates the location source with the map's listener;
     * turning it off deactivates the source.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(locationChangedListener);
        } else {
            locationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /**
     * The markers on the map, in the order they were added (a copy).
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * The polylines on the map, in the order they were added (a copy).
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * The circles on the map, in the order they were added (a copy).
     */
    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    /**
     * A lifted finger on the map view of the given size is a tap at the coordinate under it.
     */
    void onTouch(MotionEvent event, int width, int height) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreenLocation(event.getX(), event.getY(), width, height));
        }
    }

    /**
     * Web-mercator ground resolution at the camera's zoom, around the camera target in the view
     * centre, turned by the camera bearing (the bearing points to the top of the view).
     */
    private LatLng fromScreenLocation(float x, float y, int width, int height) {
        LatLng target = cameraPosition.target;
        double cosLat = Math.cos(Math.toRadians(target.latitude));
        double metresPerPixel = 156543.03392 * cosLat / Math.pow(2, cameraPosition.zoom);
        double right = (x - width / 2.0) * metresPerPixel;
        double up = (height / 2.0 - y) * metresPerPixel;
        double bearing = Math.toRadians(cameraPosition.bearing);
        double east = right * Math.cos(bearing) + up * Math.sin(bearing);
        double north = up * Math.cos(bearing) - right * Math.sin(bearing);
        return new LatLng(target.latitude + Math.toDegrees(north / EARTH_RADIUS),
                target.longitude + Math.toDegrees(east / (EARTH_RADIUS * cosLat)));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
