package com.brivatia.sunlogin.manager.encode.listener;

/**
 * Video callbacks of the remote-desktop engine (RemoteDesktopJni.jniCall*), called on the engine's
 * thread: the hardware path (initMediaCodec, decodeFrame, decodeFrameSize, outputFormatChange) and
 * the software path (onRenderYUV: one I420 frame, u and v null or empty for Y-only YUV400).
 */
public interface YUVRenderListener {
    void initMediaCodec(int width, int height, byte[] csd0, byte[] csd1, String mime);

    void decodeFrame(int length, byte[] data);

    void decodeFrameSize(int width, int height);

    void onRenderYUV(int width, int height, byte[] y, byte[] u, byte[] v, boolean isHdr);

    void outputFormatChange(int width, int height);

    void useNativeRenderFilter(boolean useNative);
}
