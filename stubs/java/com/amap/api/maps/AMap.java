/*
 * Stand-in for the AMap (Gaode) 3D map SDK's map object, com.amap.api.maps.AMap. Nothing is drawn
 * and nothing goes to the network: the map keeps its markers, polylines, circles, camera, map type
 * and my-location in memory. Taps on its TextureMapView are projected around the camera target.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final double EARTH_RADIUS = 6378137.0;

    private int mapType = MAP_TYPE_NORMAL;
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle;
    // The SDK opens on Beijing at zoom 10 until the camera is moved.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private LocationSource locationSource;
    private Location myLocation;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMapTouchListener onMapTouchListener;

    private final LocationSource.OnLocationChangedListener locationChangedListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The default my-location mode follows the fix: the camera moves onto it,
                    // keeping zoom, tilt and bearing.
                    myLocation = location;
                    cameraPosition = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                            cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
                }
            };

    AMap() {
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

    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        this.myLocationStyle = myLocationStyle;
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        cameraPosition = cameraUpdate.apply(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    /**
     * Turning the location layer on activates the location source with the map's listener;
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

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener onMapLoadedListener) {
        this.onMapLoadedListener = onMapLoadedListener;
    }

    public void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) {
        this.onMapTouchListener = onMapTouchListener;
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

    void onLoaded() {
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    /**
     * A touch on the map view of the given size: the touch listener gets every event; a lifted
     * finger is a tap at the coordinate under it.
     */
    void onTouch(MotionEvent event, int width, int height) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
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

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }
}
