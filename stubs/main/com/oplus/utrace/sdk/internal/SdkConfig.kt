// Stand-in for the utrace SDK's configuration (sdk core), which the trace service's cloud settings
// fill on a device: tracing on, service present, one-hour exception window, cache limits.
package com.oplus.utrace.sdk.internal

object SdkConfig {
    @get:JvmName("getEnabled")
    @Volatile
    var isEnabled = true

    fun isEnabled(): Boolean = isEnabled

    @Volatile
    var coreAvailable = true

    var bindWindow = 60 * 60 * 1000L

    val traceCacheMetrics = TraceCacheMetrics()

    class TraceCacheMetrics {
        var maxPendingRecordsL1 = 500
        var maxPendingRecordsL2 = 20
        var delayAddTraceList = 1000L
    }
}
