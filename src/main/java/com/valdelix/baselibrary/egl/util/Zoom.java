package com.valdelix.baselibrary.egl.util;

/**
 * How a picture is zoomed.
 */
public enum Zoom {
    /**
     * Scaled about the centre of the picture by a variable factor.
     */
    CENTER_VARIABLE
}
