/*
 * Runs call on the main thread after interval milliseconds and repeats it, all through one
 * main-looper Handler shared by every timer. delay() starts or restarts the run, and remove()
 * cancels any pending one.
 */
package com.oplus.remotecontrol.fluidcloud

import android.os.Handler
import android.os.Looper

/**
 * 定时器
 * interval 间隔
 * count 次数
 * call 回调
 */
class FluidCloudTimer(
    val interval: Long,
    val count: Int? = null,
    val call: (() -> Unit)? = null
) {

    private var mCountTag = 0

    private val runnable = object : Runnable {
        override fun run() {
            call?.invoke()
            // A null count repeats without end until remove() is called.
            if (count == null) {
                MAIN_HANDLER.removeCallbacks(this)
                MAIN_HANDLER.postDelayed(this, interval)
            } else {
                // With count 3 the checks are 0 > 1, 1 > 1 and 2 > 1, so call runs three times;
                // with count 1 the first check 0 > -1 stops it after one call.
                if (mCountTag > count - 2) {
                    MAIN_HANDLER.removeCallbacks(this)
                } else {
                    mCountTag++
                    MAIN_HANDLER.postDelayed(this, interval)
                }
            }
        }
    }

    fun delay() {
        remove()
        // Resetting the counter gives a restarted timer its full count of calls again.
        mCountTag = 0
        MAIN_HANDLER.postDelayed(runnable, interval)
    }

    fun remove() {
        MAIN_HANDLER.removeCallbacks(runnable)
    }

    companion object{
        val MAIN_HANDLER = Handler(Looper.getMainLooper())
    }

}
