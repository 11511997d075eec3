// Stand-in for the PantaConnect SDK's client of the connection service.
package com.oplus.pantaconnect.sdk.impl

import com.oplus.pantaconnect.agents.InternalAgentClient
import com.oplus.pantaconnect.sdk.Agent
import com.oplus.pantaconnect.sdk.SealedResult
import com.oplus.pantaconnect.sdk.connection.Payload
import com.oplus.pantaconnect.sdk.connection.PayloadTransferUpdate
import com.oplus.pantaconnect.sdk.discovery.AdvertisingOptions
import com.oplus.pantaconnect.sdk.discovery.DiscoveryOptions
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

interface ConnectionClients {
    fun startAdvertising(client: InternalAgentClient, options: AdvertisingOptions): SealedResult
    fun startDiscovery(client: InternalAgentClient, options: DiscoveryOptions): SealedResult
    fun stopAdvertising(client: InternalAgentClient): SealedResult
    fun stopDiscovery(client: InternalAgentClient): SealedResult
    fun close(agent: Agent, reason: String)
    fun acceptPayload(agent: Agent, payload: Payload): Future<SealedResult>
    fun cancelPayload(agent: Agent, payload: Payload): Future<SealedResult>
    fun rejectPayload(agent: Agent, payload: Payload): Future<SealedResult>
    fun registerPayloadReceiver(
        agent: Agent,
        onPayload: (Payload) -> Unit,
        onRequest: (Payload) -> Unit,
        onUpdate: (PayloadTransferUpdate) -> Unit,
        onClosed: (Int) -> Unit,
    )
    fun sendPayload(agent: Agent, payload: Payload): CompletableFuture<SealedResult>
    fun unregisterPayloadReceiver(agent: Agent)
}
