/*
 * Declares the data-transfer plugin API: connecting or cancelling the plugin, sending strings, and
 * adding or removing receive and connection listeners. Listener registration is separate from the
 * connection, so listeners can be added before connecting. getApi hands out the single shared
 * RemoteDataTransferApiImpl, so every caller sees the same listeners and the same connection.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.datatransfer

import android.os.Bundle
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataReceiveCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataTransferConnectCallback

/**
 * 数据传输插件
 */
interface RemoteDataTransferApi {

    /**
     * The Bundle should carry the appID, appkey, address and session strings.
     */
    fun connectDataTransferPlugin(bundle: Bundle)

    fun cancelDataTransferPlugin()

    /**
     * 数据传输插件 发送数据内容
     * @param data 数据内容
     */
    fun sendData(data: String)

    /**
     * 数据接收监听 监听数据发送端
     * @param listener 数据接收监听 监听数据发送端
     */
    fun registerDataReceiveListener(listener: RemoteDataReceiveCallback)


    /**
     * 数据传输接口连接监听
     * @param listener 数据传输接口连接结果 监听数据发送端
     */
    fun registerDataTransferConnectListener(listener: RemoteDataTransferConnectCallback)

    /**
     * 取消注册数据接收监听
     * @param listener 数据发送监听
     */
    fun unRegisterDataReceiveListener(listener: RemoteDataReceiveCallback)


    fun unRegisterDataTransferConnectListener(listener: RemoteDataTransferConnectCallback)

    fun clearDataTransferListener()

    companion object {
        @JvmStatic
        fun getApi(): RemoteDataTransferApi {
            return RemoteDataTransferApiImpl.getInstance()
        }
    }
}
