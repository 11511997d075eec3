package com.oplus.remotecontrol.feature.settings.callback

// 通知刷新设备
interface NotifyRefreshDeviceListener {
    /**
     * 通知刷新设备
     */
    fun notifyRefreshDevice()
}
