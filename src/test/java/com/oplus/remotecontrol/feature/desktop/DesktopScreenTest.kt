/*
 * Runs the desktop screen against a live session. Each test starts the device server through
 * IpcTestSupport, connects through the connect processor, and asks the service to open the screen.
 * The activity is then built from the intent the service started. Results are the inputs, files
 * and messages that reach RemotePc, and inputs() skips everything sent before the screen opened.
 * Engine work is asynchronous, so checks poll with RemotePc.runUntil or advance the main looper
 * clock with idleFor to fire timers.
 */
package com.oplus.remotecontrol.feature.desktop

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.ClipData
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.DragEvent
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brivatia.sunlogin.engine.RemotePc
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer
import com.oplus.flexiblewindow.FlexibleWindowManager
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.device.ShadowReportingMediaScanner
import com.oplus.remotecontrol.feature.desktop.activity.RemoteControlDesktopActivity
import com.oplus.remotecontrol.feature.desktop.activity.RemoteControlGestureGuideActivity
import com.oplus.remotecontrol.feature.desktop.activity.RemoteDisconnectPanelActivity
import com.oplus.remotecontrol.feature.desktop.drop.FileDragManagerWrapper
import com.oplus.remotecontrol.feature.filetransfer.receivefile.ReceiveFileManager
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.feature.service.IpcTestSupport
import com.oplus.remotecontrol.server.DeviceServer
import com.oplus.remotecontrol.mouse.view.CustomMouseWindow
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerGlobal
import org.robolectric.util.ReflectionHelpers

/**
 * The remote desktop screen as the connect scene opens it: the session is connected to the engine
 * stand-in's PC, then RemoteControlDesktopActivity starts with the device's extras; what the
 * screen's views do is read back from the PC.
 */
@RunWith(RobolectricTestRunner::class)
class DesktopScreenTest {
    /**
     * Taken through TestSupport so BaseApplication is initialised before the api and server are
     * used.
     */
    private val app = TestSupport.app()
    private val api = RemoteDesktopApi.getApi()
    /**
     * Set only by open(), so tests that never open the screen leave it uninitialised, which hangUp
     * checks.
     */
    private lateinit var screen: ActivityController<RemoteControlDesktopActivity>

    private lateinit var server: DeviceServer

    @Before
    fun freshPc() {
        server = IpcTestSupport.startServer()
        // With the PC screen at 1280 by 720, the desktop's centre arrives as 640 360 in the inputs
        // below.
        RemotePc.setScreen(1280, 720)
    }

    @After
    fun hangUp() {
        // The activity teardown runs only if a screen was opened and is not already destroyed, as
        // it is after closingTheScreenPutsTheGesturesBackAsTheUserHadThem.
        if (::screen.isInitialized && !screen.get().isDestroyed) {
            screen.pause().stop().destroy()
        }
        // the session ends as the app ends it, so no channel stays open for the next test
        IpcTestSupport.request("PROCESSOR_TAG_CONNECT", "disconnect_sunloginconnect_all", "oaf-office")
        // Waits for the disconnect to take effect before the timed pause, so the 2 s window counts
        // from that reset.
        RemotePc.runUntil { !connected() }
        // the engine drops a second reset within 2 s (wall clock) of the last one: the next test's
        // session must not fall into that window
        Thread.sleep(2100)
        RemotePc.hangUp()
        // Runs main looper tasks due within the next 3 seconds, so delayed callbacks of this
        // session fire now rather than during the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The server stops last, after the disconnect request above has been answered.
        server.stop()
    }

    /**
     * Number of PC inputs recorded when the screen opened; inputs() drops that many, so connection
     * traffic never shows up in the asserts.
     */
    private var opened = 0

    /** What the PC was sent since the screen opened. */
    private fun inputs() = RemotePc.inputs().drop(opened)

    /**
     * A missing plugin counts as not connected through the == true comparison.
     */
    private fun connected() = api.getDesktopPluginManager().getDesktopPlugin(false)?.isConnected == true

    /** The connect scene connects the desktop, then the screen opens for that device. */
    private fun open(connect: Boolean = true, type: String = "connect_desktop"): RemoteControlDesktopActivity {
        // Only the first-frame timeout test skips this, so its screen opens with no session.
        if (connect) {
            // The method name is built by appending type: the default asks for
            // connect_with_user_pswconnect_desktop and the file tests for
            // connect_with_user_pswconnect_all.
            val code = IpcTestSupport.request(
                "PROCESSOR_TAG_CONNECT", "connect_with_user_psw$type", "oaf-office",
                IpcTestSupport.anonymous("C20481632", "office-pc")
            )!!.code
            // A non-zero code fails here, before any polling starts.
            assertEquals(0, code)
            assertTrue(RemotePc.runUntil { connected() })
        }
        // the service opens the screen for the connected device
        assertEquals(0, IpcTestSupport.request("PROCESSOR_TAG_CONNECT", "jump_remote_control_activity")!!.code)
        // The activity is built from the intent the service started, so it receives exactly the
        // service's extras; reading nextStartedActivity removes it from the shadow's queue.
        screen = Robolectric.buildActivity(RemoteControlDesktopActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Lets tasks posted during setup run, so the screen's first state is in place before the
        // baseline count.
        shadowOf(Looper.getMainLooper()).idle()
        opened = RemotePc.inputs().size
        return screen.get()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, and the final 0 is the meta state, so no modifier
        // keys are held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun click(activity: RemoteControlDesktopActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling runs the work the click posts, such as showing a popup or dialog, before the next
        // step looks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun popupClick(id: Int) {
        // Menus open as popup windows, so their items are looked up in the latest popup's content
        // view rather than in the activity.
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
        // A zero-width rectangle would mean no frame was drawn yet, and the centre below would be
        // meaningless.
        assertTrue(layer.currentRect.width() > 0)
        val x = layer.currentRect.exactCenterX()
        val y = layer.currentRect.exactCenterY()
        touch(layer, MotionEvent.ACTION_DOWN, x, y)
        touch(layer, MotionEvent.ACTION_UP, x, y)
        // A tap is one down and one up at the same point, both mapped to 640 360, with no move
        // sent between them.
        assertEquals(listOf("LBDown 640 360", "LBUp 640 360"), inputs())
    }

    @Test
    fun withoutAFirstFrameTheScreenGivesUpAfter30Seconds() {
        val activity = open(connect = false)
        // Without a connection no first frame arrives. 29 seconds of looper time leave the screen
        // open, and one more reaches 30, when it finishes with the connect-failed toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertTrue(!activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.remote_control_connect_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tenMinutesInTheBackgroundEndTheSession() {
        open()
        // Pause and stop put the screen in the background without destroying it.
        screen.pause().stop()
        // Advancing the looper clock by 10 minutes fires the background timer without waiting in
        // real time.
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
        // Lock screen is sent at once as winL, while restart waits for its dialog, so only winL is
        // seen until confirm().
        assertEquals(listOf("winL"), inputs())
        confirm()
        assertEquals(listOf("winL", "restart"), inputs())
    }

    @Test
    fun theRemoteMenuFlipsThePcsScreens() {
        val activity = open()
        click(activity, R.id.remote_desktop_menu_more_view)
        popupClick(R.id.tv_menu_flip_screens)
        // Flipping screens is one hotkey: left control and left Windows held, plus the right
        // arrow.
        assertEquals(listOf("hotkey LCONTROL|LWIN+RIGHT"), inputs())
    }

    @Test
    fun privacyModeBlanksThePcThroughTheService() {
        val activity = open()
        click(activity, R.id.remote_desktop_menu_more_view)
        popupClick(R.id.menu_privacy_mode_view)
        // The privacy mode dialog must be accepted before the service blanks the PC, which
        // runUntil then polls for.
        confirm()
        assertTrue(RemotePc.runUntil { RemotePc.isBlackScreen() })
    }

    @Test
    fun theMouseWindowMovesThePointerAndClicks() {
        val activity = open()
        click(activity, R.id.remote_desktop_menu_mouse_view)
        val mouse = activity.findViewById<CustomMouseWindow>(R.id.remote_mouse)
        assertEquals(View.VISIBLE, mouse.visibility)
        // The pad, the left button and the wheel come from the mouse feature's own resources,
        // hence the fully qualified R.
        val pad = mouse.findViewById<View>(com.oplus.remotecontrol.feature.mouse.R.id.iv_bottom)
        touch(pad, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(pad, MotionEvent.ACTION_MOVE, 30f, 20f)
        touch(pad, MotionEvent.ACTION_UP, 30f, 20f)
        val left = mouse.findViewById<View>(com.oplus.remotecontrol.feature.mouse.R.id.iv_left)
        touch(left, MotionEvent.ACTION_DOWN, 1f, 1f)
        touch(left, MotionEvent.ACTION_UP, 1f, 1f)
        val inputs = inputs()
        // Only that some move was sent is checked; the exact pointer coordinates are not pinned.
        assertTrue(inputs.toString(), inputs.any { it.startsWith("move ") })
        // The last two inputs, with coordinates cut off, must be a left-button press and release.
        assertEquals(listOf("LBDown", "LBUp"), inputs.takeLast(2).map { it.substringBefore(' ') })
        // the wheel drags the scroll circle's thumb to its end
        val wheel = mouse.findViewById<View>(com.oplus.remotecontrol.feature.mouse.R.id.iv_middle)
        touch(wheel, MotionEvent.ACTION_DOWN, 5f, 100f)
        // From a press at y 100 the finger moves to 100, 175 and 180; the last input after these
        // moves must be a wheel message.
        listOf(100f, 175f, 180f).forEach { touch(wheel, MotionEvent.ACTION_MOVE, 5f, it) }
        assertTrue(inputs().toString(), inputs().last().startsWith("wheel "))
    }

    @Test
    fun disconnectingFromTheMenuEndsTheSessionAndShowsThePanel() {
        val activity = open()
        click(activity, R.id.menu_desktop_close_view)
        // The neutral button is the one that ends the session in this dialog.
        confirm(DialogInterface.BUTTON_NEUTRAL)
        val panel = shadowOf(activity).nextStartedActivity
        assertEquals(RemoteDisconnectPanelActivity::class.java.name, panel.component?.className)
        // connect_type 2 marks a disconnect the user chose; a hang-up from the PC gives 3 in the
        // next test.
        assertEquals(2, panel.getIntExtra("connect_type", 0))
        assertTrue(activity.isFinishing)
        assertTrue(RemotePc.runUntil { !connected() })
    }

    @Test
    fun whenThePcHangsUpTheDisconnectedPanelShows() {
        val activity = open()
        // The session ends from the PC's side; idling delivers that to the screen, which must open
        // the panel with type 3 and finish.
        RemotePc.hangUp()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = shadowOf(activity).nextStartedActivity
        assertEquals(3, panel.getIntExtra("connect_type", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDiagnosisLineShowsTheStreamsNumbers() {
        // Set before open() so the screen reads it at start and shows the diagnosis line.
        SharedPreferencesUtil.setIsShowPerformance(true)
        val activity = open()
        // Two seconds of looper time let the line refresh with stream numbers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val text = activity.findViewById<TextView>(R.id.tv_diagnosis).text.toString()
        // Expects KB/s, then a whole-number frame rate, a latency as any token without spaces, and
        // TCP, with one or more spaces between the parts.
        assertTrue(text, Regex("KB/s +Frame rate: \\d+ fps +Latency: \\S+ +Connection: TCP").containsMatchIn(text))
    }

    @Test
    fun theGestureGuideOpensFromTheMenuAndStandsAlone() {
        val activity = open()
        click(activity, R.id.remote_desktop_menu_more_view)
        popupClick(R.id.menu_gesture_guide_view)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.remote_control_gesture_guide).visibility)

        // The guide also runs as its own activity without extras, and its button finishes it.
        val guide = Robolectric.buildActivity(RemoteControlGestureGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.gesture_guide_know).performClick()
        assertTrue(guide.isFinishing)
    }

    /** A tablet's desktop with its touch panel open: the screen and the panel's pad. */
    private fun openTouchPanel(): Pair<RemoteControlDesktopActivity, View> {
        // The system property makes the device count as a tablet, so the touch menu item opens a
        // touch panel.
        ShadowSystemProperties.override("ro.oplus.image.system_ext.device_type", "tablet")
        val activity = open()
        click(activity, R.id.remote_desktop_menu_touch_view)
        // The panel's view comes from the keyboard feature's resources.
        return activity to activity.findViewById(com.oplus.remotecontrol.feature.keyboard.R.id.remote_touch)
    }

    @Test
    fun onATabletTheTouchPanelClicksOnThePc() {
        val (_, panel) = openTouchPanel()
        touch(panel, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(panel, MotionEvent.ACTION_UP, 50f, 50f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only LB entries are kept, so any moves the panel sends do not affect the check.
        assertEquals(listOf("LBDown", "LBUp"), inputs().map { it.substringBefore(' ') }.filter { it.startsWith("LB") })
    }

    @Test
    fun closingTheScreenPutsTheGesturesBackAsTheUserHadThem() {
        // Both gestures are set to 0 before open, as the user's own choice that must come back
        // after close.
        Settings.Secure.putInt(app.contentResolver, "three_finger_flash_memory_enable", 0)
        Settings.System.putInt(app.contentResolver, "oplus_four_finger_slide_float_window", 0)
        open()
        screen.pause().stop().destroy()
        // waitFor returns true once either value is not 0, and the defaults 1 and 99 count when a
        // key is missing, so assertFalse needs both to stay 0 for the whole 2 seconds.
        assertFalse(TestSupport.waitFor(2000) {
            Settings.Secure.getInt(app.contentResolver, "three_finger_flash_memory_enable", 1) != 0 ||
                Settings.System.getInt(app.contentResolver, "oplus_four_finger_slide_float_window", 99) != 0
        })
    }

    @Test
    fun onATabletAnExternalKeyboardAndTouchpadDriveThePc() {
        ShadowSystemProperties.override("ro.oplus.image.system_ext.device_type", "tablet")
        // Keyboard connect state 2 is set before open, so the screen starts with the external
        // keyboard in place.
        Settings.Global.putInt(app.contentResolver, "ipe_keyboard_connect_state", 2)
        val activity = open()
        // the keyboard's own touchpad stands in for the on-screen touch panel
        click(activity, R.id.remote_desktop_menu_touch_view)
        // The touch item then shows this toast, which the test takes as the sign that no on-screen
        // panel opened.
        assertEquals(app.getString(R.string.remote_control_external_keyboard_text), ShadowToast.getTextOfLatestToast())
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A))
        val layer = activity.findViewById<GlSurfaceMaskLayer>(R.id.remote_desktop_view)
        val now = SystemClock.uptimeMillis()
        val hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, layer.currentRect.exactCenterX(),
            layer.currentRect.exactCenterY(), 0).apply { source = InputDevice.SOURCE_MOUSE }
        activity.dispatchGenericMotionEvent(hover)
        // Key A arrives as keyDown A and keyUp A, and the hover at the desktop's centre arrives as
        // move 640 360.
        assertEquals(listOf("keyDown A", "keyUp A", "move 640 360"), inputs())
    }

    @Test
    fun halfOpeningAFoldableLocksLandscapeAndOpensTheTouchPanel() {
        ShadowSystemProperties.override("oplus.hardware.type.fold", "true")
        // The fold property and the folding mode are set before open, so the screen starts with
        // fold handling on.
        Settings.Global.putInt(app.contentResolver, "oplus_system_folding_mode", 1)
        val activity = open()
        val mouse = activity.findViewById<View>(R.id.remote_desktop_menu_mouse_view)
        fold(90)
        // At 90 degrees the screen asks for landscape and disables the mouse button.
        assertTrue(RemotePc.runUntil { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE })
        assertFalse(mouse.isEnabled)
        RuntimeEnvironment.setQualifiers("+land")
        // The landscape qualifier and configurationChange give the activity the landscape
        // configuration it asked for, after which the touch panel shows.
        screen.configurationChange(Configuration(app.resources.configuration))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.oplus.remotecontrol.feature.keyboard.R.id.remote_touch).visibility)
        // At 180 degrees the orientation goes back to the user's choice and the mouse button is
        // enabled again.
        fold(180)
        assertTrue(RemotePc.runUntil { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER })
        assertTrue(mouse.isEnabled)
    }

    /** The hinge opens to [angle] degrees, as the system reports it. */
    private fun fold(angle: Int) {
        Settings.Global.putInt(app.contentResolver, "system_folding_angle_for_oplus", angle)
        // notifyChange tells observers registered on that setting's URI, which is how the screen
        // learns the new angle.
        app.contentResolver.notifyChange(Settings.Global.getUriFor("system_folding_angle_for_oplus"), null)
    }

    @Test
    fun theDisconnectPanelsCloseOnTheirButtonOrWhenTheSessionEnded() {
        val connecting = panel(2)
        // Type 2 shows the connecting text in the panel's dialog.
        assertEquals(app.getString(R.string.remote_control_connecting), panelText(R.id.device_tip))
        // the desktop tells the connecting panel once the session is closed
        app.sendBroadcast(Intent("com.oplus.remotecontrol.dismiss_disconnect_dialog").setPackage(app.packageName),
            "com.oplus.remotecontrol.permission.DISCONNECTED")
        // The broadcast carries a receiver permission, so only a receiver holding it gets the
        // message; idling delivers it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(connecting.isFinishing)

        val disconnected = panel(3)
        assertEquals(app.getString(R.string.remote_control_device_disconnected), panelText(R.id.device_tip))
        // The disconnected panel announces itself with a broadcast, which must be the last one
        // sent.
        assertEquals("com.oplus.remotecontrol.disconnect_dialog_show", shadowOf(app).broadcastIntents.last().action)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(disconnected.isFinishing)
    }

    private fun panel(type: Int): RemoteDisconnectPanelActivity {
        val intent = Intent(app, RemoteDisconnectPanelActivity::class.java).putExtra("connect_type", type)
        // The panel is built directly from an explicit intent with connect_type, without going
        // through a session.
        return Robolectric.buildActivity(RemoteDisconnectPanelActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Panels show their content in a dialog, so text is read from the latest dialog instead of the
     * activity.
     */
    private fun panelText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun aFileDroppedFromAPhoneAppIsSentToThePc() {
        // File tests connect with connect_all; the other tests use the default connect_desktop.
        val activity = open(type = "connect_all")
        val file = File(app.filesDir, "notes.txt").apply { writeText("for the pc") }
        val clip = ClipData.newRawUri("file", Uri.fromFile(file))
        val layer = activity.findViewById<GlSurfaceMaskLayer>(R.id.remote_desktop_view)
        layer.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, clip))
        // Started and entered on the desktop layer are what bring up the overlay window.
        layer.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENTERED, clip))
        shadowOf(Looper.getMainLooper()).idle()
        // a blurred window over the screen takes the drop
        val overlay = WindowManagerGlobal.getInstance().windowViews.last()
        val tips = overlay.findViewById<TextView>(com.oplus.remotecontrol.feature.filetransfer.R.id.drop_tips)
        assertTrue(tips.text.contains("Office PC"))
        overlay.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, clip))
        // The overlay gets its own started event before the drop, as a view must accept the drag
        // before it can receive the drop.
        overlay.dispatchDragEvent(drag(DragEvent.ACTION_DROP, clip))
        val sent = File(RemotePc.disk(), "notes.txt")
        // The dropped file must appear on the PC's disk with the same text; runUntil polls until
        // the transfer finishes.
        assertTrue(RemotePc.runUntil { sent.exists() && sent.readText() == "for the pc" })
    }

    /**
     * Every drag event is placed at 5, 5 and carries the same clip and description.
     */
    private fun drag(action: Int, clip: ClipData) = DragEventBuilder.newBuilder().setAction(action).setX(5f).setY(5f)
        .setClipDescription(clip.description).setClipData(clip).build()

    /** The PC drags report.pdf (one file of 11 bytes) on its desktop, held and moved to the screen's left edge. */
    private fun dragReportToTheEdge(activity: RemoteControlDesktopActivity) {
        RemotePc.peerSend("""{"dateTransType":"fileDragMessage","dateTransMsgBody":{"dragFileMessage":{"allFileNum":1,"allFileSize":11,"dragNum":1,"firstIsFile":true,"firstFileName":"report.pdf"}}}""")
        // Touches before the manager holds the message would not start a PC drag, so the test
        // waits here.
        assertTrue(RemotePc.runUntil { ReceiveFileManager.instance.getDragFileMessage() != null })
        val layer = activity.findViewById<GlSurfaceMaskLayer>(R.id.remote_desktop_view)
        val x = layer.width / 2f
        val y = layer.height / 2f
        // press and hold (the engine times the hold by the wall clock), then drag: first within the
        // desktop, then to its left edge
        touch(layer, MotionEvent.ACTION_DOWN, x, y)
        // The hold is timed on two clocks: 620 ms of real sleep for the engine and 700 ms of
        // looper time for the screen's own timers.
        Thread.sleep(620)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        touch(layer, MotionEvent.ACTION_MOVE, x - 40, y)
        // A 40 px move inside the desktop must not yet start a system drag, so no clip data exists
        // yet.
        assertEquals(null, ShadowWindowManagerGlobal.getLastDragClipData())
        // x 20 is near the left edge, and this move is expected to start the drag onto the phone.
        touch(layer, MotionEvent.ACTION_MOVE, 20f, y)
    }

    @Test
    fun aFileDraggedOnThePcToTheScreensEdgeIsDraggedOnIntoThePhone() {
        val activity = open(type = "connect_all")
        dragReportToTheEdge(activity)
        assertTrue(ShadowWindowManagerGlobal.getLastDragClipData() != null)
        val dragView = activity.findViewById<View>(R.id.drag_view)
        assertEquals("report.pdf", dragView.findViewById<TextView>(com.oplus.remotecontrol.feature.filetransfer.R.id.file_name).text)
        // A message containing 6001 must reach the PC once the drag leaves its desktop.
        assertTrue(RemotePc.runUntil { RemotePc.peerReceived().any { it.contains("\"6001\"") } })
    }

    @Test
    fun afterAPcFileIsDraggedOutPhoneFilesStillDropOnTheDesktop() {
        val activity = open(type = "connect_all")
        dragReportToTheEdge(activity)
        // the system ends that drag, as it does for every view that took it
        val layer = activity.findViewById<GlSurfaceMaskLayer>(R.id.remote_desktop_view)
        val placeholder = ClipData.newPlainText("", "")
        layer.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, placeholder))
        // Started then ended, with an empty plain-text clip, as the system closes the earlier
        // drag.
        layer.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, placeholder))
        shadowOf(Looper.getMainLooper()).idle()
        // a phone app's file dragged onto the desktop again brings up the window that takes the drop
        val file = File(app.filesDir, "notes.txt").apply { writeText("for the pc") }
        val clip = ClipData.newRawUri("file", Uri.fromFile(file))
        layer.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, clip))
        layer.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENTERED, clip))
        shadowOf(Looper.getMainLooper()).idle()
        val overlay = WindowManagerGlobal.getInstance().windowViews.last()
        val tips = overlay.findViewById<TextView>(com.oplus.remotecontrol.feature.filetransfer.R.id.drop_tips)
        // The safe calls turn a missing view into false, so the assert fails instead of throwing.
        assertTrue(tips?.text?.contains("Office PC") == true)
    }

    @Test
    @Config(shadows = [ShadowReportingMediaScanner::class])
    fun aPcFileDroppedOnTheFileManagerIsReceivedAndAnnounced() {
        File(RemotePc.disk(), "report.pdf").writeText("from the PC")
        // the file manager is the app beside the desktop, in a window region of its own
        val files = SettingsUtil.getFileManagerPackageName()
        // Installs the file manager's package so the system can find the app behind task 7.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = files
            applicationInfo = ApplicationInfo().apply { packageName = files }
        })
        val fileManager = ActivityManager.RunningTaskInfo().apply {
            taskId = 7
            baseActivity = ComponentName(files, "Main")
            topActivity = baseActivity
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(fileManager))
        val regions = FlexibleWindowManager.getInstance().getPocketStudioTaskRegion(0)
        // Puts task 7 at 800 by 1200 in the region map; it is cleared after the drop so later
        // tests see no region.
        regions[7] = Rect(0, 0, 800, 1200)
        val activity = open(type = "connect_all")
        dragReportToTheEdge(activity)
        // Waits until the drag's receive task exists under the default drag task id before the
        // drop is made.
        assertTrue(RemotePc.runUntil { ReceiveFileManager.instance.isTaskIdExit(FileTransUtil.DEFAULT_DRAG_TASK_ID) })
        // the drop on the file manager's overlay (a window the host never attaches off-device)
        val overlay = FileDragManagerWrapper.instance.floatWindow[7]!!
        // Because the overlay is never attached, its drag listener is read from View's internal
        // fields by reflection and called directly.
        val listener = ReflectionHelpers.getField<View.OnDragListener>(ReflectionHelpers.getField(overlay, "mListenerInfo"), "mOnDragListener")
        listener.onDrag(overlay, drag(DragEvent.ACTION_DROP, ClipData.newPlainText("", "")))
        regions.clear()
        // on mobile data (the host's network) the user goes on, the phone tells the PC to send the
        // drag's files, and the PC sends them
        assertTrue(RemotePc.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        confirm()
        // Matches the exact JSON fragment with taskId -100 and code 2000, so field order and
        // spacing in the message matter.
        assertTrue(RemotePc.runUntil { RemotePc.peerReceived().any { it.contains("\"taskId\":-100,\"code\":2000") } })
        RemotePc.sendFile("/report.pdf")
        // After the PC sends the file, a popup announces it, and its action text must read View.
        assertTrue(RemotePc.runUntil { shadowOf(app).latestPopupWindow?.isShowing == true })
        val announced = shadowOf(app).latestPopupWindow.contentView
        assertEquals("View", announced.findViewById<TextView>(com.oplus.remotecontrol.feature.filetransfer.R.id.action).text)
    }

    @Test
    fun theWindowsTouchPanelsFingerMovesTheCursorAndItsButtonClicksThere() {
        val (activity, panel) = openTouchPanel()
        touch(panel, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(panel, MotionEvent.ACTION_MOVE, 90f, 80f)
        // The finger moves 40 px right and 30 px down on the pad before lifting.
        touch(panel, MotionEvent.ACTION_UP, 90f, 80f)
        val left = activity.findViewById<View>(com.oplus.remotecontrol.feature.keyboard.R.id.left_button)
        touch(left, MotionEvent.ACTION_DOWN, 1f, 1f)
        touch(left, MotionEvent.ACTION_UP, 1f, 1f)
        // The first input is the move; its coordinates are taken as where the cursor now is.
        val at = inputs().first().substringAfter("move ")
        // The cursor must have left the desktop's centre, so the finger really moved it.
        assertTrue(at, at != "640 360")
        // Exactly three inputs: the move, then the press and release, both at the cursor's new
        // position.
        assertEquals(listOf("move $at", "LBDown $at", "LBUp $at"), inputs())
    }

    @Test
    fun theSoundButtonTellsThePcThePhoneIsMuted() {
        val activity = open(type = "connect_all")
        click(activity, R.id.remote_desktop_menu_more_view)
        popupClick(R.id.menu_sound_view)
        assertTrue(RemotePc.runUntil {
            // Polls for one message that carries both the clientMute field and shouldMute set to
            // true.
            RemotePc.peerReceived().any { it.contains("\"clientMute\"") && it.contains("\"shouldMute\":true") }
        })
    }

    @Test
    fun sendingAFileWithoutAllFilesAccessOpensItsSettings() {
        // With the all-files-access op ignored, the app has no such access when the file item is
        // chosen.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED
        )
        val activity = open()
        click(activity, R.id.remote_desktop_menu_fast_view)
        popupClick(R.id.win_menu_file_view)
        confirm()
        // After the dialog is accepted, the next started activity must be the all-files-access
        // settings screen.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)
    }
}
