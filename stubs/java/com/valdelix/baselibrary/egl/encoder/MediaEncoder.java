/*
 * Stand-in for the base library's MediaCodec encoder (video, and audio when asked), which encodes
 * what the GL recorder draws into an MP4 file. This stand-in writes the frames it is handed to
 * the output file as they come, each as a 4-byte big-endian width, a 4-byte big-endian height and
 * the I420 bytes (the camera link's framing), and calls its listener in the encoder's order:
 * prepared, started, stopped, released. It records no sound.
 */
package com.valdelix.baselibrary.egl.encoder;

import com.valdelix.baselibrary.model.DataPacket;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaEncoder {

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStarted(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);

        void onReleased(MediaEncoder encoder);
    }

    private final String mOutputPath;
    private final MediaEncoderListener mListener;
    private DataOutputStream mOutput;
    private boolean isCapturing = false;

    public MediaEncoder(String outputPath, MediaEncoderListener listener) {
        mOutputPath = outputPath;
        mListener = listener;
    }

    /**
     * Opens the output file, then onPrepared.
     */
    public void prepare() throws IOException {
        synchronized (this) {
            mOutput = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mOutputPath)));
        }
        mListener.onPrepared(this);
    }

    /**
     * Frames are written from now on; onStarted.
     */
    public void startRecording() {
        synchronized (this) {
            isCapturing = true;
        }
        mListener.onStarted(this);
    }

    /**
     * Appends the frame while recording.
     */
    public synchronized void encodeFrame(DataPacket packet) throws IOException {
        if (!isCapturing) {
            return;
        }
        mOutput.writeInt(packet.getWidth());
        mOutput.writeInt(packet.getHeight());
        mOutput.write(packet.getBytes());
    }

    /**
     * No more frames; onStopped, then the file is closed and onReleased.
     */
    public void stopRecording() {
        synchronized (this) {
            isCapturing = false;
        }
        mListener.onStopped(this);
        release();
    }

    private void release() {
        synchronized (this) {
            try {
                mOutput.close();
            } catch (IOException e) {
                // Whatever was written before the failure stays in the file.
            }
        }
        mListener.onReleased(this);
    }
}
