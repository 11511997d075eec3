/*
 * Acts as an uncaught-exception handler that writes four gesture-related System and Secure
 * settings. It then hands the crash to whichever handler was the default when this object was
 * first initialized. modifySystemSettings starts the same writes on a pool thread. Both paths go
 * through writeSystemSettings, which does nothing when the resolver passed to it is null.
 */
package com.oplus.remotecontrol.core.common.utils

import android.content.ContentResolver
import android.provider.Settings
import com.oplus.remotecontrol.core.common.BaseApplication

object ExceptionHandler : Thread.UncaughtExceptionHandler {
    private const val FOUR_FINGER_FLOAT_WINDOW = "oplus_four_finger_slide_float_window"
    private const val TWO_FINGER_SPLIT_SCREEN = "double_finger_split_screen_enable"
    private const val THREE_FINGER_SCREEN_CAPTURE = "oplus_customize_smart_apperceive_screen_capture"
    private const val LONG_PRESS_THREE_FINGER_SCREEN_CAPTURE = "oplus_customize_screenshot_enable_area_screenshot"
    private const val FOUR_FINGER_FLOAT_WINDOW_SETTING_NUMBER = 99
    /**
     * Null when no default handler existed at initialization, and in that case the crash is not
     * passed on.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler?

    init {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // The settings are written on this thread before the previous handler is called.
        try {
            writeSystemSettings(BaseApplication.getAppContext()?.contentResolver)
        } finally {
            // Runs even if a settings write throws, so the previous handler still receives the
            // original exception.
            defaultHandler?.uncaughtException(t, e)
        }
    }

    @JvmStatic
    fun modifySystemSettings() {
        val contentResolver = BaseApplication.getAppContext()?.contentResolver
        // The resolver is read on the caller's thread, but the writes run asynchronously, so they
        // may not have finished when this method returns.
        RemoteThreadPool.getInstance()
            .execute { writeSystemSettings(contentResolver) }
    }

    private fun writeSystemSettings(contentResolver: ContentResolver?) {
        contentResolver?.let {
            Settings.System.putInt(
                BaseApplication.getAppContext()?.contentResolver,
                 FOUR_FINGER_FLOAT_WINDOW, FOUR_FINGER_FLOAT_WINDOW_SETTING_NUMBER)
            Settings.System.putInt(
                BaseApplication.getAppContext()?.contentResolver,
                THREE_FINGER_SCREEN_CAPTURE, 1)
            Settings.Secure.putInt(
                BaseApplication.getAppContext()?.contentResolver,
                TWO_FINGER_SPLIT_SCREEN, 1)
            Settings.Secure.putInt(
                BaseApplication.getAppContext()?.contentResolver,
                LONG_PRESS_THREE_FINGER_SCREEN_CAPTURE, 1)
        }
    }
}
