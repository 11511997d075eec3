/*
 * Turns RemoteDeviceInternal records into DeviceInfo values and derives separate desktop and file
 * connection levels from each device's property list. Both derivations return UNDISCOVERED for an
 * undiscovered device. Otherwise they return CONNECTED only when the matching properties hold the
 * string "2", and DISCOVERED in every other case.
 */
package com.oplus.remotecontrol.remotecontrolsdk.db

import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteDeviceInternal
import com.oplus.remotecontrol.remotecontrolsdk.constants.DeviceState

/**
 * A null property list, or no desktop_connect_state entry equal to "2", yields DISCOVERED even
 * when deviceState itself is CONNECTED.
 */
fun getDesktopConnect(device: RemoteDeviceInternal): Int {
    if (device.deviceState == DeviceState.UNDISCOVERED) {
        return DeviceState.UNDISCOVERED
    }
    return device.properties?.firstOrNull { it.propertyId == DeviceState.DESKTOP_CONNECT_STATE && it.value == DeviceState.CONNECTED.toString() }?.run {
        DeviceState.CONNECTED
    } ?: DeviceState.DISCOVERED

}

fun getFileConnect(device: RemoteDeviceInternal): Int {
    if (device.deviceState == DeviceState.UNDISCOVERED) {
        return DeviceState.UNDISCOVERED
    }
    // Connected only when the transfer is connected and file transfer is allowed
    return device.properties?.firstOrNull { it.propertyId == DeviceState.FILE_TRANS_CONNECT_STATE && it.value == DeviceState.CONNECTED.toString() }?.run {
        // Example: file_trans_connect_state "2" with allow_file_connect_state "1" falls through
        // both elvis operators to DISCOVERED; CONNECTED needs both properties set to "2".
        device.properties?.firstOrNull { it.propertyId == DeviceState.ALLOW_FILE_CONNECT_STATE && it.value == DeviceState.CONNECTED.toString() }?.run {
            DeviceState.CONNECTED
        } ?: DeviceState.DISCOVERED
    } ?: DeviceState.DISCOVERED
}

/**
 * Keeps input order and size, and an empty list gives an empty list. deviceState is copied as is,
 * while the file and desktop fields are recomputed by the two functions above.
 */
fun List<RemoteDeviceInternal>.toDeviceInfo(): List<DeviceInfo> {
    val list = mutableListOf<DeviceInfo>()
    this.forEach {
        val info = DeviceInfo(
            deviceId = it.deviceId,
            name = it.name,
            icon = it.icon,
            deviceFileState = getFileConnect(it),
            deviceDesktopState = getDesktopConnect(it),
            deviceState = it.deviceState,
            deviceType = it.deviceType,
            deviceCode = it.deviceCode,
            remoteDeviceId = it.remoteDeviceId,
            sameAccount = it.sameAccount
        )
        list.add(info)
    }
    return list
}
