// Stand-in for the PantaConnect system service (which finds and links nearby devices), kept in
// this process: agents register with a service id; a seeker finds the advertisers of its service
// and each such pair gets a connection that carries payloads between its two ends.
package com.oplus.pantaconnect.sdk.impl

import com.oplus.pantaconnect.agents.AgentEvent
import com.oplus.pantaconnect.agents.InternalAgentClient
import com.oplus.pantaconnect.agents.Role
import com.oplus.pantaconnect.sdk.Agent
import com.oplus.pantaconnect.sdk.ResultCode
import com.oplus.pantaconnect.sdk.SealedResult
import com.oplus.pantaconnect.sdk.connection.ConnectionCallback
import com.oplus.pantaconnect.sdk.connection.Payload
import com.oplus.pantaconnect.sdk.connection.PayloadTransferUpdate
import com.oplus.pantaconnect.sdk.discovery.DiscoveryCallback
import java.util.concurrent.atomic.AtomicLong

internal object AgentService : AgentsRegister {
    private class Registered(val serviceId: String, val role: Role, val callback: (ByteArray) -> Boolean) {
        var active = false
    }

    class Receiver(
        val onPayload: (Payload) -> Unit,
        val onRequest: (Payload) -> Unit,
        val onUpdate: (PayloadTransferUpdate) -> Unit,
        val onClosed: (Int) -> Unit,
    )

    private val agents = LinkedHashMap<String, Registered>()
    /** Per connection, the receiver of each end, keyed by the agent that end talks to. */
    private val connections = HashMap<Long, MutableMap<Agent, Receiver>>()
    private val ids = AtomicLong()

    @Synchronized
    override fun registerAgents(agentId: String, discoveryToken: String, role: Role, callback: (ByteArray) -> Boolean): InternalAgentClient {
        agents[agentId] = Registered(discoveryToken, role, callback)
        return InternalAgentClient(agentId)
    }

    @Synchronized
    override fun unregisterAgents(agentId: String): InternalAgentClient {
        agents.remove(agentId)
        return InternalAgentClient(agentId)
    }

    @Synchronized
    fun start(agentId: String, advertise: Boolean): SealedResult {
        val me = agents[agentId]
        if (me == null || me.role != (if (advertise) Role.Provider else Role.Seeker)) {
            return SealedResult(ResultCode.FAILURE, SealedResult.ErrorCode.NOT_REGISTERED, "agent $agentId is not registered")
        }
        me.active = true
        agents.filter { (_, other) -> other.active && other.serviceId == me.serviceId && other.role != me.role }.forEach { (otherId, other) ->
            val (providerId, seekerId) = if (advertise) agentId to otherId else otherId to agentId
            val connectionId = ids.incrementAndGet()
            agents[seekerId]!!.callback(AgentEvent(AgentEvent.FOUND, providerId, me.serviceId, connectionId).toByteArray())
            agents[providerId]!!.callback(AgentEvent(AgentEvent.CONNECTED, seekerId, me.serviceId, connectionId).toByteArray())
        }
        return SealedResult(ResultCode.SUCCESS)
    }

    @Synchronized
    fun stop(agentId: String, advertise: Boolean): SealedResult {
        agents[agentId]?.active = false
        return SealedResult(ResultCode.SUCCESS)
    }

    @Synchronized
    fun register(connectionId: Long, peer: Agent, receiver: Receiver) {
        connections.getOrPut(connectionId) { HashMap() }[peer] = receiver
    }

    @Synchronized
    fun unregister(connectionId: Long, peer: Agent) {
        connections[connectionId]?.remove(peer)
    }

    /** Runs [block] on the receiver of the other end of the connection (the one not talking to [peer]). */
    fun toPeer(connectionId: Long, peer: Agent, block: (Receiver) -> Unit): SealedResult {
        val receiver = synchronized(this) { connections[connectionId]?.entries?.firstOrNull { it.key != peer }?.value }
            ?: return SealedResult(ResultCode.FAILURE, SealedResult.ErrorCode.NO_CONNECTION, "no receiver on connection $connectionId")
        block(receiver)
        return SealedResult(ResultCode.SUCCESS)
    }

    fun close(connectionId: Long, peer: Agent) {
        toPeer(connectionId, peer) { it.onClosed(0) }
        synchronized(this) { connections.remove(connectionId) }
    }
}

fun getAgentRegister(): AgentsRegister = AgentService

fun buildAgentClient(agentId: String) = InternalAgentClient(agentId)

fun handleEvents(callback: DiscoveryCallback, event: AgentEvent) {
    if (event.type == AgentEvent.FOUND) callback.onAgentFound(Agent(event.serviceId, event.agentId), event.connectionId)
}

fun handleEvents(callback: ConnectionCallback, event: AgentEvent) {
    if (event.type == AgentEvent.CONNECTED) {
        callback.onConnected(RemoteConnectionImpl(Agent(event.serviceId, event.agentId), false, false, event.connectionId))
    }
}
