/*
 * Keeps one application Context for code that has none of its own, and at init starts LogUtils
 * tracking only when SharedPreferencesUtil reports the user-notify dialog flag as set. Call init
 * before getAppContext or appContext: both force-unwrap the field and throw NullPointerException
 * while it is null.
 */
package com.oplus.remotecontrol.core.common

import android.content.Context

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil

object BaseApplication {
    private const val TAG = "BaseApplication"

    private var applicationContext: Context? = null

    @JvmStatic
    fun getAppContext(): Context {
        return applicationContext!!
    }

    /**
     * The application context as a property (`BaseApplication.appContext`), for Kotlin callers;
     * the same as [getAppContext].
     */
    val appContext: Context
        /**
         * The getter needs a separate JVM name because its default name would clash with the
         * getAppContext method.
         */
        @JvmName("appContextProperty") get() = getAppContext()

    /**
     * 初始化
     */
    fun init(context: Context) {
        LogUtils.d(TAG, "init")
        // The context is stored before the preference check because that check reads it back
        // through getAppContext.
        applicationContext = context

        if (SharedPreferencesUtil.getIsUserNotifyDialog(getAppContext())) {
            LogUtils.initTrack()
        }
    }


}
