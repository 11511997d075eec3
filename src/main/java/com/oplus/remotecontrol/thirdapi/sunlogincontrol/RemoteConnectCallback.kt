/*
 * Reports a connection state change, with a nullable state and an error code.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState

interface RemoteConnectCallback {
    fun onStatusChanged(
        remoteConnectState: RemoteConnectState?,
        errorCode: Int
    )
}
