/*
 * Declares the device operations of the remote control SDK: listing devices once through a
 * callback or continuously through a listener that callers pair with the unregister call,
 * connecting with a device id and password, disconnecting, and opening pages for a given
 * DeviceInfo.
 */
package com.oplus.remotecontrol.remotecontrolsdk

import android.content.Context
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDeviceListCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDeviceListChangeListener
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcResultCallback
import com.oplus.remotecontrol.remotecontrolsdk.db.DeviceInfo

/**
 * queryDeviceList and connectDevice return nothing, so their results arrive only through the
 * callback argument. getSupportConnect and getSupportFileSearch answer synchronously.
 */
interface IDeviceControlClient {

    /**
     * 获取设备列表
     */
    fun queryDeviceList(deviceListCallback: IRcDeviceListCallback)

    /**
     * 注册监听远程设备列表变化
     */
    fun registerRemoteDeviceListChangeListener(deviceListChangeListener: IRcDeviceListChangeListener)

    /**
     * 反注册监听远程设备列表变化
     */
    fun unRegisterRemoteDeviceListChangeListener(deviceListChangeListener: IRcDeviceListChangeListener)

    /**
     * 断开指定设备
     */
    fun disconnectDevice(deviceId: String)

    /**
     * 连接一个新的设备
     *
     * @param deviceId 设备的deviceId
     * @param pwd 该设备的连接密码
     * @param result 结果回调
     */
    fun connectDevice(deviceId: String, pwd: String, result: IRcResultCallback)

    /**
     * 启动设备连接面板
     */
    fun startDevicePanel(context: Context, deviceInfo: DeviceInfo)

    /**
     * 调用应用内开始连接新设备界面
     */
    fun connectNewDevicePage(context: Context, deviceInfo: DeviceInfo)

    /**
     * 是否支持连接（支持查询当前的可连接设备，并调用SDK传入的参数连接）
     */
    fun getSupportConnect(): Boolean

    /**
     * 是否支持从设备文件搜索页面进入（支持从文件搜索页面进入并搜索）
     */
    fun getSupportFileSearch(): Boolean

    /**
     * 启动问题反馈和帮助
     */
    fun startFeedbackAndHelper(context: Context)

}
