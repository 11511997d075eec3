/*
 * Holds a remote device's connection details; both checks return false for same-account
 * connections.
 */
package com.oplus.remotecontrol.feature.server.model

/**
 * 远程设备连接类型
 */
data class DeviceConnectType(
    var remoteDeviceId: String = "",
    var deviceCode: String = "",
    var password: String = "",
    var isUserPsw: Boolean = false,
    var isSameAccount: Boolean = false,
    var connectDeviceType: Int = 0
) {
    /**
     * Cloud mode needs isUserPsw unset and a non-empty remote device id.
     */
    fun getIsCloudPsw(): Boolean {
        return !isUserPsw && remoteDeviceId.isNotEmpty() && !isSameAccount
    }

    /**
     * User mode needs isUserPsw set and a non-empty device code.
     */
    fun getIsUserPsw(): Boolean {
        return isUserPsw && deviceCode.isNotEmpty() && !isSameAccount
    }
}
