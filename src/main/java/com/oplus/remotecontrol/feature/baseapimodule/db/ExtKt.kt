/*
 * Converts remote device fields and connection values into the integer codes stored in the local
 * device table, and builds table rows from device lists. Unknown inputs fall back to defaults
 * rather than failing: device type -1, connection state 1, empty strings for missing text, and 2
 * for a missing connectType.
 */
@file:JvmName("ExtKt")

package com.oplus.remotecontrol.feature.baseapimodule.db

import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.core.model.data.isStatusAvailable
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState

/**
 * A deviceStatus of 2 wins before availability is checked. Otherwise the result is 1 when
 * isStatusAvailable is true, and 0 in every other case.
 */
fun getRemoteControlDeviceState(deviceInfo: RemoteDeviceInfo): Int {
    return when {
        deviceInfo.deviceStatus == 2 -> {
            2
        }

        deviceInfo.isStatusAvailable() -> {
            1
        }
        else -> {
            0
        }
    }
}

/**
 * Any enum value other than CONNECTED or DISCONNECTED maps to 1.
 */
fun remoteConnectState2ConnectState(remoteConnectState: RemoteConnectState): Int {
    return when (remoteConnectState) {
        RemoteConnectState.CONNECTED -> 2
        RemoteConnectState.DISCONNECTED -> 0
        else -> 1
    }
}

/**
 * Matching is exact and case-sensitive, so "Windows" or "iMac" yield -1.
 */
fun remoteDeviceType2DeviceType(connectDevice: String): Int {
    return when (connectDevice) {
        "windows" -> {                                                  // Windows电脑
            6
        }
        "mac" -> {                                                      // 苹果电脑
            11
        }
        "imac" -> {                                                     // 一体机
            12
        }
        else -> {                                                       // 其它或忽略
            -1
        }
    }
}

/**
 * The output keeps the input's order and size. A device with a null oafDeviceId still produces a
 * row, with an empty id.
 */
fun List<RemoteDeviceInfo>.toDbRemoteControlDeviceInfoList(): List<DbRemoteControlDeviceInfo> {
    val dbRemoteControlDeviceInfoList = mutableListOf<DbRemoteControlDeviceInfo>()
    for (info in this) {
        dbRemoteControlDeviceInfoList.add(
            DbRemoteControlDeviceInfo(
                info.oafDeviceId ?: "",
                info.deviceName ?: "",
                info.modelId,
                getRemoteControlDeviceState(info),
                remoteDeviceType2DeviceType(info.deviceType ?: ""),
                info.remoteDeviceId ?: "",
                sameAccount = info.connectType ?: 2,
                deviceCode = info.deviceIdCode ?: "",
                devicePassword = info.deviceCloudPwd ?: ""
            )
        )
    }
    return dbRemoteControlDeviceInfoList
}
