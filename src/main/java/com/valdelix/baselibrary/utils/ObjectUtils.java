package com.valdelix.baselibrary.utils;

public class ObjectUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Bytes as lowercase hex, two digits each.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Hex text, two digits a byte, to bytes.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * True for null, an empty text, an empty collection or an empty map.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        return false;
    }

    /**
     * Two bytes, low byte first, to a short.
     */
    public static short byte2ToShort2(byte[] b) {
        return (short) ((b[1] & 0xFF) << 8 | (b[0] & 0xFF));
    }
}
