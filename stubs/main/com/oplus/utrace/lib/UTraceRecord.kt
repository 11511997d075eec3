// Stand-in for the utrace SDK's first-version trace record (lib core), sent through addTrace.
package com.oplus.utrace.lib

data class UTraceRecord(
    val traceID: String?,
    val spanID: String,
    val parentSpanID: String?,
    val spanName: String,
    val startTime: Long,
    val endTime: Long,
    val status: Int,
    val info: String,
    val hasError: Int,
)
