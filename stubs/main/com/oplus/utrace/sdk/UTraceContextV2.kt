// Stand-in for the utrace SDK's trace context (sdk core): adds the span type, validity and tag.
package com.oplus.utrace.sdk

import com.oplus.utrace.lib.NodeID
import com.oplus.utrace.lib.SpanType

class UTraceContextV2(
    traceID: String?,
    current: NodeID,
    parent: NodeID?,
    val spanType: Int,
    val valid: Int = Valid.VALID.value,
    val tag: String? = null,
) : UTraceContext(traceID, current, parent) {

    override fun toString() =
        "UTraceContextV2(traceID=$traceID, current=$current, parent=$parent, spanType=$spanType, valid=$valid, tag=$tag)"

    enum class Valid(val value: Int) { VALID(1), INVALID(0) }

    companion object {
        @JvmStatic
        fun fromLegacyObj(ctx: UTraceContext) =
            UTraceContextV2(ctx.traceID, ctx.current, ctx.parent, SpanType.CodeSpans.value)
    }
}
