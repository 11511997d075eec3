// Stand-in for the PantaConnect SDK's connection types: the connection interface, its callbacks and
// the payloads it carries.
package com.oplus.pantaconnect.sdk.connection

import android.net.Uri
import com.oplus.pantaconnect.sdk.Agent
import java.util.concurrent.CompletableFuture

interface RemoteConnection {
    val agent: Agent
    var isClosed: Boolean
    var isCancelled: Boolean
    fun close(reason: String?)
    fun acceptPayload(payloadId: Int, uri: Uri?): CompletableFuture<Boolean>
    fun cancelPayload(payloadId: Int): CompletableFuture<Boolean>
    fun rejectPayload(payloadId: Int): CompletableFuture<Boolean>
    fun registerConnectionReceiver(receiver: ConnectionReceiver)
    fun unregisterConnectionReceiver(receiver: ConnectionReceiver)
    fun send(payload: Payload): CompletableFuture<Int>
}

interface ConnectionCallback {
    /** A seeker found this advertiser; the connection to it is open. */
    fun onConnected(connection: RemoteConnection)
}

interface ConnectionReceiver {
    fun onPayloadReceived(connection: RemoteConnection, payload: Payload)
    fun onPayloadRequest(connection: RemoteConnection, request: Payload)
    fun onPayloadTransferUpdate(connection: RemoteConnection, update: PayloadTransferUpdate)
    fun onConnectionClosed(connection: RemoteConnection, code: Int)
}

data class Payload(val type: Type, val uri: Uri? = null, val payloadId: Int = 0) {
    enum class Type { FILE, STREAM }
}

data class PayloadTransferUpdate(val payloadId: Int, val status: Status) {
    enum class Status { ACCEPTED, REJECTED, CANCELLED }
}
