package com.oplus.remotecontrol.feature.desktop

import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brivatia.sunlogin.engine.RemotePc
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.feature.desktop.activity.RemoteControlDesktopActivity
import com.oplus.remotecontrol.feature.desktop.activity.RemoteControlGestureGuideActivity
import com.oplus.remotecontrol.feature.desktop.activity.RemoteDisconnectPanelActivity
import com.oplus.remotecontrol.feature.service.IpcTestSupport
import com.oplus.remotecontrol.server.DeviceServer
import com.oplus.remotecontrol.mouse.view.CustomMouseWindow
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast

/**
 * The remote desktop screen as the connect scene opens it: the session is connected to the engine
 * stand-in's PC, then RemoteControlDesktopActivity starts with the device's extras; what the
 * screen's views do is read back from the PC.
 */
@RunWith(RobolectricTestRunner::class)
class DesktopScreenTest {
    private val app = TestSupport.app()
    private val api = RemoteDesktopApi.getApi()
    private lateinit var screen: ActivityController<RemoteControlDesktopActivity>

    private lateinit var server: DeviceServer

    @Before
    fun freshPc() {
        server = IpcTestSupport.startServer()
        RemotePc.setScreen(1280, 720)
    }

    @After
    fun hangUp() {
        if (::screen.isInitialized) {
            screen.pause().stop().destroy()
        }
        // the session ends as the app ends it, so no channel stays open for the next test
        IpcTestSupport.request("PROCESSOR_TAG_CONNECT", "disconnect_sunloginconnect_all", "oaf-office")
        RemotePc.runUntil { !connected() }
        // the engine drops a second reset within 2 s (wall clock) of the last one: the next test's
        // session must not fall into that window
        Thread.sleep(2100)
        RemotePc.hangUp()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        server.stop()
    }

    private var opened = 0

    /** What the PC was sent since the screen opened. */
    private fun inputs() = RemotePc.inputs().drop(opened)

    private fun connected() = api.getDesktopPluginManager().getDesktopPlugin(false)?.isConnected == true

    /** The connect scene connects the desktop, then the screen opens for that device. */
    private fun open(connect: Boolean = true, type: String = "connect_desktop"): RemoteControlDesktopActivity {
        if (connect) {
            val code = IpcTestSupport.request(
                "PROCESSOR_TAG_CONNECT", "connect_with_user_psw$type", "oaf-office",
                IpcTestSupport.anonymous("C20481632", "office-pc")
            )!!.code
            assertEquals(0, code)
            assertTrue(RemotePc.runUntil { connected() })
        }
        val intent = Intent("oplus.action.remotecontrol.desk").setPackage(app.packageName)
            .putExtra("deviceId", "oaf-office").putExtra("deviceName", "Office PC").putExtra("device_type", "windows")
        screen = Robolectric.buildActivity(RemoteControlDesktopActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        opened = RemotePc.inputs().size
        return screen.get()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun click(activity: RemoteControlDesktopActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun popupClick(id: Int) {
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm(button: Int = DialogInterface.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theScreenShowsThePcsDesktopAndATapClicksOnIt() {
        val activity = open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.remote_desktop_loading).visibility)
        val layer = activity.findViewById<GlSurfaceMaskLayer>(R.id.remote_desktop_view)
        assertTrue(layer.currentRect.width() > 0)
        val x = layer.currentRect.exactCenterX()
        val y = layer.currentRect.exactCenterY()
        touch(layer, MotionEvent.ACTION_DOWN, x, y)
        touch(layer, MotionEvent.ACTION_UP, x, y)
        assertEquals(listOf("LBDown 640 360", "LBUp 640 360"), inputs())
    }

    @Test
    fun withoutAFirstFrameTheScreenGivesUpAfter30Seconds() {
        val activity = open(connect = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertTrue(!activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.remote_control_connect_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tenMinutesInTheBackgroundEndTheSession() {
        open()
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        assertTrue(RemotePc.runUntil { !connected() })
    }

    @Test
    fun theQuickMenuRunsThePcsCommandsAfterConfirmation() {
        val activity = open()
        click(activity, R.id.remote_desktop_menu_fast_view)
        popupClick(R.id.win_menu_lock_screen_view)
        click(activity, R.id.remote_desktop_menu_fast_view)
        popupClick(R.id.win_menu_restart_view)
        assertEquals(listOf("winL"), inputs())
        confirm()
        assertEquals(listOf("winL", "restart"), inputs())
    }

    @Test
    fun privacyModeBlanksThePcThroughTheService() {
        val activity = open()
        click(activity, R.id.remote_desktop_menu_more_view)
        popupClick(R.id.menu_privacy_mode_view)
        confirm()
        assertTrue(RemotePc.runUntil { RemotePc.isBlackScreen() })
    }

    @Test
    fun theMouseWindowMovesThePointerAndClicks() {
        val activity = open()
        click(activity, R.id.remote_desktop_menu_mouse_view)
        val mouse = activity.findViewById<CustomMouseWindow>(R.id.remote_mouse)
        assertEquals(View.VISIBLE, mouse.visibility)
        val pad = mouse.findViewById<View>(com.oplus.remotecontrol.feature.mouse.R.id.iv_bottom)
        touch(pad, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(pad, MotionEvent.ACTION_MOVE, 30f, 20f)
        touch(pad, MotionEvent.ACTION_UP, 30f, 20f)
        val left = mouse.findViewById<View>(com.oplus.remotecontrol.feature.mouse.R.id.iv_left)
        touch(left, MotionEvent.ACTION_DOWN, 1f, 1f)
        touch(left, MotionEvent.ACTION_UP, 1f, 1f)
        val inputs = inputs()
        assertTrue(inputs.toString(), inputs.any { it.startsWith("move ") })
        assertEquals(listOf("LBDown", "LBUp"), inputs.takeLast(2).map { it.substringBefore(' ') })
    }

    @Test
    fun disconnectingFromTheMenuEndsTheSessionAndShowsThePanel() {
        val activity = open()
        click(activity, R.id.menu_desktop_close_view)
        confirm(DialogInterface.BUTTON_NEUTRAL)
        val panel = shadowOf(activity).nextStartedActivity
        assertEquals(RemoteDisconnectPanelActivity::class.java.name, panel.component?.className)
        assertEquals(2, panel.getIntExtra("connect_type", 0))
        assertTrue(activity.isFinishing)
        assertTrue(RemotePc.runUntil { !connected() })
    }

    @Test
    fun whenThePcHangsUpTheDisconnectedPanelShows() {
        val activity = open()
        RemotePc.hangUp()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = shadowOf(activity).nextStartedActivity
        assertEquals(3, panel.getIntExtra("connect_type", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDiagnosisLineShowsTheStreamsNumbers() {
        SharedPreferencesUtil.setIsShowPerformance(true)
        val activity = open()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val text = activity.findViewById<TextView>(R.id.tv_diagnosis).text.toString()
        assertTrue(text, text.contains(app.getString(R.string.remote_control_tcp)))
    }

    @Test
    fun theGestureGuideOpensFromTheMenuAndStandsAlone() {
        val activity = open()
        click(activity, R.id.remote_desktop_menu_more_view)
        popupClick(R.id.menu_gesture_guide_view)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.remote_control_gesture_guide).visibility)

        val guide = Robolectric.buildActivity(RemoteControlGestureGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.gesture_guide_know).performClick()
        assertTrue(guide.isFinishing)
    }

    @Test
    fun onATabletTheTouchPanelClicksOnThePc() {
        ShadowSystemProperties.override("ro.oplus.image.system_ext.device_type", "tablet")
        val activity = open()
        click(activity, R.id.remote_desktop_menu_touch_view)
        val panel = activity.findViewById<View>(com.oplus.remotecontrol.feature.keyboard.R.id.remote_touch)
        touch(panel, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(panel, MotionEvent.ACTION_UP, 50f, 50f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("LBDown", "LBUp"), inputs().map { it.substringBefore(' ') }.filter { it.startsWith("LB") })
    }

    @Test
    fun theWindowsTouchPanelsButtonClicksAtTheCursor() {
        ShadowSystemProperties.override("ro.oplus.image.system_ext.device_type", "tablet")
        val activity = open()
        click(activity, R.id.remote_desktop_menu_touch_view)
        val left = activity.findViewById<View>(com.oplus.remotecontrol.feature.keyboard.R.id.left_button)
        touch(left, MotionEvent.ACTION_DOWN, 1f, 1f)
        touch(left, MotionEvent.ACTION_UP, 1f, 1f)
        assertEquals(listOf("LBDown", "LBUp"), inputs().map { it.substringBefore(' ') })
    }

    @Test
    fun theSoundButtonTellsThePcThePhoneIsMuted() {
        val activity = open(type = "connect_all")
        click(activity, R.id.remote_desktop_menu_more_view)
        popupClick(R.id.menu_sound_view)
        assertTrue(RemotePc.runUntil {
            RemotePc.peerReceived().any { it.contains("\"clientMute\"") && it.contains("\"shouldMute\":true") }
        })
    }

    @Test
    fun sendingAFileWithoutAllFilesAccessOpensItsSettings() {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED
        )
        val activity = open()
        click(activity, R.id.remote_desktop_menu_fast_view)
        popupClick(R.id.win_menu_file_view)
        confirm()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)
    }
}
