// Stand-in for the PantaConnect SDK's connection-service client, over the in-process stand-in of
// the system service (AgentService). One instance serves one connection.
package com.oplus.pantaconnect.sdk.impl

import com.oplus.pantaconnect.agents.InternalAgentClient
import com.oplus.pantaconnect.sdk.Agent
import com.oplus.pantaconnect.sdk.ResultCode
import com.oplus.pantaconnect.sdk.SealedResult
import com.oplus.pantaconnect.sdk.connection.Payload
import com.oplus.pantaconnect.sdk.connection.PayloadTransferUpdate
import com.oplus.pantaconnect.sdk.discovery.AdvertisingOptions
import com.oplus.pantaconnect.sdk.discovery.DiscoveryOptions
import java.util.concurrent.CompletableFuture

class ConnectionClientsImpl(private val connectionId: Long = 0L) : ConnectionClients {
    override fun startAdvertising(client: InternalAgentClient, options: AdvertisingOptions) =
        AgentService.start(client.agentId, advertise = true)

    override fun startDiscovery(client: InternalAgentClient, options: DiscoveryOptions) =
        AgentService.start(client.agentId, advertise = false)

    override fun stopAdvertising(client: InternalAgentClient) = AgentService.stop(client.agentId, advertise = true)

    override fun stopDiscovery(client: InternalAgentClient) = AgentService.stop(client.agentId, advertise = false)

    override fun close(agent: Agent, reason: String) = AgentService.close(connectionId, agent)

    private fun update(agent: Agent, payload: Payload, status: PayloadTransferUpdate.Status) =
        CompletableFuture.completedFuture(AgentService.toPeer(connectionId, agent) {
            it.onUpdate(PayloadTransferUpdate(payload.payloadId, status))
        })

    override fun acceptPayload(agent: Agent, payload: Payload) = update(agent, payload, PayloadTransferUpdate.Status.ACCEPTED)

    override fun cancelPayload(agent: Agent, payload: Payload) = update(agent, payload, PayloadTransferUpdate.Status.CANCELLED)

    override fun rejectPayload(agent: Agent, payload: Payload) = update(agent, payload, PayloadTransferUpdate.Status.REJECTED)

    override fun registerPayloadReceiver(
        agent: Agent,
        onPayload: (Payload) -> Unit,
        onRequest: (Payload) -> Unit,
        onUpdate: (PayloadTransferUpdate) -> Unit,
        onClosed: (Int) -> Unit,
    ) = AgentService.register(connectionId, agent, AgentService.Receiver(onPayload, onRequest, onUpdate, onClosed))

    override fun sendPayload(agent: Agent, payload: Payload): CompletableFuture<SealedResult> =
        CompletableFuture.supplyAsync {
            val result = AgentService.toPeer(connectionId, agent) {
                if (payload.type == Payload.Type.FILE) it.onRequest(payload) else it.onPayload(payload)
            }
            if (result.resultCode != ResultCode.SUCCESS) result
            else SealedResult(ResultCode.SUCCESS, data = com.google.protobuf.ByteString.copyFrom(
                java.nio.ByteBuffer.allocate(4).putInt(payload.payloadId).array()))
        }

    override fun unregisterPayloadReceiver(agent: Agent) = AgentService.unregister(connectionId, agent)
}
