/*
 * Converts between two-byte arrays and 16-bit values in both byte orders. Each reader uses only
 * the first two bytes and throws if fewer are given.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

/**
 * 字节转换用的工具类
 */
public class TransformationUtils {

    /**
     * 把一个byte数组（高位在前）转化成short
     */
    public static short byte2Short(byte[] b) {
        // Example: {0x01, 0x02} gives 0x0102 = 258.
        return (short) ((b[0] & 0xFF) << 8 | (b[1] & 0xFF));
    }

    public static short byte2Short2(byte[] b) {
        // Low byte first: {0x01, 0x02} gives 0x0201 = 513.
        return (short) ((b[1] & 0xFF) << 8 | (b[0] & 0xFF));
    }

    public static float byte2ToFloat(byte[] b) {

        // Reads a low-byte-first value in tenths and drops the sign. For example, {0xF6, 0xFF} is
        // -10, which gives 1.0.
        return  Math.abs(byte2Short2(b) / 10f);
    }

    /**
     * 把一个short转化成byte[]（低位在前）
     */
    public static byte[] shortToByte(short s) {
        // Low byte first: 258 gives {0x02, 0x01}.
        byte[] buf = new byte[2];
        int temp = s;
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (temp & 0xff);
            temp = temp >> 8;
        }
        return buf;
    }
}
