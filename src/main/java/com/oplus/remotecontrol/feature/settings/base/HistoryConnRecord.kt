/*
 * Holds one connection history entry: device name and id, connect and disconnect times, and an
 * account-match flag.
 */
package com.oplus.remotecontrol.feature.settings.base

class HistoryConnRecord {
    var deviceName: String? = null
    var deviceId: String? = null
    var connectTime: Long = 0
    var disconnectTime: Long = 0
    var isSameAccount: Boolean? = null
}
