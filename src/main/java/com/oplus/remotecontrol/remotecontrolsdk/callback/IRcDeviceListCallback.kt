/*
 * Callback that receives a result code together with a list of DeviceInfo entries in one onResult
 * call.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback

import com.oplus.remotecontrol.remotecontrolsdk.db.DeviceInfo

interface IRcDeviceListCallback {
    fun onResult(code: Int, deviceInfoList: List<DeviceInfo>)
}
