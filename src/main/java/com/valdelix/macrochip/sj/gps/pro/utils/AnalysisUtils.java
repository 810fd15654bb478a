/*
 * Decodes frames received from the aircraft and verifies their checksum. sjrc takes the byte at
 * index 3 as the command, strips the four header bytes and the final checksum byte, and forwards
 * the rest to the listener under a numeric type chosen by that command. check XORs every byte from
 * index 2 up to, but not including, the last and compares the result with the last byte.
 * DataTransformUtils builds its outgoing frames by the same rule.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.macrochip.sj.gps.pro.activity.ControlActivity;

public class AnalysisUtils {

    /**
     * Type ids handed to the listener's data call together with the payload, so receivers can tell
     * the decoded messages apart.
     */
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW    = 0xc2;
    public static final int NOTIFY_TYPE_UPDATE_FLY_ALERT          = 0xfbb;
    public static final int NOTIFY_TYPE_CLOSE_FLY_ALERT           = 0xfbc;
    public static final int NOTIFY_TYPE_UPDATE_POINT              = 0xfbd;
    public static final int NOTIFY_TYPE_UPDATE_SETTING            = 0xfbe;
    public static final int NOTIFY_TYPE_DRONE_STATUS              = 0xfbf;
    public static final int NOTIFY_TYPE_GET_DRONE_INFO            = 0x2e7dd;

    public static void sjrc(AnalysisListener listener, byte[] data) {

        // A frame needs four header bytes plus the checksum. A 5-byte frame yields an empty
        // payload, and null or shorter frames are dropped without any notification.
        if (data == null || data.length < 4 + 1) {
            return;
        }
        // The payload is bytes 4 through length-2. For example, a 9-byte frame gives 4 payload
        // bytes taken from indexes 4 to 7.
        byte[] payload = new byte[data.length - 4 - 1];
        System.arraycopy(data, 4, payload, 0, payload.length);

        // The command byte is matched as a two-digit hex string, as in the labels such as "0b". A
        // command with no case here, such as 0x0a, is ignored.
        switch (ObjectUtils.bytesToHexString(new byte[]{data[3]})) {
            //飞行状态信息
            case "00":
                // With fewer than two payload bytes nothing is sent for this command.
                if (payload.length >= 2) {
                    listener.data(215, new byte[]{payload[0]});
                    listener.data(216, new byte[]{payload[1]});
                }
                break;
            //速度固件信息
            case "01":
                // Bytes 0–7 go out as the GPS block, byte 8 as GPS status and bytes 9–10 as the
                // angle, so 11 payload bytes are the minimum.
                if (payload.length < 11) {
                    break;
                }
                listener.data(ControlActivity.NOTIFY_TYPE_UPDATE_FLY_INFO_GPS, new byte[]{payload[0], payload[1], payload[2], payload[3],
                        payload[4], payload[5], payload[6], payload[7],});
                listener.data(ControlActivity.NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS, new byte[]{payload[8]});
                listener.data(ControlActivity.NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE, new byte[]{payload[9], payload[10],});
                // The horizontal angle is sent only when at least 13 payload bytes arrived.
                if (payload.length > 12) listener.data(ControlActivity.NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE, new byte[]{payload[11], payload[12]});
                break;
            //获取APP图像
            case "02":
                listener.data(ControlActivity.NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE, payload);
                break;
            //手动回控
            case "03":
                listener.data(209, payload);
                break;
            //一键起飞
            case "04":
                listener.data(208, payload);
                break;
            //修改提示信息
            case "05":
                listener.data(NOTIFY_TYPE_UPDATE_FLY_ALERT, payload);
                break;
            //关闭提示信息
            case "06":
                // No data accompanies this notification, so receivers get null.
                listener.data(NOTIFY_TYPE_CLOSE_FLY_ALERT, null);
                break;
            //飞行信息跟随
            case "07":
                listener.data(NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW, payload);
                break;
            //修改飞行点
            case "08":
                listener.data(NOTIFY_TYPE_UPDATE_POINT, payload);
                break;
            //获取飞机信息
            case "09":
                listener.data(NOTIFY_TYPE_GET_DRONE_INFO, payload);
                break;
            //修改设定
            case "0b":
                listener.data(NOTIFY_TYPE_UPDATE_SETTING, payload);
                break;
            //飞机状态
            case "0c":
                listener.data(NOTIFY_TYPE_DRONE_STATUS, payload);

                break;
        }
    }

    /**
     * 校验数据
     *
     * @param data data
     * @return true：校验通过 false：校验未通过
     */
    public static boolean check(byte[] data) {
        // A null or empty array fails at once, before the last element is read.
        if (data == null || data.length == 0) {
            return false;
        }
        // For the frame 5A 55 02 0E 01 0D, the loop XORs 02, 0E and 01 to get 0D, which matches
        // the last byte.
        byte verify = 0;
        for (int i = 2; i < data.length - 1; i++) {
            verify ^= data[i];
        }
        return verify == data[data.length - 1];
    }

}
