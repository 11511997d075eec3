/*
 * Callback that delivers a RemoteConnectState together with an integer device id.
 */
package com.oplus.remotecontrol.feature.baseapimodule.callback

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState

interface IDeviceConnectResult {
    /**
     * 状态成功或改变
     */
    fun onStatusChanged(state: RemoteConnectState, deviceId: Int)
}
