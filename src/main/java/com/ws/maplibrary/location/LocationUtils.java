/*
 * Wraps the platform LocationManager for GPS-only positioning and adds a distance helper. The
 * constructor fetches the service once, and the instance methods share it to read the last fix or
 * to start and stop updates. The static distance method stands alone and needs no instance.
 */
package com.ws.maplibrary.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/**
 * 类功能:定位工具类。<p>
 */
public class LocationUtils {
    private LocationManager locationManager;

    public LocationUtils(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context
                .LOCATION_SERVICE);
    }

    //获取最近定位数据
    public Location getLastKnownLocation() {
        //获取最近位置信息
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void setLocationListener(android.location.LocationListener locationListener) {
        // Requests a GPS update at most every 1000 ms with a 0 m minimum move, so even a
        // stationary device keeps reporting.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
                locationListener);

    }

    /**
     * Only stops updates if given the same listener instance that was passed to
     * setLocationListener.
     */
    public void removeLocationListener(android.location.LocationListener locationListener) {
        locationManager.removeUpdates(locationListener);
    }


    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * @param lng1 经度1
     * @param lat1 纬度1
     * @param lng2 经度2
     * @param lat2 纬度2
     * @return 返回距离 单位：M
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Parameters arrive longitude first, but LatLng takes latitude first, so each pair is
        // swapped here.
        return SphericalUtil.computeDistanceBetween(new LatLng(lat1, lng1), new LatLng
                (lat2, lng2));
    }

    private static double rad(double degree) {
        // Converts degrees to radians, e.g. 180 gives π.
        return degree * Math.PI / 180.0;
    }
}
