/*
 * Holds a mutable device list, empty by default, whose entries may be null.
 */
package com.oplus.remotecontrol.feature.server.model

data class DeviceListResponseData(
    var devices: MutableList<DeviceInfoResponseData?> = arrayListOf()
)
