// Stand-in for the nearx track SDK's bridge to the HLog logging SDK, which this build does not carry.
package com.oplus.nearx.track.internal.log

import android.content.Context

class HLogManager private constructor() {
    /** True only when the HLog SDK is on the class path. */
    val isSupportHLog: Boolean = runCatching { Class.forName("com.oplus.log.HLog") }.isSuccess

    /** Without the HLog SDK there is nothing to start or switch on. */
    fun init(context: Context) = Unit

    fun setEnableLog(enable: Boolean) = Unit

    companion object {
        private val instance = HLogManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
