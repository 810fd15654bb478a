package com.valdelix.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

import com.fh.lib.DeviceLink;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.listeners.OnHandleListener;
import com.valdelix.baselibrary.model.PhotographHandle;

/**
 * Actions the camera module carries out.
 */
public class FunctionUtils {

    /**
     * Takes a photo with the camera module: onStart, then the capture into BaseApplication.SAVE_PATH,
     * then onComplete (the file announced to the media store) or onFall; all on the main thread.
     */
    public static void photograph(PhotographHandle handle, final OnHandleListener listener) {
        switch (handle) {
            case SYNC_4K:
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                DeviceLink.capture4K(BaseApplication.SAVE_PATH, new DeviceLink.CaptureListener() {
                    @Override
                    public void onResult(final boolean ok, final String path) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (ok) {
                                    FileUtils.refreshDatabase(path);
                                    listener.onComplete();
                                } else {
                                    listener.onFall();
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Runs r now on the main thread, or posts it there from another thread.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
