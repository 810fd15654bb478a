package com.ws.maplibrary.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Region checks that pick the map engine.
 */
public class RegionUtils {

    /**
     * Whether the point lies in the box around China where maps use GCJ-02.
     */
    public static boolean isCh(Context context, double lat, double lng) {
        return !CoordinateTransformUtil.outOfChina(lng, lat);
    }

    /**
     * Whether the phone's language is Chinese.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage());
    }
}
