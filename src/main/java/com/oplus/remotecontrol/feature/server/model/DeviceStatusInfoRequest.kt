/*
 * Carries one remote device id, which defaults to an empty string instead of null.
 */
package com.oplus.remotecontrol.feature.server.model

data class DeviceStatusInfoRequest(
    var remoteDeviceId: String? = ""
)
