package com.valdelix.macrochip.sj.gps.pro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {

    /**
     * Whether the phone has GPS, which the control screen needs.
     */
    public static boolean isSupport(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }
}
