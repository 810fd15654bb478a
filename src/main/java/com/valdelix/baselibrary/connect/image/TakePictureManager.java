package com.valdelix.baselibrary.connect.image;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.util.GlUtils;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Saves the picture the renderer has just drawn as a JPEG. The renderer also hands it the filter,
 * zoom and offset it draws with.
 */
public class TakePictureManager {

    private static final String TAG = "TakePictureManager";

    /**
     * JPEG quality when the renderer asks for the original image, and otherwise.
     */
    private static final int QUALITY_ORIGINAL = 100;
    private static final int QUALITY = 90;

    public interface OnPictureSavedListener {
        /**
         * Called on the GL thread once the file is written.
         */
        void onPictureSaved(File file);
    }

    private static TakePictureManager mInstance;

    public static synchronized TakePictureManager getInstance() {
        if (mInstance == null) {
            mInstance = new TakePictureManager();
        }
        return mInstance;
    }

    private TakePictureManager() {
    }

    private FilterType mFilterType = FilterType.SOURCE;
    private Zoom mZoom = Zoom.CENTER_VARIABLE;
    private float mZoomScale = 1.0f;
    private float mTranslationX;
    private float mTranslationY;

    private OnPictureSavedListener mOnPictureSavedListener;

    /**
     * Listener for the next picture saved; it is told once and then dropped.
     */
    public synchronized void setOnPictureSavedListener(OnPictureSavedListener listener) {
        mOnPictureSavedListener = listener;
    }

    /**
     * Reads the width x height pixels drawn in the current framebuffer and writes them upright to
     * file as a JPEG; an original image is written at full quality. Runs on the GL thread.
     */
    public void saveFrame(File file, int width, int height, boolean original) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GlUtils.checkGlError("glReadPixels");
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        // Rows come bottom first: turning by 180 degrees and mirroring puts the top row first.
        bitmap = BitmapUtils.getFlipBitmap(BitmapUtils.getRotatedBitmap(bitmap, 180));

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, original ? QUALITY_ORIGINAL : QUALITY, out);
        } catch (IOException e) {
            Log.e(TAG, "picture not saved: " + file, e);
            return;
        }
        OnPictureSavedListener listener;
        synchronized (this) {
            listener = mOnPictureSavedListener;
            mOnPictureSavedListener = null;
        }
        if (listener != null) {
            listener.onPictureSaved(file);
        }
    }

    public void setFilterType(FilterType type) {
        mFilterType = type;
    }

    public void setZoomScale(Zoom zoom, float scale) {
        mZoom = zoom;
        mZoomScale = scale;
    }

    public void setTranslation(float translationX, float translationY) {
        mTranslationX = translationX;
        mTranslationY = translationY;
    }
}
