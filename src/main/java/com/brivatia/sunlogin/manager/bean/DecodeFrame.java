/*
 * Carries a frame's bytes and a separately stored size. The constructor keeps both exactly as
 * given, without copying the array or checking the size against its length.
 */
package com.brivatia.sunlogin.manager.bean;

import java.util.Arrays;

public class DecodeFrame {
    private int dataSize;
    private byte[] data;

    public DecodeFrame(int dataSize, byte[] data) {
        this.dataSize = dataSize;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataSize() {
        return dataSize;
    }

    @Override
    public String toString() {
        return "DecodeFrame{dataSize=" + dataSize + ", data=" + Arrays.toString(data) + "}";
    }
}
