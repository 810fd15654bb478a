package com.valdelix.baselibrary.egl.manager;

import com.valdelix.baselibrary.egl.filter.base.AFilterGroup;

/**
 * Makes the real-time filter pass.
 */
public class FilterManager {

    /**
     * A new filter group, drawing SOURCE; call on the GL thread.
     */
    public static AFilterGroup getFilterGroup() {
        return new AFilterGroup();
    }
}
