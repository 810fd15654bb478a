package com.valdelix.baselibrary.model;

/**
 * Switches the app sets at start.
 */
public class ConfigureInfo {
    /**
     * Whether the TCP link to the drone is kept; without it the link counts as connected once UDP
     * data has come.
     */
    public static boolean checkTcp;
    /**
     * Whether the log list offers to delete all logs.
     */
    public static boolean LOG_SHOW_DELETE_ALL;
    public static boolean LOG_SHOW_PASSWORD;
    /**
     * The original-image flag handed to TakePictureManager.saveFrame for a picture taken with no
     * filter, zoom or offset.
     */
    public static boolean ORIGINAL_IMAGE;
}
