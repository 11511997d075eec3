// Stand-in for the PantaConnect SDK's discovery interface and its option and callback types.
package com.oplus.pantaconnect.sdk.discovery

import com.oplus.pantaconnect.sdk.Agent
import com.oplus.pantaconnect.sdk.connection.ConnectionCallback
import java.util.concurrent.CompletableFuture

interface Discovery {
    fun getClientId(): String
    fun startAdvertising(serviceId: String, options: AdvertisingOptions, callback: ConnectionCallback): CompletableFuture<Boolean>
    fun startDiscovery(serviceId: String, options: DiscoveryOptions, callback: DiscoveryCallback): CompletableFuture<Boolean>
    fun stopAdvertising(): CompletableFuture<Boolean>
    fun stopDiscovery(): CompletableFuture<Boolean>
}

class AdvertisingOptions(val strategy: DiscoveryStrategy = DiscoveryStrategy.AUTO)

class DiscoveryOptions(val strategy: DiscoveryStrategy = DiscoveryStrategy.AUTO)

interface DiscoveryCallback {
    /** An advertiser of the service was found; [connectionId] is the channel opened to it. */
    fun onAgentFound(agent: Agent, connectionId: Long)
}

enum class DiscoveryStrategy { BLE, NSD, RTC, AUTO, BASED_CONNECT, LAN }
