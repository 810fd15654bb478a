/*
 * Smooths a stream of integer readings with a one-dimensional Kalman filter. Its state is static,
 * so all callers share one filter; setLastValue seeds the estimate.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

/**
 * 卡尔曼滤波
 */
public class KalmanFilter {
    private static float p = 64;  //预估误差协方差 初始值不能为0
    private static float q = 0.001f;  //过程噪音
    private static float r = 0.005f;  // 观测噪声协方差
    private static float kGain = 0;//卡尔曼增益
    private static int lastValue = 0;

    public static int kalmanFilter(int data) {
        p = p + q;
        kGain = p / (p + r);
        // Example: starting from estimate 0 with a reading of 100, p becomes 64.001 and the gain
        // is about 0.99992, so the estimate truncates to 99. p then falls to about 0.005, so the
        // next gain is about 0.55 and later readings are smoothed much more.
        int estimate = (int) (lastValue + (data - lastValue) * kGain);
        p = (1 - kGain) * p;
        lastValue = estimate;
        return estimate;

    }

    public static void setLastValue(int value) {
        lastValue = value;
    }
}
