/*
 * Turns a tracked target's position and distance into stick values for following it. Each of the
 * four loops compares its input with a fixed set point. Each keeps its last error and clamped
 * integral in static fields between calls, and returns a value from 0 to 127 centred on 64.
 * cancelPid clears that history so a new follow run starts from zero.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;

/**
 * PID计算相关工具类
 */
public class FollowUtils {

    //pid Kp
    private static final float WIDTH_PID_KP = 0.08f;
    private static final float HEIGHT_PID_KP = 0.17f;
    private static float ROTATE_PID_KP = 0.1f;
    private static final float DISTANCE_PID_KP = 0.3f;

    //pid Ki
    private static final float WIDTH_PID_KI = 0.002f;
    private static final float HEIGHT_PID_KI = 0.002f;
    private static final float ROTATE_PID_KI = 0.002f;
    private static final float DISTANCE_PID_KI = 0.001f;

    //pid Kd
    private static final float WIDTH_PID_KD = 1.2f;
    private static final float HEIGHT_PID_KD = 1.2f;
    private static final float ROTATE_PID_KD = 1.2f;
    private static final float DISTANCE_PID_KD = 1.2f;

    //中心点
    private static final int CENTER_WIDTH = 640;
    private static final int CENTER_HEIGHT = 360;
    private static final int CENTER_ROTATE = 640;

    //距离的上次偏差
    private static float distancePidLastErr = 0.0F;
    //width的上次偏差
    private static float widthPidLastErr = 0.0F;
    private static float widthPidI = 0.0F;
    //height的上次偏差
    private static float heightPidLastErr = 0.0F;
    private static float heightPidI = 0.0F;
    //rotate的上次偏差
    private static float rotatePidLastErr = 0.0F;
    private static float rotatePidI = 0.0F;
    //距离的积分偏差
    private static float distancePidI = 0.0F;

    /**
     * Inside the dead zone of 548 to 731 the error is 0 and the integral resets. Outside it the
     * error is the distance past the zone's edge, so it grows from 0 instead of jumping. Example:
     * width 800 gives 640-800+91 = -69. On a first call p = -5.52, I = -0.138 and D = 1.2*(-69-0)
     * = -82.8. The sum, -88.458, truncates to -88, and 64+88 = 152 is clamped to 127.
     */
    public static int getPidWidth(int width) {

        float err = 0;

        if (width >= CENTER_WIDTH - 92 && width <= CENTER_WIDTH + 91) {
            widthPidI = 0;
            err = 0;
        } else {
            if (CENTER_WIDTH - width > 0) {
                err = (CENTER_WIDTH - width) - 91;
            } else {
                err = (CENTER_WIDTH - width) + 91;
            }
        }

        //PID公式的比例项
        float pid_p = WIDTH_PID_KP * err;

        //PID公式的积分项
        widthPidI = widthPidI + WIDTH_PID_KI * err;
        if (widthPidI > 20)
            widthPidI = 20;
        else if (widthPidI < -20)
            widthPidI = -20;

        //PID公式的微分项
        float pid_d = WIDTH_PID_KD * (err - widthPidLastErr);

        // The sum is subtracted from 64, so a width above the zone raises the output and one below
        // the zone lowers it.
        int out = 64 - (int) (pid_p + widthPidI + pid_d);
        // The error is saved after use, so the next call's derivative term compares against this
        // call's error.
        widthPidLastErr = err;
        if (out < 0) {
            out = 0;
        } else if (out > 127) {
            out = 127;
        }

        return out;
    }

    public static int getPidHeight(int height) {
        float err = 0;
        // The dead zone runs from 288 to 432 and the integral is capped at ±30. Unlike the width
        // loop, the sum is added to 64, so a height above the zone lowers the output.
        if (height >= CENTER_HEIGHT - 72 && height <= CENTER_HEIGHT + 72) {
            heightPidI = 0;
            err = 0;
        } else {
            if (CENTER_HEIGHT - height > 0) {
                err = (CENTER_HEIGHT - height) - 72;
            } else {
                err = (CENTER_HEIGHT - height) + 72;
            }
        }
        //PID公式的比例项
        float pid_p = HEIGHT_PID_KP * err;
        //PID公式的积分项
        heightPidI = heightPidI + HEIGHT_PID_KI * err;

        if (heightPidI > 30)
            heightPidI = 30;
        else if (heightPidI < -30)
            heightPidI = -30;
        //PID公式的微分项
        float pid_d = HEIGHT_PID_KD * (err - heightPidLastErr);

        int out = (int) (pid_p + heightPidI + pid_d) + 64;
        heightPidLastErr = err;
        if (out < 0) {
            out = 0;
        } else if (out > 127) {
            out = 127;
        }
        return out;
    }

    public static int getPidRotate(int xc) {
        // The gain is set again on every call from the drone type: 0.11 for type 2, 0.17 for any
        // other type.
        if (MyApplication.DRONE_TYPE == 2) {
            ROTATE_PID_KP = 0.11f;
        } else {
            ROTATE_PID_KP = 0.17f;
        }
        float err = 0;

        if (xc >= CENTER_ROTATE - 71 && xc <= CENTER_ROTATE + 71) {
            rotatePidI = 0;
            err = 0;
        } else {
            if (CENTER_ROTATE - xc > 0) {
                err = (CENTER_ROTATE - xc) - 71;
            } else {
                err = (CENTER_ROTATE - xc) + 71;
            }
        }

        //PID公式的比例项
        float pid_p = ROTATE_PID_KP * err;

        //PID公式的积分项
        rotatePidI = rotatePidI + ROTATE_PID_KI * err;
        if (rotatePidI > 35)
            rotatePidI = 35;
        else if (rotatePidI < -35)
            rotatePidI = -35;


        // The output comes from the proportional term. Example: xc 800 with gain 0.17 gives err
        // -89 and p = -15.13. That truncates to -15, so the output is 79.
        int out = 64 - (int) pid_p;
        rotatePidLastErr = err;
        if (out < 0) {
            out = 0;
        } else if (out > 127) {
            out = 127;
        }
        return out;

    }

    /**
     * This loop has no dead zone; the error is dis minus mdis. With dis 10 and mdis 5 on a first
     * call, p = 1.5, I = 0.005 and D = 6. The sum, 7.505, truncates to 7, and the output is 71.
     */
    public static int getPidDistance(int dis, int mdis) {

        float err = dis - mdis;

        //PID公式的比例项
        float pid_p = DISTANCE_PID_KP * err;

        //PID公式的积分项
        distancePidI = distancePidI + DISTANCE_PID_KI * err;
        if (distancePidI > 35)
            distancePidI = 35;
        else if (distancePidI < -35)
            distancePidI = -35;

        //PID公式的微分项
        float pid_d = DISTANCE_PID_KD * (err - distancePidLastErr);

        int out = (int) (pid_p + distancePidI + pid_d) + 64;
        distancePidLastErr = err;
        if (out < 0) {
            out = 0;
        } else if (out > 127) {
            out = 127;
        }
        return out;
    }

    /**
     * Resets the stored errors and integrals of all four loops. Without this, the next run's first
     * derivative term would use an error left over from the previous run.
     */
    public static void cancelPid() {
        widthPidLastErr=0;
        widthPidI=0;
        heightPidLastErr=0;
        heightPidI=0;
        rotatePidLastErr=0;
        rotatePidI=0;
        distancePidLastErr=0;
        distancePidI=0;

    }
}
