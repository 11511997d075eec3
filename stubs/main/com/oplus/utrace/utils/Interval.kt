// Stand-in for the utrace SDK's log throttle (utils core): lets one action through a minute.
package com.oplus.utrace.utils

class Interval(private val periodMillis: Long = 60_000L) {
    private var last = 0L

    @Synchronized
    fun check(): Boolean {
        val now = System.currentTimeMillis()
        if (last != 0L && now - last < periodMillis) {
            return false
        }
        last = now
        return true
    }

    fun exec(block: () -> Unit) {
        if (check()) {
            block()
        }
    }
}
