package com.valdelix.baselibrary.base;

import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fh.lib.DeviceLink;
import com.valdelix.baselibrary.egl.manager.RendererManager;
import com.valdelix.baselibrary.egl.manager.VideoManager;
import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.baselibrary.model.DataPacket;

/**
 * A screen over the live video: its content lies in mLayout above a GLSurfaceView that the
 * SurfaceRenderer draws the camera module's frames in. While the screen is in front, each frame
 * goes to the renderer, to the recorder (VideoManager) and, when output is on, to onUpdateFrame;
 * the camera module's callbacks go to onCbData.
 */
public class BaseFilterActivity extends BaseActivity implements DeviceLink.VideoListener {

    private static final int PHOTO_FLASH_MS = 300;

    /**
     * The content view: the video view first, then the layout given to setContentView.
     */
    protected FrameLayout mLayout;

    private GLSurfaceView mGLSurfaceView;
    private SurfaceRenderer mRenderer;

    private boolean isShowPhotoAnimation = true;
    private volatile boolean isOutputVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new FrameLayout(this);
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setEGLContextClientVersion(2);
        mRenderer = new SurfaceRenderer();
        mGLSurfaceView.setRenderer(mRenderer);
        // Drawn when a frame has come (onFrame asks), not over and over.
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RendererManager.getInstance().setRenderer(mRenderer);
        super.setContentView(mLayout);
    }

    /**
     * Inflates the layout into mLayout, above the video.
     */
    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, mLayout, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
        DeviceLink.setVideoListener(this);
    }

    @Override
    protected void onPause() {
        DeviceLink.setVideoListener(null);
        mGLSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        RendererManager.getInstance().removeRenderer(mRenderer);
        super.onDestroy();
    }

    /**
     * A frame from the camera module (video thread).
     */
    @Override
    public void onFrame(byte[] i420, int width, int height) {
        DataPacket packet = new DataPacket(i420, width, height);
        mRenderer.setFrameBuffer(packet, width, height);
        mGLSurfaceView.requestRender();
        VideoManager.getInstance().setFrameBuffer(packet);
        if (isOutputVideo) {
            onUpdateFrame(i420, width, height);
        }
    }

    /**
     * A callback of the camera module (video thread): 5 the first video came, 2 the stream info
     * text. Nothing here; screens override it.
     */
    @Override
    public void onCbData(int type, byte[] data, int len) {
    }

    /**
     * Each frame (I420) on the video thread while setOutputVideo(true). Nothing here; screens
     * override it.
     */
    public void onUpdateFrame(byte[] data, int width, int height) {
    }

    /**
     * Whether onUpdateFrame gets the frames; off at first.
     */
    public void setOutputVideo(boolean output) {
        isOutputVideo = output;
    }

    /**
     * Whether a photo shows the white flash over the screen; on at first. May be called before
     * onCreate.
     */
    public void setShowPhotoAnimation(boolean show) {
        isShowPhotoAnimation = show;
    }

    /**
     * The photo flash: a white layer over the screen fading out, unless turned off. Main thread.
     */
    public void showPhotoAnimation() {
        if (!isShowPhotoAnimation) {
            return;
        }
        final View flash = new View(this);
        flash.setBackgroundColor(Color.WHITE);
        mLayout.addView(flash, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flash.animate().alpha(0f).setDuration(PHOTO_FLASH_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                mLayout.removeView(flash);
            }
        });
    }
}
