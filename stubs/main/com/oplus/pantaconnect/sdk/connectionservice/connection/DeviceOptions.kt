// Stand-in for the PantaConnect SDK's device-connection service types: advertising and QR-code
// options, the devices it shows and their connections.
package com.oplus.pantaconnect.sdk.connectionservice.connection

import com.oplus.pantaconnect.sdk.DeviceType
import com.oplus.pantaconnect.sdk.connection.ConnectionType
import com.oplus.pantaconnect.sdk.discovery.DiscoveryStrategy

class DeviceAdvertisingOptions(
    val connectType: ConnectionType,
    val advertiseType: AdvertiseType,
    val advertiseMode: AdvertiseMode,
    val durationMillis: Int,
    val isGattSlow: Boolean,
    val hide: Boolean,
    val deviceType: DeviceType,
    val modelId: String,
    val reconnectType: ReconnectType,
    val discoveryStrategy: DiscoveryStrategy,
    val isOnlyPairConnect: Boolean,
    val reconnectDeviceIdList: List<String>,
)

enum class AdvertiseType { DISCOVERY_MODEL_ID, FAST_PAIR_MODEL_ID, FAST_PAIR_ACCOUNT, FAST_PAIR_DEVICE_ID }

enum class AdvertiseMode { LOW_LATENCY, BALANCED, LOW_POWER }

class QrCodeRequestOption(val qrCodeType: QrCodeType, val deviceType: DeviceType, val modelId: String)

data class GlobalDeviceConnectionInfo(
    val connectionType: ConnectionType,
    val channelType: ChannelType,
    val address: String,
    val ip: String,
    val ssid: String,
)

data class DisplayDevice(
    val name: String,
    val id: String,
    val deviceType: DeviceType,
    val alias: String,
    val state: DeviceState,
    val accountState: AccountState,
    val trusted: Boolean,
    val battery: Int,
    val connectionTypes: List<ConnectionType>,
    val rank: Int,
    val modelId: String,
    val discoveryStrategy: DiscoveryStrategy,
)

/** The client of the service's device connections; this process holds no service to call. */
interface ConnectionServiceClients

class ConnectionServiceClientsImpl : ConnectionServiceClients
