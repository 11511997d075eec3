/*
 * Reports a connection state change as a nullable RemoteConnectState plus an error code.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState

interface RemoteSoundConnectCallback {
    fun onStatusChanged(
        state: RemoteConnectState?,
        code: Int
    )
}
