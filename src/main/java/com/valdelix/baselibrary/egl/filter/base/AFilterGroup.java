package com.valdelix.baselibrary.egl.filter.base;

import android.opengl.GLES20;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.util.GlUtils;
import com.valdelix.baselibrary.egl.util.Zoom;

/**
 * The real-time filter pass between the data filter and the display: draws the picture with the
 * chosen filter, zoom and offset into a texture the size of the view.
 */
public class AFilterGroup extends GlFilter {

    /**
     * SOURCE: the picture as it is.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    private FilterType mFilterType = FilterType.SOURCE;

    private final int[] mFrameBuffer = new int[1];
    private final int[] mFrameTexture = new int[1];
    private int mFrameBufferWidth;
    private int mFrameBufferHeight;

    public AFilterGroup() {
        super(FRAGMENT_SHADER, new String[]{"uTexture"}, false);
    }

    /**
     * @return the filtered texture
     */
    public int drawFrameBuffer(int texture) {
        // The view's size comes again with every new GL surface, so the framebuffer follows it.
        if (mFrameBufferWidth != mDisplayWidth || mFrameBufferHeight != mDisplayHeight) {
            GlUtils.deleteFrameBuffer(mFrameBuffer, mFrameTexture);
            GlUtils.createFrameBuffer(mDisplayWidth, mDisplayHeight, mFrameBuffer, mFrameTexture);
            mFrameBufferWidth = mDisplayWidth;
            mFrameBufferHeight = mDisplayHeight;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glViewport(0, 0, mDisplayWidth, mDisplayHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw(new int[]{texture});
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFrameTexture[0];
    }

    /**
     * SOURCE is the one filter there is; it draws the picture unchanged.
     */
    public void changeFilter(FilterType type) {
        mFilterType = type;
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    /**
     * Zoom; CENTER_VARIABLE, the one kind there is, scales about the centre.
     */
    public void changeZoomScale(Zoom zoom, float scale) {
        mScale = scale;
    }

    /**
     * Offset, in units of half the view.
     */
    public void changeTranslation(float translationX, float translationY) {
        mTranslationX = translationX;
        mTranslationY = translationY;
    }

    @Override
    public void release() {
        super.release();
        GlUtils.deleteFrameBuffer(mFrameBuffer, mFrameTexture);
        mFrameBufferWidth = 0;
        mFrameBufferHeight = 0;
    }
}
