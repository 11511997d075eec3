// Stand-in for the PantaConnect SDK's connection types and their service numbers.
package com.oplus.pantaconnect.sdk.connection

import com.oplus.pantaconnect.agents.ConnectType

enum class ConnectionType { BLE, P2P, WLAN, BR }

fun toConnectionType(type: ConnectType?): ConnectionType = ConnectionType.values()[(type ?: ConnectType.BLE).ordinal]
