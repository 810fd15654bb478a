package com.valdelix.baselibrary.listeners;

/**
 * FunctionHelper.switchRev: the flip starts, and has had its time (main thread).
 */
public interface OnRevListener {
    void onStart();

    void onEnd();
}
