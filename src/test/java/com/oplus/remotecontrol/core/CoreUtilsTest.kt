/*
 * Runs one Robolectric test that walks through the shared utilities in turn: preference delegates,
 * the thread pool, JSON conversion, coroutine scopes, settings and device helpers, event
 * reporting, keyboard type, the log switch and the gesture settings reset. Each step reads its
 * result back from app state, from logs captured by ShadowLog, or from system Settings. Where work
 * finishes on another thread or through the main looper, the step polls with TestSupport.waitFor.
 * All steps share one Application and its preferences, so values written early stay visible to
 * later reads.
 */
package com.oplus.remotecontrol.core

import android.provider.Settings
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.DependSettingValueProxy
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.core.common.utils.ExceptionHandler
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.core.common.utils.VersionCompareUtil
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The core utilities every screen uses. */
@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {

    /**
     * Each property is backed by the SharePreference delegate, so every get and set goes through
     * the app's preferences under the given key. The third argument is what a read returns while
     * nothing is stored, as the first two asserts show.
     */
    private class Holder(context: android.content.Context) {
        var userNotify: Boolean by SharePreference(context, "user_notify", false)
        var count: Int by SharePreference(context, "count", 7)
        var url: String by SharePreference(context, "sp-baseUrl", "")
    }

    @Test
    fun coreUtilitiesWork() {
        val app = TestSupport.app()

        // SharePreference: defaults, writes, and one file for every key.
        val holder = Holder(app)
        assertFalse(holder.userNotify)
        assertEquals(7, holder.count)
        holder.userNotify = true
        holder.count = 3
        holder.url = "https://example.invalid"
        // The value written through the delegate under user_notify is what SharedPreferencesUtil
        // reads back, which only holds if both go to the same preferences file.
        assertTrue(SharedPreferencesUtil.getIsUserNotifyDialog(app))
        // A fresh Holder reads 3, so the write was stored in the preferences and not only in the
        // first delegate instance.
        assertEquals(3, Holder(app).count)
        assertEquals("https://example.invalid", Holder(app).url)

        // RemoteThreadPool runs tasks off the caller's thread and survives a failing one.
        val latch = CountDownLatch(1)
        var threadName = ""
        // The first task throws. The second must still run and count the latch down, which shows a
        // failing task does not stop the pool from taking more work.
        RemoteThreadPool.getInstance().execute { throw IllegalStateException("boom") }
        RemoteThreadPool.getInstance().execute { threadName = Thread.currentThread().name; latch.countDown() }
        // Waits at most five seconds; a false result means the second task never ran.
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertTrue(threadName, threadName.startsWith("RemoteThreadPool-"))

        // JSON: objects, generics, untyped numbers as Long, and bad input as null.
        val json = DeviceProperty("os_version", "14.1", "dev-1").toJson()!!
        assertEquals(DeviceProperty("os_version", "14.1", "dev-1"), json.toObject<DeviceProperty>())
        // The parsed value has to be compared with 1000L because assertEquals compares boxed
        // objects, and an Integer 1000 is not equal to a Long 1000.
        val map = """{"code":1000,"list":[1,2]}""".toObject<Map<String, Any>>()!!
        assertEquals(1000L, map["code"])
        assertEquals(listOf(1, 2), "[1,2]".toObject<List<Int>>())
        // Malformed text gives null instead of throwing, and toJson on a null receiver gives null
        // too.
        assertNull("{not json".toObject<DeviceProperty>())
        assertNull(null.toJson())

        // createScope delegates to CommonUtils.createScope and names the scope.
        val scope = createScope("core-test", SupervisorJob() + Dispatchers.IO)
        // The name is read from the CoroutineName element of the scope's context; the !! fails the
        // test if createScope added none.
        assertEquals("core-test", scope.coroutineContext[CoroutineName]!!.name)
        // Cancelling ends the SupervisorJob so the IO-backed scope does not outlive the test.
        scope.cancel()

        // Settings, device and display helpers.
        assertEquals("123 456 789", SettingsUtil.addSpacesEveryThreeChars("123456789"))
        assertEquals("123456", SettingsUtil.removeSpacesUsingRegex("123 456"))
        // Remote control reads as available at first; after it is set to false the getter returns
        // false, so the value is stored rather than fixed.
        assertTrue(DependSettingValueProxy.getRemoteControlAvailable(app))
        DependSettingValueProxy.setRemoteControlAvailable(app, false)
        assertFalse(DependSettingValueProxy.getRemoteControlAvailable(app))
        assertFalse(FoldUtils.isFoldDevice())
        assertFalse(FlavorUtils.isDeviceTypeTablet())
        assertTrue(DeviceUtil.isAllowedDeviceId("123456789"))
        // dp2px truncates toward zero: with a density of 2.625, 10 dp gives 26.25 and the expected
        // value is 26.
        assertEquals((10 * app.resources.displayMetrics.density).toInt(), DisplayUtils.dp2px(10, app))
        // The test only pins that 99.0.0 is supported and 1.0.0 is not; the threshold lies
        // somewhere between them.
        assertTrue(VersionCompareUtil.macSupportFileSearch("99.0.0"))
        assertFalse(VersionCompareUtil.macSupportFileSearch("1.0.0"))

        // BiHelper sends through OplusTrack, which logs the event.
        BiHelper.Builder(app).event("open_panel").logTag("remote").data("k", 1).upload()
        // The only trace of the upload the test can read is the log line under the tracking tag,
        // which must contain event=open_panel.
        assertTrue(ShadowLog.getLogsForTag("OplusTrack").any { it.msg.contains("event=open_panel") })

        // KeyBoardUtils: the connected PC's kind and the keyboard panel's events.
        KeyBoardUtils.setDeviceType(6)
        assertTrue(KeyBoardUtils.isWindowsOS())
        KeyBoardUtils.setDeviceType(11)
        assertFalse(KeyBoardUtils.isWindowsOS())
        // Opening the keyboard panel reports its own event through the same logged path as
        // BiHelper.
        KeyBoardUtils.keyboardOpenBi(1, app)
        assertTrue(ShadowLog.getLogsForTag("OplusTrack").any { it.msg.contains("event=start_remote_keyboard_panel") })

        // LogUtils follows the system log switch once its observer is registered.
        Settings.System.putInt(app.contentResolver, LogUtils.LOG_SWITCH_KEY, 0)
        LogUtils.registerLogSwitchObserver(app)
        assertFalse(LogUtils.isDebugLogOn)
        Settings.System.putInt(app.contentResolver, LogUtils.LOG_SWITCH_KEY, 1)
        // The later change reaches the observer through a content notification. waitFor idles the
        // main looper that delivers it, so the test polls instead of reading once.
        assertTrue(TestSupport.waitFor { LogUtils.isDebugLogOn })
        LogUtils.initTrack()
        assertTrue(LogUtils.isTrackInitialized)

        // ExceptionHandler puts the four gesture settings back.
        ExceptionHandler.modifySystemSettings()
        assertTrue(TestSupport.waitFor {
            Settings.System.getInt(app.contentResolver, "oplus_four_finger_slide_float_window", 0) == 99 &&
                Settings.System.getInt(app.contentResolver, "oplus_customize_smart_apperceive_screen_capture", 0) == 1 &&
                Settings.Secure.getInt(app.contentResolver, "double_finger_split_screen_enable", 0) == 1 &&
                Settings.Secure.getInt(app.contentResolver, "oplus_customize_screenshot_enable_area_screenshot", 0) == 1
        })
    }
}
