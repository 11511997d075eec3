package com.oplus.remotecontrol.core

import android.app.Application
import android.os.Looper
import com.oplus.remotecontrol.core.common.BaseApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared set-up of the core tests: the app's context in BaseApplication, as the Application sets it. */
object TestSupport {
    fun app(): Application = RuntimeEnvironment.getApplication().also { BaseApplication.init(it) }

    /** Runs the main looper until [done] holds or [timeoutMs] has passed; the result of [done]. */
    fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }
}
