/*
 * Records whether a remote disconnect was active, defaulting to false.
 */
package com.oplus.remotecontrol.core.model.data

data class RemoteDisconnectInfo(
    var isActiveDisconnect: Boolean = false
)
