/*
 * Null-safe device checks: a null receiver or null field yields false, never an exception.
 */
@file:JvmName("RemoteDeviceInfoKt")

package com.oplus.remotecontrol.core.model.data

fun RemoteDeviceInfo?.isSameAccount(): Boolean {
    return this?.connectType == 1
}

fun RemoteDeviceInfo?.isStatusAvailable(): Boolean {
    return this?.deviceStatus == 1
}
