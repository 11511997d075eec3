// Stand-in for the PantaConnect service's connect types (protobuf enum numbers).
package com.oplus.pantaconnect.agents

enum class ConnectType(val number: Int) {
    BLE(0), P2P(1), WLAN(2), BR(3);

    companion object {
        @JvmStatic
        fun forNumber(value: Int) = values().firstOrNull { it.number == value }
    }
}
