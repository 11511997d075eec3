/*
 * Integer device-type codes for Windows, MacBook and iMac, with -1 meaning unknown.
 */
package com.oplus.remotecontrol.devicemanager.device

object RemoteControlDeviceType {
    const val TYPE_WINDOWS = 6
    const val TYPE_MACBOOK = 11
    const val TYPE_IMAC = 12
    const val TYPE_UNKNOWN = -1
}
