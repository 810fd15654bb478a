/*
 * Runs a native tracker on the latest video frame and reports to a Handler. A producer passes a
 * frame in with setYuvInfo. The loop, which keeps polling while no frame is pending, feeds it to
 * JNIManage.setYUVData. It posts TRACK_LOSE when that call returns true and turns follow off. It
 * then posts the result box and the time taken, and clears the frame so it waits for the next one.
 * setFollowData supplies a target box and turns follow on.
 */
package com.valdelix.macrochip.sj.gps.pro.thread;

import android.os.Handler;
import android.os.Message;

import com.valdelix.macrochip.sdk.JNIManage;

public class TrackThread extends Thread{
    /**
     * These are message codes in msg.what. TRACK_RESULT carries an int[4] box, and TRACK_TIME
     * carries the elapsed milliseconds as a Long.
     */
    public static final int TRACK_LOSE = 180600;
    public static final int TRACK_RESULT = 180601;
    public static final int TRACK_TIME = 180602;

    private Handler callBackHandler;

    /**
     * Volatile so the loop sees frames set from another thread, and sees the null it writes back
     * itself.
     */
    private volatile byte[] nowYuvData;

    private int yuvWidth, yuvHeight;

    private int[] resultRect = new int[4];
    private int[] followData = new int[4];

    private volatile boolean follow;

    private volatile boolean run = true;


    public TrackThread(Handler handler) {
        this.callBackHandler = handler;
    }

    @Override
    public void run() {
        super.run();
        while (run) {
            if (nowYuvData != null) {
                long startTime = System.currentTimeMillis();
                if (JNIManage.setYUVData(nowYuvData, yuvWidth, yuvHeight, resultRect,follow,followData)) {
                    follow = false;
                    callBackHandler.sendEmptyMessage(TRACK_LOSE);
                }
                Message msg = new Message();
                // The native call fills resultRect; each TRACK_RESULT message carries a copy, so
                // the next call does not change a box the handler is still reading.
                msg.obj = resultRect.clone();
                msg.what = TRACK_RESULT;
                callBackHandler.sendMessage(msg);
                msg = new Message();
                // The time covers the span from before the native call until after the result
                // message is posted.
                msg.obj = System.currentTimeMillis() - startTime;
                msg.what = TRACK_TIME;
                callBackHandler.sendMessage(msg);
                nowYuvData = null;
            }
        }
    }

    public void setYuvInfo(byte[] yuvData,int width,int height){
        nowYuvData = yuvData;
        yuvWidth = width;
        yuvHeight = height;
    }

    public void setFollowData(int[] rects) {
        // The box is stored before follow is set, so the native call reads the new box when it
        // sees follow as true.
        followData = rects;
        follow = true;
    }

    public void setFollow(boolean f){
        follow = f;
    }

    public void cancel() {
        // The loop exits after finishing its current pass.
        run = false;
    }

}
