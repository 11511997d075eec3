// Stand-in for the utrace SDK's first-version trace context (sdk core): the trace and its nodes.
package com.oplus.utrace.sdk

import com.oplus.utrace.lib.NodeID

open class UTraceContext(val traceID: String?, val current: NodeID, val parent: NodeID?) {
    override fun toString() = "UTraceContext(traceID=$traceID, current=$current, parent=$parent)"
}
