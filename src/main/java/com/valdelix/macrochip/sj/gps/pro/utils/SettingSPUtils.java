/*
 * Stores four flight settings in a private SharedPreferences file, keeping a separate copy for
 * each drone type. Every key is MyApplication.DRONE_TYPE, an underscore and the setting name. The
 * drone type is read at each call, so changing it switches to that type's values; for example,
 * type 2 stores the distance under "2_distance". Getters return the defaults below until a value
 * is saved for the current type.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;

/**
 * 设置项（按航拍机类型分别保存）：
 * 1. 新手模式
 * 2. 最远距离
 * 3. 飞行高度
 * 4. 返航高度
 */
public class SettingSPUtils {

    private static String SP_NAME = "fly_param";

    /**
     * Defaults returned while nothing is stored yet for the current drone type.
     */
    public static final int DEFAULT_DISTANCE = 15;
    public static final int DEFAULT_FLY_ALTITUDE = 30;
    public static final int DEFAULT_RETURN_ALTITUDE = 25;
    private static final boolean DEFAULT_NOVICE = true;

    private static String NOVICE = "novice";
    private static String DISTANCE = "distance";
    private static String FLY_ALTITUDE = "fly_altitude";
    private static String RETURN_ALTITUDE = "return_altitude";

    private SharedPreferences sharedPreferences;

    public SettingSPUtils(Context context) {
        sharedPreferences =  context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean setNovice(boolean novice) {
        String key = MyApplication.DRONE_TYPE + "_" +NOVICE;
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // returned to the caller.
        return sharedPreferences.edit().putBoolean(key, novice).commit();
    }

    public boolean isNovice() {
        String key = MyApplication.DRONE_TYPE + "_" +NOVICE;
        return sharedPreferences.getBoolean(key, DEFAULT_NOVICE);
    }

    public boolean setDistance(int distance) {
        String key = MyApplication.DRONE_TYPE + "_" +DISTANCE;
        return sharedPreferences.edit().putInt(key, distance).commit();

    }

    public int getDistance() {
        String key = MyApplication.DRONE_TYPE + "_" +DISTANCE;
        return sharedPreferences.getInt(key, DEFAULT_DISTANCE);
    }

    public boolean setFlyAltitude(int altitude) {
        String key = MyApplication.DRONE_TYPE + "_" +FLY_ALTITUDE;
        return sharedPreferences.edit().putInt(key, altitude).commit();

    }

    public int getFlyAltitude() {
        String key = MyApplication.DRONE_TYPE + "_" +FLY_ALTITUDE;
        return sharedPreferences.getInt(key, DEFAULT_FLY_ALTITUDE);
    }

    public boolean setReturnAltitude(int altitude) {
        String key = MyApplication.DRONE_TYPE + "_" +RETURN_ALTITUDE;
        return sharedPreferences.edit().putInt(key, altitude).commit();

    }

    public int getReturnAltitude() {
        String key = MyApplication.DRONE_TYPE + "_" +RETURN_ALTITUDE;
        return sharedPreferences.getInt(key, DEFAULT_RETURN_ALTITUDE);
    }


}
