/*
 * Runs one video recording session at a time on top of the RecordManager singleton. onStartVideo
 * copies the output path, audio, frame rate and the renderer's current filter, zoom and
 * translation into RecordManager, then calls initRecorder. The encoder reports back through
 * mEncoderListener. onPrepared starts recording and marks the session active, and only while the
 * session is active does setFrameBuffer pass frames on, either on each call or from a fixed-rate
 * Timer. At release the output is deleted if setRecodingError was called. Otherwise it is
 * registered in the media database and, when a music path was set, merged with that music on a
 * background thread through FFmpegJni.
 */
package com.valdelix.baselibrary.egl.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.egl.encoder.MediaEncoder;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.helper.PixelHelper;
import com.valdelix.baselibrary.model.DataPacket;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.macrochip.sdk.FFmpegJni;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description: 视频录制管理
 */
public class VideoManager {

    private String TAG = "RendererManager";

    /**
     * Set true in onPrepared and cleared by onStopVideo, onStopped and onReleased. It stops a
     * second onStartVideo and decides whether setFrameBuffer forwards frames.
     */
    private boolean isVideoRecoding = false;
    /**
     * Set by setMergeMusicPath and cleared only after a merge returns 0, so a failed merge leaves
     * it set for the next session.
     */
    private boolean isMergeVideo = false;
    /**
     * Reset at each start, set by setRecodingError and read once in onReleased, which clears it
     * again.
     */
    private boolean isRecdError = false;
    public interface OnMediaListener {
        void onStarted();

        void onStopped();
    }

    private OnMediaListener mOnMediaListener;

    private static VideoManager mInstance;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static VideoManager getInstance() {
        if (mInstance == null) {
            mInstance = new VideoManager();
        }
        return mInstance;
    }

    private VideoManager() {

    }

    /**
     * Does nothing while a session is active. The frameRate and isInsertFrame passed here only
     * configure RecordManager. The timer in setFrameBuffer uses the separate fields set by
     * setFrameRate and setInsertFrame.
     */
    public void onStartVideo(String path, boolean isAudio, int frameRate, boolean isInsertFrame, OnMediaListener listener) {

        if (isVideoRecoding) {
            //当前正在录制
            return;
        } else {
            isRecdError = false;
        }
        mOnMediaListener = listener;
        RecordManager.getInstance().setOutputPath(path);
        RecordManager.getInstance().initThread();
        //插帧操作
        RecordManager.getInstance().setInsertPTS(isInsertFrame);
        RecordManager.getInstance().setFrameRate(frameRate);
        RecordManager.getInstance().setEnableAudioRecording(isAudio);
        RecordManager.getInstance().enableHighDefinition(false);
        RecordManager.getInstance().initFilterType(RendererManager.getInstance().getFilterType());
        RecordManager.getInstance().setZoomScale(RendererManager.getInstance().getZoom(), RendererManager.getInstance().getZoomScale(), RendererManager.getInstance().isPreview());
        RecordManager.getInstance().setTranslation(RendererManager.getInstance().getTranslationX(), RendererManager.getInstance().getTranslationY(), RendererManager.getInstance().isPreview());

        // Called after every setting has been copied into RecordManager. Progress then arrives
        // through the callbacks of mEncoderListener.
        RecordManager.getInstance().initRecorder(PixelHelper.PIXEL_WIDTH, PixelHelper.PIXEL_HEIGHT, mEncoderListener);
    }

    public void onStopVideo() {
        // Clearing the flag first makes the next setFrameBuffer call cancel the frame-repeat timer
        // and drop frames, before the encoder reports that it has stopped.
        isVideoRecoding = false;
        RecordManager.getInstance().stopRecording();
    }

    /**
     * 添加背景音乐
     *
     * @param musicPath 音乐路径
     */
    public void setMergeMusicPath(String musicPath) {
        // Only records the request. The merge itself runs when the encoder is released, using the
        // video path created in onPrepared.
        isMergeVideo = true;
        mMusicPath = musicPath;
    }

    private String mMusicPath;
    private String mVideoBgmPath;

    /**
     * Non-null only while insert-frame mode is repeating frames. setFrameBuffer cancels it once
     * the session ends.
     */
    private Timer mTimer;


    /**
     * 设置滤镜类型
     */
    public void setFilterType(FilterType filterType) {
        RecordManager.getInstance().setFilterType(filterType);
    }

    /**
     * 设置页面缩放
     *
     * @param zoom
     * @param scale
     */
    public void setZoomScale(Zoom zoom, float scale, boolean isPreview) {
        RecordManager.getInstance().setZoomScale(zoom, scale, isPreview);
    }

    /**
     * 设置页面偏移
     *
     * @param translationX
     * @param translationY
     */
    public void setTranslation(float translationX, float translationY, boolean isPreview) {
        RecordManager.getInstance().setTranslation(translationX, translationY, isPreview);
    }

    //帧率
    private int mFrameRate = 25;

    /**
     * Used as the timer divisor in setFrameBuffer, so it must be above zero: 25 gives a period of
     * 1000 / 25 = 40 ms.
     */
    public void setFrameRate(int frameRate) {
        LogUtils.d("setFrameRate", frameRate);
        this.mFrameRate = frameRate;
    }

    //插帧
    private boolean isInsertFrame = false;

    public void setInsertFrame(boolean insertFrame) {
        LogUtils.d("insert", insertFrame);
        this.isInsertFrame = insertFrame;
    }

    private final MediaEncoder.MediaEncoderListener mEncoderListener = new MediaEncoder.MediaEncoderListener() {

        @Override
        public void onPrepared(MediaEncoder encoder) {
            // Only a call that finds no session active starts recording. A later call in the same
            // session just keeps the flag set.
            Log.d(TAG, "录制器准备完成");
            if (!isVideoRecoding) {
                Log.d(TAG, "启动录制，发送EGL上下文");
                RecordManager.getInstance().startRecording(null);
            }
            isVideoRecoding = true;
            if (isMergeVideo) {
                // The no-argument Handler binds to the current thread's Looper, so this callback
                // needs a thread that has one. The merge target path is created one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //创建背景音效视频路径
                        mVideoBgmPath = FileUtils.createVideoFileByGL(BaseApplication.SAVE_PATH);
                    }
                }, 1000);
            }
        }

        @Override
        public void onStarted(MediaEncoder encoder) {
            Log.d(TAG, "录制器开始录制");
            // The caller's listener is posted to the main looper, so it always runs on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mOnMediaListener != null) {
                        mOnMediaListener.onStarted();
                    }
                }
            });
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            Log.d(TAG, "录制器停止录制");

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mOnMediaListener != null) {
                        mOnMediaListener.onStopped();
                    }
                }
            });
            isVideoRecoding = false;

        }

        @Override
        public void onReleased(MediaEncoder encoder) {
            Log.d(TAG, "录制器释放");
            // An error deletes the output and returns early, which skips the database refresh, the
            // merge and the flag reset at the end.
            if (isRecdError) {
                FileUtils.deleteFile(RecordManager.getInstance().getOutputPath());
                isRecdError = false;
                return;
            }
            //刷新数据库
            if (!TextUtils.isEmpty(RecordManager.getInstance().getOutputPath()))
                FileUtils.refreshDatabase(RecordManager.getInstance().getOutputPath());
            //视频添加音效
            if (isMergeVideo) {
                // The merge runs on its own thread, with the paths of the recording that ended
                // here, so a recording started meanwhile keeps its file. On result 0 the merged
                // file is registered and the unmixed recording deleted. On any other result the
                // recording is kept and the merge state is left for the next session.
                final String videoPath = RecordManager.getInstance().getOutputPath();
                // This is null if the one-second delayed task in onPrepared has not run yet.
                final String videoBgmPath = mVideoBgmPath;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        LogUtils.d("开始添加音乐");
                        // mMusicPath is read from the field when the thread runs, unlike the two
                        // captured paths.
                        int result = FFmpegJni.
                                addBgMusic(videoPath,
                                        mMusicPath, videoBgmPath);
                        LogUtils.d("添加音乐完毕", result);
                        if (result == 0) {
                            if (!TextUtils.isEmpty(videoBgmPath))
                                FileUtils.refreshDatabase(videoBgmPath);

                            FileUtils.deleteFile(videoPath);
                            isMergeVideo = false;
                            mMusicPath = null;
                            mVideoBgmPath = null;
                        }
                    }
                }.start();
            }
            isVideoRecoding = false;
        }
    };

    /**
     * Marks the current recording so that onReleased deletes its file instead of keeping it.
     */
    public void setRecodingError() {
        isRecdError = true;
    }

    private DataPacket mDataPacket;

    public void setFrameBuffer(DataPacket packet) {
        // A null packet, or no active session, stops any repeat timer and drops the frame.
        if (packet == null || !isVideoRecoding) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            return;
        }

        // Kept in a field so the timer task always draws the most recent packet.
        mDataPacket = packet;

        // Sizes are updated only when the height is positive. The width is not checked.
        if (mDataPacket.getHeight() > 0) {
            RecordManager.getInstance().setTextureSize(mDataPacket.getWidth(), mDataPacket.getHeight());
            RecordManager.getInstance().setDisplaySize(PixelHelper.PIXEL_WIDTH, PixelHelper.PIXEL_HEIGHT);
        }

        if (isInsertFrame) {//插帧补偿
            // The timer is created once per session. Later calls only replace mDataPacket. For
            // example, at 25 fps the latest packet is drawn every 40 ms, so a slower source has
            // its frames repeated.
            if (mTimer == null) {
                mTimer = new Timer();

                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        RecordManager.getInstance().drawRecorderBuffer(mDataPacket);
                    }
                }, 0, 1000 / mFrameRate);
            }
        } else {
            // Without frame insertion, each packet is drawn exactly once, as it arrives.
            RecordManager.getInstance().drawRecorderBuffer(mDataPacket);
        }
    }
}
