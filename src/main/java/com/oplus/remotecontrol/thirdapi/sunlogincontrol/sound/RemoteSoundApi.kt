package com.oplus.remotecontrol.thirdapi.sunlogincontrol.sound

import android.os.Bundle

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteSoundConnectCallback

/**
 * Sound channel of a remote session: connect the plugin, start or stop capture, then disconnect.
 */
interface RemoteSoundApi {

    companion object {

        /**
         * Always the single lazily built RemoteSoundApiImpl, so all callers share one
         * SoundPluginManager and one listener set.
         */
        @JvmStatic
        val api: RemoteSoundApi
            get() = RemoteSoundApiImpl.instance
    }

    /**
     * area: Android秒连侧
     * describe： 连接声音
     */
    fun connectSound(bundle: Bundle): Boolean

    /**
     * area: Android秒连侧
     * describe： 断开声音
     */
    fun disconnectSound(): Boolean

    /**
     * area: Android秒连侧
     * describe： 开启捕获
     */
    fun startCapture(): Boolean


    /**
     * area: Android秒连侧
     * describe： 停止捕获
     */
    fun stopCapture(): Boolean

    /**
     * area: Android秒连侧
     * describe： 注册连接监听
     */
    fun registerSoundConnectionListener(remoteConnectCallback: RemoteSoundConnectCallback)

    /**
     * area: Android秒连侧
     * describe： 解注册监听
     */
    fun unRegisterSoundConnectionListener(remoteConnectCallback: RemoteSoundConnectCallback)

    /**
     * area: Android秒连侧
     * describe： 解注册监听
     */
    fun removeConnectorListener()
}
