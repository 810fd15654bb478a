package com.valdelix.macrochip.sj.gps.pro.utils;

import android.content.Context;

import com.valdelix.macrochip.sdk.JNIManage;

import java.io.File;

/**
 * Hand gesture detection setup.
 */
public class HandRecUtils {

    /**
     * Makes the hand-model folder under the app's files and hands its path to the detector.
     */
    public static void initHandFile(Context context) {
        File dir = new File(context.getFilesDir(), "hand");
        dir.mkdirs();
        JNIManage.initHandFilePath(dir.getAbsolutePath());
    }
}
