/*
 * Integer device states, ordered from undiscovered (0) through discovered (1) to connected (2).
 */
package com.oplus.remotecontrol.devicemanager.device

object RemoteControlDeviceState {

    const val UNDISCOVERED: Int = 0
    const val DISCOVERED:Int = 1
    const val CONNECTED:Int = 2

}
