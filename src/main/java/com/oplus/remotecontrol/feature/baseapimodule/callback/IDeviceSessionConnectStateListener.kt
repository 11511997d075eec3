/*
 * Callback that receives an integer connection state and the current device, which may be null.
 */
package com.oplus.remotecontrol.feature.baseapimodule.callback

import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo

interface IDeviceSessionConnectStateListener {

    fun onResult(status: Int, deviceInfo: RemoteDeviceInfo?)
}
