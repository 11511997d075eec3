/*
 * Polls StdIDSDK.getDUID every 200 ms on a single-thread scheduled executor and reports the result
 * through OnGetIdListener. Polling ends when a non-empty id comes back, when the listener has been
 * garbage-collected, or when 20 attempts have passed. getIdAtFixedRate resets the shared context
 * and attempt counter, stops any earlier executor and starts a new one. Each ScheduledExecutor
 * task remembers the executor it was created for and does nothing once a newer executor has
 * replaced it.
 */
package com.oplus.remotecontrol.feature.settings.util

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.stdid.sdk.StdIDSDK
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
object OpenHelper {
    private const val TAG = "OpenHelper"
    private const val TIME_INTERVAL_SECOND = 200

    private const val RETRY_TIMES_LIMIT = 20

    private var mContext: Context? = null
    private var mExecutors: ScheduledExecutorService? = null
    private var mCurrentTime = 0

    class ScheduledExecutor(listener: OnGetIdListener) : Runnable {
        private var weakReference: WeakReference<OnGetIdListener>? = null
        /**
         * beginExecutor assigns the new executor before it constructs this task, so owner always
         * holds the executor that runs this task.
         */
        private val owner = mExecutors

        init {
            weakReference = WeakReference(listener)
        }

        override fun run(): Unit = synchronized(OpenHelper::class.java) {
            // A task left over from a replaced executor leaves here, so it can neither shut down
            // nor report on behalf of a newer request.
            if (owner !== mExecutors) return
            // If the listener has been collected, polling is stopped.
            val listener = weakReference!!.get()
            if (listener == null) {
                endExecutor()
                return
            }
            // With a limit of 20, the SDK is tried on runs 1 to 20 and run 21 reports a timeout,
            // about 4000 ms after the start (initial delay 0, period 200 ms).
            mCurrentTime += 1
            if (mCurrentTime <= RETRY_TIMES_LIMIT) {
                val id = StdIDSDK.getDUID(mContext)
                if (!TextUtils.isEmpty(id)) {
                    // The counter is pushed past the limit and the executor is shut down before
                    // onComplete is called, so no later run can retry or report again.
                    mCurrentTime = RETRY_TIMES_LIMIT + 1
                    endExecutor()
                    listener.onComplete(id)
                    LogUtils.d(TAG, "ScheduledExecutor get id success")
                }
            } else {
                endExecutor()
                listener.onFailed("Time out")
                LogUtils.e(TAG, "ScheduledExecutor get id time out")
            }
        }
    }

    interface OnGetIdListener {
        fun onComplete(id: String)
        fun onFailed(err:String)
    }

    private fun beginExecutor(listener: OnGetIdListener) {
        mExecutors = Executors.newScheduledThreadPool(1)
        mExecutors!!.scheduleAtFixedRate(
            ScheduledExecutor(listener),
            0,
            TIME_INTERVAL_SECOND.toLong(),
            TimeUnit.MILLISECONDS
        )
    }

    private fun endExecutor() {
        if (mExecutors == null) {
            return
        }
        mExecutors!!.shutdownNow()
        mExecutors = null
    }

    @JvmStatic
    @Synchronized
    fun getIdAtFixedRate(context: Context?, listener: OnGetIdListener) {
        mContext = context
        // The counter is reset before the old executor is stopped and a new one started, so each
        // request gets its full 20 attempts.
        mCurrentTime = 0
        endExecutor()
        beginExecutor(listener)
    }

}
