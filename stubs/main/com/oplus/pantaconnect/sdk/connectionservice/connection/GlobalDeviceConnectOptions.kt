// Stand-in for the PantaConnect SDK's options of a connection to a global device, and the types in
// them: channel, extension flags, direct decision.
package com.oplus.pantaconnect.sdk.connectionservice.connection

import com.oplus.pantaconnect.connection.DirectDecisionParams
import com.oplus.pantaconnect.sdk.connection.ConnectionType

data class GlobalDeviceConnectOptions(
    val connectionType: ConnectionType,
    val channelType: ChannelType,
    val extensionArgs: OptionExtensionArgs?,
    val directDecision: DirectDecision?,
)

enum class ChannelType(val type: Int) { DEFAULT(0), FILE(1), STREAM(2) }

data class OptionExtensionArgs(val force: Boolean?, val addBlacklist: Boolean?, val isCloseAll: Boolean?)

data class DirectDecision(val accept: Boolean)

object DirectDecisionKt {
    @JvmStatic
    fun options(params: DirectDecisionParams) = DirectDecision(params.accept)
}
