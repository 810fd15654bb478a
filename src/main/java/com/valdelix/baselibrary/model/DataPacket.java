package com.valdelix.baselibrary.model;

/**
 * One video frame: I420 bytes (Y plane, then U, then V) and its size.
 */
public class DataPacket {

    private final byte[] bytes;
    private final int width;
    private final int height;

    public DataPacket(byte[] bytes, int width, int height) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
