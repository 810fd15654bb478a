package com.valdelix.baselibrary.listeners;

/**
 * A camera-module action: started, failed, done (main thread).
 */
public interface OnHandleListener {
    void onStart();

    void onFall();

    void onComplete();
}
