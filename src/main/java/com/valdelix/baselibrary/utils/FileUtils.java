package com.valdelix.baselibrary.utils;

import android.media.MediaScannerConnection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of the photo and video files, and telling the media store about them.
 */
public class FileUtils {

    /**
     * @return the path of a new video file (VID_date_time.mp4) in dir; dir is made if missing
     */
    public static String createVideoFileByGL(String dir) {
        return createFile(dir, "VID_", ".mp4");
    }

    /**
     * @return the path of a new photo file (IMG_date_time.jpg) in dir; dir is made if missing
     */
    public static String createPhotoFile(String dir) {
        return createFile(dir, "IMG_", ".jpg");
    }

    private static String createFile(String dir, String prefix, String suffix) {
        File folder = new File(dir);
        folder.mkdirs();
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + suffix;
        return new File(folder, name).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Announces the file to the media store, so galleries see it.
     */
    public static void refreshDatabase(String path) {
        MediaScannerConnection.scanFile(AppUtils.getContext(), new String[]{path}, null, null);
    }
}
