package com.brivatia.sunlogin.manager.encode.listener;

/** Size of the frames the hardware decoder produces. */
public interface IDecodeFrameSizeListener {
    void decodeFrameSize(int width, int height);
}
