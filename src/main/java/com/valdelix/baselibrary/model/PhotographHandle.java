package com.valdelix.baselibrary.model;

/**
 * How FunctionUtils.photograph takes a photo.
 */
public enum PhotographHandle {
    /**
     * The camera module's 4K capture, reported when the file is written.
     */
    SYNC_4K
}
