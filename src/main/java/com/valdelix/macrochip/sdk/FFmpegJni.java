package com.valdelix.macrochip.sdk;

/**
 * FFmpeg, through JNI: mixing background music into a recorded video. The library is loaded when
 * the class is first used.
 */
public class FFmpegJni {

    static {
        System.loadLibrary("FFmpegJni");
    }

    /**
     * Writes to out the video with music as its sound track.
     *
     * @return 0 on success
     */
    public static native int addBgMusic(String video, String music, String out);
}
