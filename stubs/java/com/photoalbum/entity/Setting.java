/*
 * Stand-in for the photo album library's settings (com.photoalbum): init keeps what the app
 * hands it, for the album to read.
 */
package com.photoalbum.entity;

import java.util.Locale;

public class Setting {

    public static Locale locale;
    public static String title;
    public static String folder;
    public static boolean selectMode;
    public static boolean showVideo;

    public static void init(Locale locale, String title, String folder, boolean selectMode, boolean showVideo) {
        Setting.locale = locale;
        Setting.title = title;
        Setting.folder = folder;
        Setting.selectMode = selectMode;
        Setting.showVideo = showVideo;
    }
}
