/*
 * Listener with separate calls for added, removed and updated devices, each carrying the affected
 * DeviceInfo entries as a list.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback

import com.oplus.remotecontrol.remotecontrolsdk.db.DeviceInfo

interface IRcDeviceListChangeListener {
    fun onDeviceAdd(deviceInfoList: List<DeviceInfo>)
    fun onDeviceRemove(deviceInfoList: List<DeviceInfo>)
    fun onDeviceUpdate(deviceInfoList: List<DeviceInfo>)
}
