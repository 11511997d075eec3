/*
 * Starts and stops advertising and discovery for a service by registering an agent under this
 * instance's client id and having connection clients act on it, all off the caller's thread. Start
 * calls register as Provider or Seeker, with a handler that parses each raw event and forwards it
 * to the caller's callback. Stop calls rebuild the agent client from the same id. Every operation
 * returns a future that completes with true on SUCCESS and fails with a ServerRemoteException
 * otherwise.
 */
package com.oplus.pantaconnect.sdk.impl

import com.oplus.pantaconnect.agents.AgentEvent
import com.oplus.pantaconnect.agents.InternalAgentClient
import com.oplus.pantaconnect.agents.Role
import com.oplus.pantaconnect.sdk.ResultCode
import com.oplus.pantaconnect.sdk.SealedResult
import com.oplus.pantaconnect.sdk.connection.ConnectionCallback
import com.oplus.pantaconnect.sdk.discovery.AdvertisingOptions
import com.oplus.pantaconnect.sdk.discovery.Discovery
import com.oplus.pantaconnect.sdk.discovery.DiscoveryCallback
import com.oplus.pantaconnect.sdk.discovery.DiscoveryOptions
import com.oplus.pantaconnect.sdk.exception.ServerRemoteException
import com.oplus.pantaconnect.sdk.impl.ConnectionClientsImplKt.createConnectionClients
import com.oplus.pantaconnect.sdk.logger.SdkLogger
import java.util.concurrent.CompletableFuture

class DiscoveryImpl(
        private val agentsRegister: AgentsRegister = getAgentRegister(),
        private val connectionClients: ConnectionClients = createConnectionClients()
) : Discovery {

    private val logger = SdkLogger.getDefault("DiscoveryImpl")
    /**
     * The value is computed on each read, but one object's identity hash never changes, so start
     * and stop calls on the same instance use the same id.
     */
    private val identityHash: String
        get() = System.identityHashCode(this).toString()

    override fun getClientId(): String = identityHash

    override fun startAdvertising(
            serviceId: String,
            options: AdvertisingOptions,
            callback: ConnectionCallback
    ): CompletableFuture<Boolean> {
        logger.info("startAdvertising, serviceId, $serviceId")
        // No executor is given, so this runs on the common fork-join pool. An exception thrown
        // inside reaches the caller as a CompletionException that wraps it.
        return CompletableFuture.supplyAsync {
            // Role.Provider registers this agent as the advertising side, and startDiscovery
            // registers the same way with Role.Seeker.
            val agentClient: InternalAgentClient = agentsRegister.registerAgents(
                getClientId(),
                serviceId,
                Role.Provider
            ) { connectionEvent ->
                val event: AgentEvent = AgentEvent.parseFrom(connectionEvent)
                handleEvents(callback, event)
                // The handler reports true after every dispatch, whatever handleEvents did.
                true
            }
            val result: SealedResult = connectionClients.startAdvertising(agentClient, options)
            // Any code other than SUCCESS fails the future, which carries the server's error
            // number and message.
            if (result.resultCode != ResultCode.SUCCESS) {
                throw ServerRemoteException(result.errorCode.number, result.message)
            }
            true
        }
    }

    override fun startDiscovery(
            serviceId: String,
            options: DiscoveryOptions,
            callback: DiscoveryCallback
    ): CompletableFuture<Boolean> {
        logger.printPTCSdkInfo()
        logger.info("startDiscovery, serviceId, $serviceId")
        return CompletableFuture.supplyAsync {
            val agentClient: InternalAgentClient = agentsRegister.registerAgents(
                getClientId(),
                serviceId,
                Role.Seeker
            ) { connectionEvent ->
                val event: AgentEvent = AgentEvent.parseFrom(connectionEvent)
                handleEvents(callback, event)
                true
            }
            val result: SealedResult = connectionClients.startDiscovery(agentClient, options)
            if (result.resultCode != ResultCode.SUCCESS) {
                throw ServerRemoteException(result.errorCode.number, result.message)
            }
            true
        }
    }

    override fun stopAdvertising(): CompletableFuture<Boolean> {
        return CompletableFuture.supplyAsync {
            // No callback is registered here; the agent client is rebuilt from the client id
            // alone.
            val result: SealedResult = connectionClients.stopAdvertising(buildAgentClient(getClientId()))
            if (result.resultCode != ResultCode.SUCCESS) {
                throw ServerRemoteException(result.errorCode.number, result.message)
            }
            true
        }
    }

    override fun stopDiscovery(): CompletableFuture<Boolean> {
        return CompletableFuture.supplyAsync {
            val result: SealedResult = connectionClients.stopDiscovery(buildAgentClient(getClientId()))
            if (result.resultCode != ResultCode.SUCCESS) {
                throw ServerRemoteException(result.errorCode.number, result.message)
            }
            true
        }
    }
}
