package com.valdelix.baselibrary.listeners;

/**
 * FunctionHelper.photograph: the photo is saved (main thread).
 */
public interface OnPhotographListener {
    void onSuccess();
}
