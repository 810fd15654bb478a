package com.valdelix.macrochip.sj.gps.pro.thread;

import android.os.Handler;

import com.valdelix.macrochip.sdk.JNIManage;

/**
 * Runs the native hand gesture detector on the newest video frame, each frame once. A gesture
 * seen on two frames in a row is acted on once: a photo gesture posts the countdown message, a
 * record gesture posts the record message. Detection then pauses until the handler resumes it
 * with setAction(true) and resets the hands to -1.
 */
public class DetectorHandThread extends Thread {

    private static final int HAND_RECORD = 0;
    private static final int HAND_PHOTO = 1;

    public static final int NOTIFY_HAND_PHOTO = 180501;
    public static final int NOTIFY_HAND_RECORD = 180502;

    private Handler callBackHandler;

    private byte[] yuvData;
    private int yuvWidth, yuvHeight;

    private volatile boolean recording;
    private volatile boolean action = true;
    private volatile boolean run = true;

    private volatile int nowHand = -1;
    private volatile int lastHand = -1;

    public DetectorHandThread(Handler handler) {
        this.callBackHandler = handler;
    }

    @Override
    public void run() {
        super.run();
        while (run) {
            byte[] frame;
            int width, height;
            synchronized (this) {
                frame = yuvData;
                width = yuvWidth;
                height = yuvHeight;
                if (action) {
                    // The frame is taken, so it is not detected twice.
                    yuvData = null;
                }
            }
            if (!action || frame == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            int hand = JNIManage.detectorHand(width, height, frame, true);
            lastHand = nowHand;
            nowHand = hand;
            if (hand != lastHand || !action) {
                continue;
            }
            int what;
            if (hand == HAND_PHOTO && !recording) {
                what = NOTIFY_HAND_PHOTO;
            } else if (hand == HAND_RECORD) {
                what = NOTIFY_HAND_RECORD;
            } else {
                continue;
            }
            // Paused, and the acted-on gesture forgotten here too, so a frame detected before
            // the handler's own reset cannot act a second time.
            action = false;
            nowHand = -1;
            lastHand = -1;
            callBackHandler.sendEmptyMessage(what);
        }
    }

    public synchronized void setYuvInfo(byte[] yuvData, int width, int height) {
        this.yuvData = yuvData;
        this.yuvWidth = width;
        this.yuvHeight = height;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public void setNowHand(int nowHand) {
        this.nowHand = nowHand;
    }

    public void setLastHand(int lastHand) {
        this.lastHand = lastHand;
    }

    public void cancel() {
        run = false;
    }
}
