// Stand-in for the utrace SDK's overflow control (sdk core): at most 200 records a second.
package com.oplus.utrace.sdk.internal

import com.oplus.utrace.lib.UTraceRecordV2

class Overflow {
    private var windowStart = 0L
    private var count = 0

    fun checkIfOverflow(record: UTraceRecordV2): Boolean {
        val now = System.currentTimeMillis()
        if (now - windowStart >= 1000L) {
            windowStart = now
            count = 0
        }
        return ++count > 200
    }
}
