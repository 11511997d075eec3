package com.oplus.remotecontrol.core.common

import android.content.Context

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil

object BaseApplication {
    private const val TAG = "BaseApplication"

    private var applicationContext: Context? = null

    /**
     * The context stored by [init]. Before init (a component the system creates before the
     * Application has called init, such as a manifest receiver), the process's Application is
     * used. Throws NullPointerException only if there is neither.
     */
    @JvmStatic
    fun getAppContext(): Context {
        return applicationContext ?: currentApplication()!!
    }

    private fun currentApplication(): Context? = try {
        android.app.ActivityThread.currentApplication()
    } catch (e: RuntimeException) {
        null
    } catch (e: LinkageError) {
        null
    }

    /**
     * The application context as a property (`BaseApplication.appContext`), for Kotlin callers;
     * the same as [getAppContext].
     */
    val appContext: Context
        @JvmName("appContextProperty") get() = getAppContext()

    /**
     * 初始化
     */
    fun init(context: Context) {
        LogUtils.d(TAG, "init")
        // Must be set before the preference check below, which reads through getAppContext().
        applicationContext = context

        if (SharedPreferencesUtil.getIsUserNotifyDialog(getAppContext())) {
            LogUtils.initTrack()
        }
    }


}
