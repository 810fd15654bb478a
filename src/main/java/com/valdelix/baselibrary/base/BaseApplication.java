package com.valdelix.baselibrary.base;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.fh.lib.DeviceLink;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.model.ConfigureInfo;

import java.io.File;

/**
 * Starts the link to the drone and hands what comes from it to the main thread.
 */
public class BaseApplication extends Application {

    /**
     * Folder of the app's photos and videos, set by initMainSaveFilePath(); no trailing separator.
     */
    public static String SAVE_PATH;

    protected AnalysisListener analysisListener;

    private Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        DeviceLink.start(new DeviceLink.Listener() {
            @Override
            public void onTcpData(final byte[] data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTcpReceiveData(data);
                    }
                });
            }

            @Override
            public void onUdpData(final byte[] data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUdpReceiveData(data);
                    }
                });
            }

            @Override
            public void onNotify(final int code, final byte[] body) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (analysisListener != null) {
                            analysisListener.data(code, body);
                        }
                    }
                });
            }
        }, ConfigureInfo.checkTcp);
    }

    /**
     * Bytes read from the TCP link, on the main thread.
     */
    public void onTcpReceiveData(byte[] data) {
    }

    /**
     * A datagram from the drone, on the main thread.
     */
    public void onUdpReceiveData(byte[] data) {
    }

    public void setAnalysisListener(AnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
    }

    public static boolean isDeviceConnected() {
        return DeviceLink.isConnected();
    }

    /**
     * Creates the folder of the app's photos and videos, named after the app, and sets SAVE_PATH.
     */
    public void initMainSaveFilePath() {
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = Environment.getExternalStorageDirectory();
        }
        File folder = new File(root, getApplicationInfo().loadLabel(getPackageManager()).toString());
        folder.mkdirs();
        SAVE_PATH = folder.getAbsolutePath();
    }

    public void writeTCPCmd(byte[] data) {
        DeviceLink.writeTcp(data);
    }

    public void writeUDPCmd(byte[] data) {
        DeviceLink.writeUdp(data);
    }
}
