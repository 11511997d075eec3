package com.oplus.remotecontrol.thirdapi.sunlogincontrol

/**
 * Frames come either as raw planes through onRenderYUV or as encoded data through the MediaCodec
 * methods below.
 */
interface RemoteYUVRenderCallback {
    /**
     *
     * @param enable 启用或关闭
     */
    fun useNativeRenderFilter(enable: Boolean)

    /**
     *
     * @param width   分辨率宽度
     * @param height  分辨率高度
     */
    fun outputFormatChange(width: Int, height: Int)

    /**
     *
     * @param width   分辨率宽度
     * @param height  分辨率高度
     * @param yData   Y分量（长度 = width * height）
     * @param uData   U分量（长度 = width * height / 4）
     * @param vData   V分量（长度 = width * height / 4）
     * @param nMsgType  暂无实际用途
     */
    fun onRenderYUV(width: Int, height: Int, yData: ByteArray?, uData: ByteArray?, vData: ByteArray?, nMsgType: Boolean)

    //********************************************use MediaCodec begin***********************************************
    /**
     * 解码的分辨率
     * @param width 分辨率宽度
     * @param height 分辨率高度
     */
    fun decodeFrameSize(width: Int, height: Int)

    /**
     * 初始化解码
     * @param width   分辨率宽度
     * @param height  分辨率高度
     * @param csd0  ps
     * @param csd1  spp
     * @param mimeTypeStr  解码显示，暂无用处。
     */
    fun initMediaCodec(width: Int, height: Int, csd0: ByteArray?, csd1: ByteArray?, mimeTypeStr: String?)

    /**
     * 解码数据
     * @param length   当前帧数
     * @param buffer   yuv数据
     */
    fun decodeFrame(length: Int, buffer: ByteArray?)
    //********************************************use MediaCodec end***********************************************
}
