// Stand-in for the PantaConnect service's messages of a global device's current connections.
package com.oplus.pantaconnect.connection

class GlobalDeviceConnections(val dataList: List<GlobalDeviceConnectionItem>)

class GlobalDeviceConnectionItem(
    val connectType: Int,
    val channelType: Int,
    val ip: String,
    val address: String,
    val ssid: String,
)
