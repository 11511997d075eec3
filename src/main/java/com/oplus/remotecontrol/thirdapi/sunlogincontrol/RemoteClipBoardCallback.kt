package com.oplus.remotecontrol.thirdapi.sunlogincontrol

import android.app.Service
import android.content.Context

interface RemoteClipBoardCallback {
    /**
     * The service may be null, so implementations must cope without one.
     */
    fun bindNotification(service: Service?, notificationId: Int)

    /**
     * 改变剪切板的使用状态（启用/禁用）
     * Change the use status of the clipboard (enable/disable)
     */
    fun changeUse(context: Context): Boolean
}
