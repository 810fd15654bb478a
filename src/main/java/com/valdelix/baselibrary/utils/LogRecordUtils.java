package com.valdelix.baselibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log files: one per start of the app, in the log folder, named after the app and the
 * time it started; each line is "yyyy-MM-dd HH:mm:ss : text". Uses the context kept by
 * AppUtils.init.
 */
public class LogRecordUtils {

    private static Context logContext;
    private static File logFile;

    /**
     * The folder that holds the log files.
     */
    public static File getLogDir() {
        Context context = AppUtils.getContext();
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        dir.mkdirs();
        return dir;
    }

    public static synchronized void addLog(String text) {
        Context context = AppUtils.getContext();
        if (logFile == null || logContext != context) {
            // A new application object is a new run of the app: a new file.
            logContext = context;
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            String start = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            logFile = new File(getLogDir(), appName + "_" + start + ".txt");
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            writer.write(time + " : " + text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
