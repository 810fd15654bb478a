/*
 * Declares static native entry points backed by three libraries that load once when the class is
 * initialized. It also has a pure-Java helper that maps a numeric hand code to a display label.
 */
package com.valdelix.macrochip.sdk;

public class JNIManage {

    static {
        // If any load fails, class initialization throws, so none of the native methods below can
        // be called.
        System.loadLibrary("openblas");
        System.loadLibrary("opencv_java4");
        System.loadLibrary("detector-lib");
    }

    public static native String stringFromJNI();

    public static native void checkPeople(byte[] data, int[] positions, int[] result);

    public static native void initHandFilePath(String path);

    public static native int detectorHand(int width, int height, byte[] frame, boolean one);

    public static native void cancelFollow();

    public static native boolean setYUVData(byte[] y, int width, int height, int[] box, boolean needDraw,int[] points);

    /**
     * Codes 0 to 5 map to Chinese labels for record video, take photo, up, down, left and right.
     * Any other value, negatives included, falls to the default label.
     */
    public static String handConvert(int handType) {
        String handTypeStr;
        switch (handType) {
            case 0:
                handTypeStr = "录像";
                break;
            case 1:
                handTypeStr = "拍照";
                break;
            case 2:
                handTypeStr = "向上";
                break;
            case 3:
                handTypeStr = "向下";
                break;
            case 4:
                handTypeStr = "向左";
                break;
            case 5:
                handTypeStr = "向右";
                break;
            default:
                handTypeStr = "-未知-";
                break;
        }
        return handTypeStr;
    }
}
