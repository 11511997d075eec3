/*
 * Int codes for a device's connection state, from disconnected (0) through reconnecting (3).
 */
package com.oplus.remotecontrol.core.model.constans

internal object ConnectDeviceStatus {
    const val DEVICE_DISCONNECT = 0
    const val DEVICE_AVAILABLE = 1
    const val DEVICE_CONNECT = 2
    const val DEVICE_RECONNECTING = 3
}
