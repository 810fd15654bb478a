package com.valdelix.macrochip.sj.gps.pro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last known position of each plane flown, for the seek-plane map. Four slots, indexes 1 to
 * 4: the control screen saves into the current slot and moves to the next one (wrapping from 4 to
 * 1) when a flight session ends, so the last four planes are kept.
 */
public class SharedPreferencesUtils {

    private static String SP_NAME = "plane_location";

    private static String PLANE_INDEX = "plane_index";
    private static String LONGITUDE = "longitude_";
    private static String LATITUDE = "latitude_";
    private static String TIME = "time_";

    private SharedPreferences sharedPreferences;

    public SharedPreferencesUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public int getPlaneIndex() {
        return sharedPreferences.getInt(PLANE_INDEX, 1);
    }

    public boolean nextPlaneIndex() {
        int index = getPlaneIndex() % 4 + 1;
        return sharedPreferences.edit().putInt(PLANE_INDEX, index).commit();
    }

    /**
     * Keeps the position (full double precision) and the current time in the current slot.
     */
    public boolean savePlaneLastLocation(double lon, double lat) {
        int index = getPlaneIndex();
        return sharedPreferences.edit()
                .putLong(LONGITUDE + index, Double.doubleToLongBits(lon))
                .putLong(LATITUDE + index, Double.doubleToLongBits(lat))
                .putLong(TIME + index, System.currentTimeMillis())
                .commit();
    }

    /**
     * The saved position of the slot as {lon, lat}, or null when nothing was saved there.
     */
    public double[] getPlaneLastLocation(int index) {
        if (!sharedPreferences.contains(TIME + index)) {
            return null;
        }
        return new double[]{Double.longBitsToDouble(sharedPreferences.getLong(LONGITUDE + index, 0)),
                Double.longBitsToDouble(sharedPreferences.getLong(LATITUDE + index, 0))};
    }

    /**
     * When the slot's position was saved, in milliseconds since 1970.
     */
    public long getPlaneLastTime(int index) {
        return sharedPreferences.getLong(TIME + index, 0);
    }
}
