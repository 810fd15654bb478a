package com.valdelix.baselibrary.egl.filter.type;

/**
 * The real-time filters the filter group can draw.
 */
public enum FilterType {
    /**
     * No filter: the picture as it comes.
     */
    SOURCE
}
