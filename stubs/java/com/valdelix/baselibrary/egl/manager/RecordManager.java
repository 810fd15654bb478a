/*
 * Stand-in for the base library's GL/MediaCodec recorder, which draws each frame with the
 * recording's filter, zoom and offset on its own render thread and encodes it into an MP4 file.
 * This stand-in keeps those settings, and hands the frames as they come to its MediaEncoder
 * stand-in, which writes them to the output file (see MediaEncoder). Everything runs on the
 * caller's thread: initRecorder prepares (onPrepared), startRecording starts (onStarted),
 * stopRecording stops (onStopped, then onReleased).
 */
package com.valdelix.baselibrary.egl.manager;

import android.opengl.EGLContext;
import android.util.Log;

import com.valdelix.baselibrary.egl.encoder.MediaEncoder;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.model.DataPacket;

import java.io.IOException;

public class RecordManager {

    private static final String TAG = "RecordManager";

    private static RecordManager mInstance;

    public static synchronized RecordManager getInstance() {
        if (mInstance == null) {
            mInstance = new RecordManager();
        }
        return mInstance;
    }

    private RecordManager() {
    }

    private String mOutputPath;
    private boolean isInsertPTS;
    private int mFrameRate;
    private boolean isEnableAudio;
    private boolean isHighDefinition;
    private FilterType mFilterType = FilterType.SOURCE;
    private Zoom mZoom = Zoom.CENTER_VARIABLE;
    private float mZoomScale = 1.0f;
    private boolean isPreview;
    private float mTranslationX;
    private float mTranslationY;
    private int mTextureWidth;
    private int mTextureHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;

    private volatile MediaEncoder mEncoder;

    public void setOutputPath(String path) {
        mOutputPath = path;
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    /**
     * The real recorder starts its render thread here; this one writes on the caller's thread and
     * has none to start.
     */
    public void initThread() {
    }

    public void setInsertPTS(boolean insert) {
        isInsertPTS = insert;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public void setEnableAudioRecording(boolean enable) {
        isEnableAudio = enable;
    }

    public void enableHighDefinition(boolean enable) {
        isHighDefinition = enable;
    }

    public void initFilterType(FilterType type) {
        mFilterType = type;
    }

    public void setFilterType(FilterType type) {
        mFilterType = type;
    }

    public void setZoomScale(Zoom zoom, float scale, boolean isPreview) {
        mZoom = zoom;
        mZoomScale = scale;
        this.isPreview = isPreview;
    }

    public void setTranslation(float translationX, float translationY, boolean isPreview) {
        mTranslationX = translationX;
        mTranslationY = translationY;
        this.isPreview = isPreview;
    }

    /**
     * Size of the frames handed in.
     */
    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    /**
     * Size of the video.
     */
    public void setDisplaySize(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    /**
     * Makes the encoder for the output path and prepares it; onPrepared comes from here. When the
     * file can't be opened, nothing is reported and nothing is recorded.
     */
    public void initRecorder(int width, int height, MediaEncoder.MediaEncoderListener listener) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        MediaEncoder encoder = new MediaEncoder(mOutputPath, listener);
        mEncoder = encoder;
        try {
            encoder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "can't open " + mOutputPath, e);
            mEncoder = null;
        }
    }

    /**
     * Starts writing frames; onStarted. The sharedContext the real recorder draws with is not used.
     */
    public void startRecording(EGLContext sharedContext) {
        mEncoder.startRecording();
    }

    /**
     * Writes the frame. A write that fails marks the recording as failed (VideoManager deletes
     * the file when it is released) and ends the writing.
     */
    public void drawRecorderBuffer(DataPacket packet) {
        MediaEncoder encoder = mEncoder;
        if (encoder == null) {
            return;
        }
        try {
            encoder.encodeFrame(packet);
        } catch (IOException e) {
            Log.e(TAG, "frame not written to " + mOutputPath, e);
            VideoManager.getInstance().setRecodingError();
            mEncoder = null;
            encoder.stopRecording();
        }
    }

    /**
     * Stops the recording: onStopped, then onReleased.
     */
    public void stopRecording() {
        MediaEncoder encoder = mEncoder;
        if (encoder == null) {
            return;
        }
        mEncoder = null;
        encoder.stopRecording();
    }
}
