// Stand-in for the nearx track SDK's logger and its small helpers: the IO executor and stack texts.
package com.oplus.nearx.track.internal.utils

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Executors

class TrackLogger {
    fun d(tag: String, msg: String) = Log.d(tag, msg)
    fun i(tag: String, msg: String) = Log.i(tag, msg)
    fun i(tag: String, msg: String, tr: Throwable?) = Log.i(tag, msg, tr)
    fun w(tag: String, msg: String) = Log.w(tag, msg)
    fun e(tag: String, msg: String) = Log.e(tag, msg)
}

val logger = TrackLogger()

private val ioExecutor = Executors.newCachedThreadPool { Thread(it, "track_io") }

fun executeIO(block: () -> Unit) {
    ioExecutor.execute(block)
}

@JvmName("stackMsgOf")
fun getStackMsg(e: Throwable): String = StringWriter().also { e.printStackTrace(PrintWriter(it)) }.toString()

@JvmName("getStackMsgOf")
fun Throwable.getStackMsg(): String = getStackMsg(this)

val Throwable.stackMsg: String
    @JvmName("stackMsgProperty") get() = getStackMsg(this)
