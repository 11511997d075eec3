/*
 * Maps remote computer kinds to integer device type codes; -1 means unknown.
 */
package com.oplus.remotecontrol.remotecontrolsdk.constants

object RemoteControlDeviceType {
    const val TYPE_UNKNOWN = -1
    const val TYPE_WINDOWS = 6
    const val TYPE_MACBOOK = 11
    const val TYPE_IMAC = 12
}
