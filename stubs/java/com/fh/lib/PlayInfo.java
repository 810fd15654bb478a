/*
 * Stand-in for the camera module's SDK (com.fh.lib): the play information the module reports
 * about the camera it is linked to. Here the values come from system properties: fh.device
 * (a DeviceType name, default UDP_720), fh.firmware (default none), fh.playtype (default 0) and
 * fh.5g (default false).
 */
package com.fh.lib;

public class PlayInfo {

    public enum DeviceType {UDP_720, UDP_1080, HZ_5G_1080_1, HZ_5G_1080_2, UDP_2K, UDP_2K_30, UDP_2_7K, UDP_4K, HI4K}

    public static DeviceType deviceType = DeviceType.valueOf(System.getProperty("fh.device", "UDP_720"));

    public static String firmwareVer = System.getProperty("fh.firmware");

    public static int playType = Integer.getInteger("fh.playtype", 0);

    public static boolean is5G() {
        return Boolean.getBoolean("fh.5g");
    }
}
