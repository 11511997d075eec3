package com.oplus.remotecontrol.core.common.log

import android.util.Log

/**
 * The app's log front: every screen and service logs through it with a tag and a message.
 */
object LogUtils {

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        Log.v(tag, msg.orEmpty())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg.orEmpty())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg.orEmpty())
    }
}
