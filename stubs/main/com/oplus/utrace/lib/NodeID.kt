// Stand-in for the utrace SDK's node id (lib core): a span id with its sequence number.
package com.oplus.utrace.lib

data class NodeID(val spanId: String, val seq: Int) {
    fun getSpanID(): String = spanId

    fun getSpanID(withSeq: Boolean): String = if (withSeq) "$spanId$seq" else spanId
}
