package com.valdelix.baselibrary.egl.manager;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.baselibrary.egl.util.Zoom;

import java.io.File;

/**
 * The renderer of the video screen in use (set by BaseFilterActivity), its state, and the entry
 * for VR and taking a picture.
 */
public class RendererManager {

    private static RendererManager mInstance;

    public static synchronized RendererManager getInstance() {
        if (mInstance == null) {
            mInstance = new RendererManager();
        }
        return mInstance;
    }

    private RendererManager() {
    }

    private volatile SurfaceRenderer mRenderer;
    private boolean isVR = false;

    /**
     * Makes renderer the one in use; a new renderer starts with VR off.
     */
    public void setRenderer(SurfaceRenderer renderer) {
        mRenderer = renderer;
        isVR = false;
    }

    /**
     * Forgets renderer if it is still the one in use (a screen going away after its successor
     * came keeps the successor's).
     */
    public void removeRenderer(SurfaceRenderer renderer) {
        if (mRenderer == renderer) {
            mRenderer = null;
            isVR = false;
        }
    }

    public SurfaceRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * Draws the picture split in two for VR glasses (true) or whole.
     */
    public void switchVR(boolean open) {
        isVR = open;
        mRenderer.switchVR(open);
    }

    public boolean isVR() {
        return isVR;
    }

    /**
     * The next frame drawn is saved as a JPEG in file (see TakePictureManager).
     */
    public void callTakePicture(File file) {
        mRenderer.callTakePicture(file);
    }

    public FilterType getFilterType() {
        return mRenderer.getFilterType();
    }

    public Zoom getZoom() {
        return mRenderer.getZoom();
    }

    public float getZoomScale() {
        return mRenderer.getZoomScale();
    }

    public boolean isPreview() {
        return mRenderer.isPreview();
    }

    public float getTranslationX() {
        return mRenderer.getTranslationX();
    }

    public float getTranslationY() {
        return mRenderer.getTranslationY();
    }
}
