// Stand-in for the PantaConnect service's agent event message (protobuf wire format): what happened,
// to which agent of which service, on which connection.
package com.oplus.pantaconnect.agents

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream

data class AgentEvent(val type: Int, val agentId: String, val serviceId: String, val connectionId: Long) {
    fun toByteArray(): ByteArray = ByteArrayOutputStream().also { out ->
        CodedOutputStream.newInstance(out).apply {
            writeInt32(1, type)
            writeString(2, agentId)
            writeString(3, serviceId)
            writeInt64(4, connectionId)
            flush()
        }
    }.toByteArray()

    companion object {
        const val FOUND = 1
        const val CONNECTED = 2

        @JvmStatic
        fun parseFrom(bytes: ByteArray): AgentEvent {
            val input = CodedInputStream.newInstance(bytes)
            var type = 0
            var agentId = ""
            var serviceId = ""
            var connectionId = 0L
            while (true) {
                when (val tag = input.readTag()) {
                    0 -> return AgentEvent(type, agentId, serviceId, connectionId)
                    8 -> type = input.readInt32()
                    18 -> agentId = input.readString()
                    26 -> serviceId = input.readString()
                    32 -> connectionId = input.readInt64()
                    else -> input.skipField(tag)
                }
            }
        }
    }
}
