package com.valdelix.baselibrary.listeners;

/**
 * FunctionHelper.switchVRMode: VR turned on or off.
 */
public interface OnSwitchVRModeListener {
    void onOpen();

    void onClose();
}
