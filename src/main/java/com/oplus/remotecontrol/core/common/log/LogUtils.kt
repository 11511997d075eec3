package com.oplus.remotecontrol.core.common.log

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log

/**
 * The app's log front: every screen and service logs through it with a tag and a message.
 *
 * d and v are debug logs: they are written while the debug-log switch is on. The switch is on
 * until [registerLogSwitchObserver] runs (at application start); from then on it follows the
 * system's log switch, the setting [LOG_SWITCH_KEY] in Settings.System (1 = on), and the
 * developer property [LOG_PROPERTY]. i, w and e are always written.
 */
object LogUtils {

    /** Settings.System key of the system's debug-log switch. */
    const val LOG_SWITCH_KEY = "log_switch_type"

    /** System property that turns debug logs on for the whole device. */
    const val LOG_PROPERTY = "persist.sys.assert.panic"

    private const val TAG = "LogUtils"

    @Volatile
    @JvmStatic
    var isDebugLogOn: Boolean = true
        private set

    /** True once [initTrack] ran: the user agreed to the statement, so statistics may be sent. */
    @Volatile
    @JvmStatic
    var isTrackInitialized: Boolean = false
        private set

    private var logSwitchObserver: ContentObserver? = null
    private var observedResolver: ContentResolver? = null

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        if (isDebugLogOn) Log.v(tag, msg.orEmpty())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (isDebugLogOn) Log.d(tag, msg.orEmpty())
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

    /**
     * Starts event tracking (OplusTrack through BiHelper). Called once the user has agreed to the
     * user statement: at start when it was agreed before (BaseApplication.init), or right after
     * the agreement (settings screens). Calling it again changes nothing.
     */
    @JvmStatic
    fun initTrack() {
        if (!isTrackInitialized) {
            isTrackInitialized = true
            Log.i(TAG, "initTrack")
        }
    }

    /**
     * Makes d and v follow the system's log switch: reads it now and again each time the setting
     * [LOG_SWITCH_KEY] changes. Called from Application.attachBaseContext; a second call for the
     * same content resolver only re-reads the switch.
     */
    @JvmStatic
    fun registerLogSwitchObserver(context: Context) {
        val appContext = context.applicationContext ?: context
        val resolver = appContext.contentResolver
        updateLogSwitch(appContext)
        if (logSwitchObserver != null && observedResolver === resolver) return
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                updateLogSwitch(appContext)
            }
        }
        try {
            resolver.registerContentObserver(Settings.System.getUriFor(LOG_SWITCH_KEY), false, observer)
            logSwitchObserver = observer
            observedResolver = resolver
        } catch (e: SecurityException) {
            Log.w(TAG, "registerLogSwitchObserver: $e")
        }
    }

    private fun updateLogSwitch(context: Context) {
        val fromSetting = Settings.System.getInt(context.contentResolver, LOG_SWITCH_KEY, 0) == 1
        val fromProperty = com.oplus.wrapper.os.SystemProperties.get(LOG_PROPERTY) == "true"
        isDebugLogOn = fromSetting || fromProperty
        Log.i(TAG, "debug log ${if (isDebugLogOn) "on" else "off"}")
    }
}
