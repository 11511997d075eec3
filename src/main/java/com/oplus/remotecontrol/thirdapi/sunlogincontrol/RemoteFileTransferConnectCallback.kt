package com.oplus.remotecontrol.thirdapi.sunlogincontrol

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState

/**
 * State is nullable, and code carries the error code for the change.
 */
interface RemoteFileTransferConnectCallback {
    /**
     * @param state 链接状态
     * @param code 错误码
     */
    fun onStatusChanged(state: RemoteConnectState?, code: Int)
}
