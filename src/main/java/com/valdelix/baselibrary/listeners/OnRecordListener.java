package com.valdelix.baselibrary.listeners;

/**
 * FunctionHelper.recordByGL: recording started and stopped (main thread).
 */
public interface OnRecordListener {
    void onStart();

    void onStop();
}
