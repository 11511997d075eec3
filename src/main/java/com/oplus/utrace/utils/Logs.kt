/*
 * Sends debug, info, warning and error messages to android.util.Log and, when logger is set, to
 * that ILogger as well, passing each message through transformLogMessage first. Debug output
 * depends on the volatile debuggable flag, while info, warning and error always log and turn a
 * null message into an empty string. logger is read again on every call, so setting it to null
 * stops the extra output from the next call onward.
 */
package com.oplus.utrace.utils

import android.content.Context

/**
 * UTrace's internal logging class.
 *
 * @see [android.util.Log]
 */
object Logs {
    /**
     * Set whether allow logging debug messages.
     * If set to false, [d] will not output logs.
     */
    @Volatile
    var debuggable: Boolean = false

    var logger: ILogger? = null

    /**
     * Does nothing.
     */
    fun init(context: Context) {
    }

    /**
     * A null message is skipped entirely here, unlike the other levels. Both branches yield Unit
     * so the expression body type-checks.
     */
    fun d(tag: String, s: String?): Unit = if (debuggable && s != null) {
        val msg = s.transformLogMessage()
        android.util.Log.d(tag, msg)
        logger?.d(tag, msg)
        Unit
    } else {
        Unit // If log is disabled, avoid transform message.
    }

    fun e(tag: String, s: String?) {
        val msg = s?.transformLogMessage() ?: ""
        android.util.Log.e(tag, msg)
        logger?.e(tag, msg)
    }

    fun i(tag: String, s: String?) {
        val msg = s?.transformLogMessage() ?: ""
        android.util.Log.i(tag, msg)
        logger?.i(tag, msg)
    }

    fun w(tag: String, s: String?) {
        val msg = s?.transformLogMessage() ?: ""
        android.util.Log.w(tag, msg)
        logger?.w(tag, msg)
    }

    fun e(tag: String, s: String?, e: Throwable?) {
        val msg = s?.transformLogMessage() ?: ""
        android.util.Log.e(tag, msg, e)
        logger?.e(tag, msg, e)
    }

    fun i(tag: String, s: String?, e: Throwable?) {
        val msg = s?.transformLogMessage() ?: ""
        android.util.Log.i(tag, msg, e)
        logger?.i(tag, msg, e)
    }

    fun w(tag: String, s: String?, e: Throwable?) {
        val msg = s?.transformLogMessage() ?: ""
        android.util.Log.w(tag, msg, e)
        logger?.w(tag, msg, e)
    }

    /**
     * Unlike the two-argument d, a null message is still logged here, as an empty string with the
     * throwable.
     */
    fun d(tag: String, s: String?, e: Throwable?) {
        if (debuggable) {
            val msg = s?.transformLogMessage() ?: ""
            android.util.Log.d(tag, msg, e)
            logger?.d(tag, msg, e)
        }
    }
}
