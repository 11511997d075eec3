/*
 * Mutable holder for a device code, its password and a remote device code.
 */
package com.oplus.remotecontrol.core.model.data

internal data class AnonymousVerifyInfo(
    var deviceCode: String = "",
    var devicePwd: String = "",
    var remoteDeviceCode: String = ""
)
