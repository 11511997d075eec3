/*
 * Registered with RemoteDataTransferApi; the implementation calls it on every connector status,
 * passing the mapped state and the raw error code.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState

interface RemoteDataTransferConnectCallback {
    /**
     * @param remoteConnectState 状态值对应RemoteConnectState枚举
     * @param errorCode 错误码
     */
    fun onStatusChanged(remoteConnectState: RemoteConnectState?, errorCode: Int)
}
