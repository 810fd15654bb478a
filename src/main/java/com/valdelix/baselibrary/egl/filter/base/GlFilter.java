package com.valdelix.baselibrary.egl.filter.base;

import android.opengl.GLES20;

import com.valdelix.baselibrary.egl.util.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One shader pass: draws textures on a rectangle covering the viewport, scaled about the centre
 * and moved by an offset. Made on the GL thread; draw runs there too.
 */
public abstract class GlFilter {

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform vec2 uScale;\n"
            + "uniform vec2 uTranslation;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(aPosition.xy * uScale + uTranslation, 0.0, 1.0);\n"
            + "    vTexCoord = aTexCoord;\n"
            + "}\n";

    /**
     * One texture, uTexture, drawn as it is.
     */
    protected static final String TEXTURE_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture row 0 at the bottom of the viewport, which is row 0 of a framebuffer: a frame's top
     * row stays row 0 from pass to pass.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Texture row 0 at the top of the viewport, for drawing on the screen upright.
     */
    private static final float[] TEX_COORDS_UPRIGHT = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final FloatBuffer mPositions;
    private final FloatBuffer mTexCoords;

    private final int mProgram;
    private final int mPositionHandle;
    private final int mTexCoordHandle;
    private final int mScaleHandle;
    private final int mTranslationHandle;
    private final int[] mSamplerHandles;

    private final int[] mFrameBuffer = new int[1];
    private final int[] mFrameTexture = new int[1];
    private int mFrameBufferWidth;
    private int mFrameBufferHeight;

    protected int mInputWidth;
    protected int mInputHeight;
    protected int mDisplayWidth;
    protected int mDisplayHeight;

    /**
     * Zoom factor about the centre, 1 for none.
     */
    protected float mScale = 1.0f;
    /**
     * Offset in viewport units: 1 moves the picture by half the viewport.
     */
    protected float mTranslationX;
    protected float mTranslationY;

    /**
     * @param fragmentShader reads vTexCoord and the samplers
     * @param samplers       names of the fragment shader's samplers, one per texture drawn
     * @param upright        true for a pass that draws on the screen
     */
    protected GlFilter(String fragmentShader, String[] samplers, boolean upright) {
        mPositions = toBuffer(POSITIONS);
        mTexCoords = toBuffer(upright ? TEX_COORDS_UPRIGHT : TEX_COORDS);
        mProgram = GlUtils.createProgram(VERTEX_SHADER, fragmentShader);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mScaleHandle = GLES20.glGetUniformLocation(mProgram, "uScale");
        mTranslationHandle = GLES20.glGetUniformLocation(mProgram, "uTranslation");
        mSamplerHandles = new int[samplers.length];
        for (int i = 0; i < samplers.length; i++) {
            mSamplerHandles[i] = GLES20.glGetUniformLocation(mProgram, samplers[i]);
        }
    }

    public void onInputSizeChanged(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public void onDisplayChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    /**
     * Draws the textures, bound to units 0, 1, ... in the order of the samplers, into the current
     * framebuffer and viewport.
     */
    protected void draw(int[] textures) {
        GLES20.glUseProgram(mProgram);
        GLES20.glUniform2f(mScaleHandle, mScale, mScale);
        GLES20.glUniform2f(mTranslationHandle, mTranslationX, mTranslationY);
        for (int i = 0; i < mSamplerHandles.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(mSamplerHandles[i], i);
        }
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mPositions);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        for (int i = mSamplerHandles.length - 1; i >= 0; i--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glUseProgram(0);
        GlUtils.checkGlError(getClass().getSimpleName() + ".draw");
    }

    /**
     * Draws the textures into this pass's own framebuffer of the given size, made or remade on
     * the GL thread when the size changes.
     *
     * @return the framebuffer's texture
     */
    protected int drawToFrameBuffer(int[] textures, int width, int height) {
        if (mFrameBufferWidth != width || mFrameBufferHeight != height) {
            GlUtils.deleteFrameBuffer(mFrameBuffer, mFrameTexture);
            GlUtils.createFrameBuffer(width, height, mFrameBuffer, mFrameTexture);
            mFrameBufferWidth = width;
            mFrameBufferHeight = height;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw(textures);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFrameTexture[0];
    }

    public void release() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
        }
        GlUtils.deleteFrameBuffer(mFrameBuffer, mFrameTexture);
        mFrameBufferWidth = 0;
        mFrameBufferHeight = 0;
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
