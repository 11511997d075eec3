/*
 * Groups a server region with its device id code prefix and server domain.
 */
package com.oplus.remotecontrol.feature.server.model

data class DeviceIdCodeRegionInfo(
    var serverRegion: String,
    var deviceIdCodePrefix: String,
    var serverDomain: String
)
