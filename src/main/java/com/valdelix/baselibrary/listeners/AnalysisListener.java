package com.valdelix.baselibrary.listeners;

/**
 * Receives what comes from the drone, on the main thread: notifications of the link (2015
 * connected, 2016 lost, TF card codes) and the messages parsed from drone frames.
 */
public interface AnalysisListener {
    void data(int code, byte[] body);
}
