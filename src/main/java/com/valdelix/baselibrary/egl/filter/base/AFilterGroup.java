package com.valdelix.baselibrary.egl.filter.base;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.util.Zoom;

/**
 * The real-time filter pass between the data filter and the display: draws the picture with the
 * chosen filter, zoom and offset into a texture the size of the view.
 */
public class AFilterGroup extends GlFilter {

    private FilterType mFilterType = FilterType.SOURCE;

    public AFilterGroup() {
        super(TEXTURE_SHADER, new String[]{"uTexture"}, false);
    }

    /**
     * @return the filtered texture
     */
    public int drawFrameBuffer(int texture) {
        // The view's size comes again with every new GL surface, so the framebuffer follows it.
        return drawToFrameBuffer(new int[]{texture}, mDisplayWidth, mDisplayHeight);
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
}
