package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The application's context and facts about the app and the phone.
 */
public class AppUtils {

    public static int WIDTH_PIXELS;
    public static int HEIGHT_PIXELS;

    private static Context context;

    /**
     * Keeps the application context and takes the screen size from the display.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WIDTH_PIXELS = metrics.widthPixels;
        HEIGHT_PIXELS = metrics.heightPixels;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
