package com.valdelix.baselibrary.helper;

/**
 * Size of the recorded video.
 */
public class PixelHelper {
    public static final int PIXEL_WIDTH = 1280;
    public static final int PIXEL_HEIGHT = 720;
}
