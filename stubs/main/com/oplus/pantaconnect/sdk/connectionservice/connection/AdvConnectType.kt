// Stand-in for the PantaConnect SDK's advertised connect types and their service numbers.
package com.oplus.pantaconnect.sdk.connectionservice.connection

import com.oplus.pantaconnect.sdk.connection.ConnectionType

enum class AdvConnectType(val type: Int) { BLE(1), P2P(2), WLAN(4), BR(8) }

fun toAdvConnectType(type: ConnectionType) = AdvConnectType.values()[type.ordinal]
