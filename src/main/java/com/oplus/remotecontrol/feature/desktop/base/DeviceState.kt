/*
 * Integer codes from 0 to 4 that name device discovery and connection states.
 */
package com.oplus.remotecontrol.feature.desktop.base

object DeviceState {
    const val UNDISCOVERED = 0
    const val DISCOVERED = 1
    const val CONNECTED = 2
    const val COORDINATED = 3
    const val UNCONNECTED = 4
}
