// Stand-in for the utrace SDK's trace record (lib core): one span event, sent to the trace service
// as JSON or as the first-version record.
package com.oplus.utrace.lib

import org.json.JSONObject

class UTraceRecordV2(
    val traceID: String?,
    val current: NodeID,
    val parent: NodeID?,
    val spanName: String,
    val startTime: Long,
    val endTime: Long,
    val status: Int,
    val info: String,
    val hasError: Int,
    val statusCode: Int,
    val type: Int,
    val spanType: Int,
    val tags: Map<String, String>,
) {
    fun toJsonString(): String = JSONObject()
        .put("traceID", traceID)
        .put("spanID", current.getSpanID(true))
        .put("parentSpanID", parent?.getSpanID(true))
        .put("spanName", spanName)
        .put("startTime", startTime)
        .put("endTime", endTime)
        .put("status", status)
        .put("info", info)
        .put("hasError", hasError)
        .put("statusCode", statusCode)
        .put("type", type)
        .put("spanType", spanType)
        .put("tags", JSONObject(tags))
        .toString()

    fun toLegacyObj() = UTraceRecord(
        traceID, current.getSpanID(true), parent?.getSpanID(true), spanName, startTime, endTime,
        status, info, hasError
    )

    override fun toString() = toJsonString()

    enum class Status(val value: Int) { START(0), END_GO_AHEAD(1), END_RETURN(2), END_COMPLETE(3) }

    enum class RecordType(val value: Int) { START(0), END(1), SPAN_TAG(2), TRACE_TAG(3), ERROR(4), TRACE_FLAG(5) }

    enum class StatusError(val value: Int) { NO_ERROR(0), ERROR(1) }
}
