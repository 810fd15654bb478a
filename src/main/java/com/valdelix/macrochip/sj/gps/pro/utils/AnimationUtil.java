package com.valdelix.macrochip.sj.gps.pro.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades for showing and hiding views.
 */
public class AnimationUtil {

    /**
     * Fades the view in from transparent over the given milliseconds.
     */
    public static void setShowAnimation(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Fades the view out to transparent over the given milliseconds; it stays transparent after.
     */
    public static void setHideAnimation(View view, int duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
