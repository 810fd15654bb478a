package com.valdelix.baselibrary.egl.filter.color;

import android.opengl.GLES20;

import com.valdelix.baselibrary.egl.filter.base.GlFilter;

/**
 * Last pass: draws a texture on the screen, whole or twice side by side for VR glasses.
 */
public class DisplayFilter extends GlFilter {

    public DisplayFilter() {
        super(TEXTURE_SHADER, new String[]{"uTexture"}, true);
    }

    /**
     * Draws the texture over the viewport the caller has set.
     */
    public void drawFrame(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw(new int[]{texture});
    }

    /**
     * Draws the texture twice, once in each half of the view.
     */
    public void drawFrameSplit(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int half = mDisplayWidth / 2;
        GLES20.glViewport(0, 0, half, mDisplayHeight);
        draw(new int[]{texture});
        GLES20.glViewport(half, 0, half, mDisplayHeight);
        draw(new int[]{texture});
    }
}
