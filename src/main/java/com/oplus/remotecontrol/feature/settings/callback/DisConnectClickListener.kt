/*
 * Callback that receives the MyDeviceMessage of a device when a disconnect click happens.
 */
package com.oplus.remotecontrol.feature.settings.callback

import com.oplus.remotecontrol.feature.settings.base.MyDeviceMessage

interface DisConnectClickListener {

    fun onDisConnectClick(deviceMessage: MyDeviceMessage)
}
