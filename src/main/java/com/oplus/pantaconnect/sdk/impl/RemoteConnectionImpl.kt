/*
 * Wraps one connection to a remote agent and passes payload accept, cancel, reject and send calls,
 * plus receiver registration, to a connection clients object bound to the connection id. Most
 * operations run on the common pool and return futures. Accept, cancel and reject block on the
 * client's future and report true once it finishes, while send turns the client's result data into
 * an int. Receiver callbacks are guarded, so an exception thrown by the app is logged instead of
 * escaping into the clients code.
 */
package com.oplus.pantaconnect.sdk.impl

import android.net.Uri
import com.oplus.pantaconnect.sdk.Agent
import com.oplus.pantaconnect.sdk.ResultCode
import com.oplus.pantaconnect.sdk.SealedResult
import com.oplus.pantaconnect.sdk.connection.ConnectionReceiver
import com.oplus.pantaconnect.sdk.connection.Payload
import com.oplus.pantaconnect.sdk.connection.RemoteConnection
import com.oplus.pantaconnect.sdk.logger.SdkLogger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CompletableFuture

class RemoteConnectionImpl(
        override val agent: Agent,
        override var isClosed: Boolean,
        override var isCancelled: Boolean,
        private var connectionId: Long = 0L,
        private val connectionClients: ConnectionClients = ConnectionClientsImpl(connectionId = connectionId)
) : RemoteConnection {

    val logger: SdkLogger = SdkLogger.getDefault("RemoteConnection")

    override fun close(reason: String?) {
        // A null reason is sent as the fixed text "no reason.".
        connectionClients.close(agent, reason ?: "no reason.")
    }

    private fun acceptPayload(payload: Payload): CompletableFuture<Boolean> {
        return CompletableFuture.supplyAsync {
            // This blocks a pool thread until the client finishes. The client's result value is
            // dropped and true is reported, while a failure is rethrown by get and fails this
            // future.
            connectionClients.acceptPayload(agent, payload).get()
            true
        }
    }

    override fun acceptPayload(payloadId: Int, uri: Uri?): CompletableFuture<Boolean> {
        // A real uri means a file transfer, and null or Uri.EMPTY means a stream; for example,
        // acceptPayload(3, null) accepts payload 3 as STREAM.
        val type: Payload.Type = if (uri != null && uri != Uri.EMPTY) Payload.Type.FILE else Payload.Type.STREAM
        logger.info("accept payload, type: $type")
        return acceptPayload(Payload(type, uri, payloadId))
    }

    override fun cancelPayload(payloadId: Int): CompletableFuture<kotlin.Boolean> {
        return CompletableFuture.supplyAsync {
            // The payload is built with type FILE and no uri, whatever kind of transfer it was,
            // and rejectPayload builds it the same way.
            connectionClients.cancelPayload(agent, Payload(Payload.Type.FILE, payloadId = payloadId)).get()
            true
        }
    }

    override fun rejectPayload(payloadId: Int): CompletableFuture<kotlin.Boolean> {
        return CompletableFuture.supplyAsync {
            connectionClients.rejectPayload(agent, Payload(Payload.Type.FILE, payloadId = payloadId)).get()
            true
        }
    }

    override fun registerConnectionReceiver(receiver: ConnectionReceiver) {
        // Registration is fire-and-forget: the future is not returned, so the caller learns of a
        // failure only through the error log.
        CompletableFuture.supplyAsync {
            connectionClients.registerPayloadReceiver(
                    agent,
                    { payload ->
                        try {
                            // Each of the four callbacks catches and logs its own exception, so a
                            // failing receiver method does not propagate into the clients code.
                            receiver.onPayloadReceived(this, payload)
                        } catch (e: Exception) {
                            logger.warning("onPayloadReceived exception: $e")
                        }
                    },
                    { request ->
                        try {
                            receiver.onPayloadRequest(this, request)
                        } catch (e: Exception) {
                            logger.warning("onPayloadRequest exception: $e")
                        }
                    },
                    { update ->
                        try {
                            receiver.onPayloadTransferUpdate(this, update)
                        } catch (e: Exception) {
                            logger.warning("onPayloadTransferUpdate exception: $e")
                        }
                    },
                    { code ->
                        try {
                            receiver.onConnectionClosed(this, code)
                        } catch (e: Exception) {
                            logger.warning("onConnectionClosed exception: $e")
                        }
                    }
            )
        }.thenAcceptAsync {
            logger.info("register payload receiver success.")
        }.exceptionally { e ->
            logger.error(e.message)
            null
        }
    }

    override fun send(payload: Payload): CompletableFuture<Int> {
        val result: CompletableFuture<Int> = CompletableFuture()
        // The returned future is completed by hand, so both a non-SUCCESS code and an exception
        // from an earlier stage reach the caller.
        connectionClients.sendPayload(agent, payload)
                .thenAcceptAsync { result2: SealedResult ->
                    if (result2.resultCode == ResultCode.SUCCESS) {
                        val bytes = result2.data.toByteArray()
                        // An empty reply is reported as 0.
                        val value: Int = if (bytes.isNotEmpty()) this.toInt32(bytes) else 0
                        result.complete(value)
                    } else {
                        result.completeExceptionally(IllegalStateException("send payload failed: ${result2.resultCode}"))
                    }
                }.exceptionally { e ->
                    result.completeExceptionally(e)
                    null
                }
        return result
    }

    override fun toString(): String {
        return buildString {
            append("RemoteConnectionImpl(connectionId=")
            append(connectionId)
            append(", serviceId='")
            append(agent.serviceId)
            append("', displayName=")
            append(agent.displayName)
            append(')')
        }
    }

    override fun unregisterConnectionReceiver(receiver: ConnectionReceiver) {
        CompletableFuture.supplyAsync {
            // This unregisters by agent alone; like registration, it runs asynchronously and only
            // logs the outcome.
            connectionClients.unregisterPayloadReceiver(agent)
        }.thenAcceptAsync {
            logger.info("unregister payload receiver.")
        }.exceptionally { e ->
            logger.error(e.message)
            null
        }
    }

    private fun toInt32(value: ByteArray): Int {
        // Bytes past the first four are ignored.
        return ByteBuffer.wrap(value).apply { order(ByteOrder.BIG_ENDIAN) }.int
    }
}
