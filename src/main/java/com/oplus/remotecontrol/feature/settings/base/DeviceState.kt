/*
 * Integer codes 0 to 2 for a device's discovery and connection state.
 */
package com.oplus.remotecontrol.feature.settings.base

object DeviceState {
    const val UNDISCOVERED: Int = 0
    const val DISCOVERED: Int = 1
    const val CONNECTED: Int = 2
}
