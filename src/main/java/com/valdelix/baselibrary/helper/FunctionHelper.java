package com.valdelix.baselibrary.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fh.lib.DeviceLink;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.connect.image.TakePictureManager;
import com.valdelix.baselibrary.egl.manager.RendererManager;
import com.valdelix.baselibrary.egl.manager.VideoManager;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.utils.FileUtils;

import java.io.File;

/**
 * The video screen's functions: VR, flip, photo and recording.
 */
public class FunctionHelper {

    /**
     * Turns the VR split of the picture on if it is off, off if it is on, and says which.
     */
    public static void switchVRMode(Activity activity, OnSwitchVRModeListener listener) {
        boolean open = !RendererManager.getInstance().isVR();
        RendererManager.getInstance().switchVR(open);
        if (open) {
            listener.onOpen();
        } else {
            listener.onClose();
        }
    }

    /**
     * Has the camera module turn the picture by 180 degrees (or back): onStart now, onEnd on the
     * main thread after ms milliseconds.
     */
    public static void switchRev(final OnRevListener listener, int ms) {
        listener.onStart();
        DeviceLink.setRev(!DeviceLink.isRev());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onEnd();
            }
        }, ms);
    }

    /**
     * Saves the next frame drawn as a JPEG in BaseApplication.SAVE_PATH. Once it is written, on
     * the main thread: the file is announced to the media store, a BaseFilterActivity shows its
     * flash (unless turned off), and onSuccess is called.
     */
    public static void photograph(final Activity activity, final OnPhotographListener listener) {
        File picture = new File(FileUtils.createPhotoFile(BaseApplication.SAVE_PATH));
        TakePictureManager.getInstance().setOnPictureSavedListener(new TakePictureManager.OnPictureSavedListener() {
            @Override
            public void onPictureSaved(final File file) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.refreshDatabase(file.getAbsolutePath());
                        if (activity instanceof BaseFilterActivity) {
                            ((BaseFilterActivity) activity).showPhotoAnimation();
                        }
                        listener.onSuccess();
                    }
                });
            }
        });
        RendererManager.getInstance().callTakePicture(picture);
    }

    /**
     * start: records the frames into a new video file in BaseApplication.SAVE_PATH (25 frames/s and
     * sound if withAudio are handed to the recorder); otherwise stops the recording. The listener of the start hears
     * onStart and, after the stop, onStop, on the main thread.
     */
    public static void recordByGL(Activity activity, boolean start, boolean withAudio, final OnRecordListener listener) {
        if (start) {
            VideoManager.getInstance().onStartVideo(FileUtils.createVideoFileByGL(BaseApplication.SAVE_PATH),
                    withAudio, 25, false, new VideoManager.OnMediaListener() {
                        @Override
                        public void onStarted() {
                            listener.onStart();
                        }

                        @Override
                        public void onStopped() {
                            listener.onStop();
                        }
                    });
        } else {
            VideoManager.getInstance().onStopVideo();
        }
    }
}
