/*
 * All output hangs on one static switch, off until setShowLog(true), and goes out under a single
 * tag. The methods i, d and e join their arguments with spaces, while print writes its text as
 * given.
 */
package com.valdelix.baselibrary.utils;

import android.util.Log;

/**
 * Debug output to the system log, shown only when switched on.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    private static boolean showLog;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void i(Object... values) {
        if (showLog) {
            Log.i(TAG, join(values));
        }
    }

    public static void d(Object... values) {
        if (showLog) {
            Log.d(TAG, join(values));
        }
    }

    public static void e(Object... values) {
        if (showLog) {
            Log.e(TAG, join(values));
        }
    }

    public static void print(String text) {
        if (showLog) {
            Log.i(TAG, text);
        }
    }

    /**
     * Each value goes through StringBuilder.append, so null shows as "null" and no arguments give
     * "". Example: join("fps", 25) gives "fps 25".
     */
    private static String join(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
