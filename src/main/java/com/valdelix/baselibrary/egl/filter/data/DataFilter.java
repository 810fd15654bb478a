package com.valdelix.baselibrary.egl.filter.data;

import android.opengl.GLES20;

import com.valdelix.baselibrary.egl.filter.base.GlFilter;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.model.DataPacket;

import java.nio.ByteBuffer;

/**
 * First pass: uploads the three planes of an I420 frame and converts them to an RGB texture the
 * size of the frame, with the preview zoom and offset.
 */
public class DataFilter extends GlFilter {

    /**
     * BT.601 limited range, as the camera's video comes.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTextureY;\n"
            + "uniform sampler2D uTextureU;\n"
            + "uniform sampler2D uTextureV;\n"
            + "void main() {\n"
            + "    float y = 1.164 * (texture2D(uTextureY, vTexCoord).r - 0.0625);\n"
            + "    float u = texture2D(uTextureU, vTexCoord).r - 0.5;\n"
            + "    float v = texture2D(uTextureV, vTexCoord).r - 0.5;\n"
            + "    gl_FragColor = vec4(y + 1.596 * v, y - 0.392 * u - 0.813 * v, y + 2.017 * u, 1.0);\n"
            + "}\n";

    /**
     * Size of the RGB texture asked for by initFramebuffer.
     */
    private int mFrameWidth;
    private int mFrameHeight;

    public DataFilter() {
        super(FRAGMENT_SHADER, new String[]{"uTextureY", "uTextureU", "uTextureV"}, false);
    }

    /**
     * Targets of the textures the planes go to, Y, U and V; GlUtils.createTextureYUV makes them.
     */
    public int[] getTextureType() {
        return new int[]{GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_2D};
    }

    /**
     * Sets the size of the RGB texture. The renderer calls this on the thread that hands in
     * frames, where there is no GL context, so the framebuffer is made on the GL thread at the
     * next draw.
     */
    public void initFramebuffer(int width, int height) {
        mFrameWidth = width;
        mFrameHeight = height;
    }

    /**
     * Uploads the packet's planes into textures (Y, U, V) and draws them as RGB into the
     * framebuffer.
     *
     * @return the RGB texture
     */
    public int drawFrameBuffer(DataPacket packet, int[] textures) {
        int width = packet.getWidth();
        int height = packet.getHeight();
        // The renderer passes on size changes only, so a filter made again after the GL context
        // was lost learns the size from the packets.
        if (width != mInputWidth || height != mInputHeight) {
            onInputSizeChanged(width, height);
            initFramebuffer(width, height);
        }
        byte[] data = packet.getBytes();
        int ySize = width * height;
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        int chromaSize = chromaWidth * chromaHeight;
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        uploadPlane(textures[0], width, height, data, 0);
        uploadPlane(textures[1], chromaWidth, chromaHeight, data, ySize);
        uploadPlane(textures[2], chromaWidth, chromaHeight, data, ySize + chromaSize);
        return drawToFrameBuffer(textures, mFrameWidth, mFrameHeight);
    }

    private void uploadPlane(int texture, int width, int height, byte[] data, int offset) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, offset, width * height).slice());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Preview zoom; CENTER_VARIABLE, the one kind there is, scales about the centre.
     */
    public void setZoomScale(Zoom zoom, float scale) {
        mScale = scale;
    }

    /**
     * Preview offset, in units of half the picture.
     */
    public void setTranslation(float translationX, float translationY) {
        mTranslationX = translationX;
        mTranslationY = translationY;
    }
}
