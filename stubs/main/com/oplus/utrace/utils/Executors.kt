// Stand-in for the utrace SDK's executor and log-text helpers (utils core).
package com.oplus.utrace.utils

import java.util.concurrent.ExecutorService

/** Runs the block on the executor; a shut-down executor or a failing block is logged, not thrown. */
fun ExecutorService.submitSafe(block: () -> Unit) {
    try {
        submit {
            try {
                block()
            } catch (e: Throwable) {
                android.util.Log.e("UTrace.Sdk", "task failed", e)
            }
        }
    } catch (e: Throwable) {
        android.util.Log.e("UTrace.Sdk", "task rejected", e)
    }
}

/** Log lines are kept to 4000 characters, the longest a logcat entry holds. */
fun String.transformLogMessage(): String = if (length <= 4000) this else substring(0, 4000)
