package com.oplus.remotecontrol.keyboard

import android.content.Intent
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.brivatia.sunlogin.engine.RemotePc
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.feature.desktop.activity.RemoteControlDesktopActivity
import com.oplus.remotecontrol.feature.desktop.R as DesktopR
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.DesktopSession
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemProperties

/**
 * The keyboard panel on an unfolded foldable, as the user opens it: the desktop screen
 * (RemoteControlDesktopActivity) of a connected PC, then the menu's keyboard button. The screen's
 * RemoteControlDesktopFragment takes the panel's keys to the stand-in PC and switches its pages.
 */
abstract class KeyboardSession : DesktopSession() {
    protected lateinit var panel: KeyBoardDesktopFragment
    private lateinit var screen: ActivityController<RemoteControlDesktopActivity>
    private var opened = 0

    /** Connects to a PC of [deviceType] (RemoteControlDeviceType), opens its desktop and the keyboard panel. */
    protected fun openPanel(deviceType: Int) {
        ShadowSystemProperties.override("oplus.hardware.type.fold", "true")
        Settings.Global.putInt(context.contentResolver, "oplus_system_folding_mode", 1)
        connect()
        val intent = Intent("oplus.action.remotecontrol.desk").setPackage(context.packageName)
            .putExtra("deviceId", "oaf-office").putExtra("device_type", "$deviceType")
        screen = Robolectric.buildActivity(RemoteControlDesktopActivity::class.java, intent).setup()
        idle()
        screen.get().findViewById<View>(DesktopR.id.remote_desktop_menu_keyboard_view).performClick()
        idle()
        panel = screen.get().supportFragmentManager.findFragmentByTag("keyboard") as KeyBoardDesktopFragment
        opened = RemotePc.inputs().size
    }

    /** What the PC was sent since the panel opened. */
    protected fun inputs(): List<String> = RemotePc.inputs().drop(opened)

    @After
    fun closeScreen() {
        if (::screen.isInitialized) {
            screen.pause().stop().destroy()
        }
    }

    /** The page shown under the header. */
    protected fun page(): Fragment? = panel.childFragmentManager.findFragmentById(R.id.keyboard_frame)

    protected fun view(id: Int): View = panel.requireView().findViewById(id)

    /** A view of the desktop screen around the panel. */
    protected fun screenView(id: Int): View = screen.get().findViewById(id)

    protected fun click(id: Int) {
        view(id).performClick()
        idle()
    }

    protected fun press(id: Int, down: Boolean) {
        view(id).dispatchTouchEvent(touch(if (down) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP, 1f, 1f))
    }

    /** Presses and releases [id], the press held until the PC has seen [seen] (keys sent off the main thread). */
    protected fun tap(id: Int, seen: String? = null) {
        press(id, true)
        if (seen != null) TestSupport.waitFor { seen in RemotePc.inputs() }
        press(id, false)
        idle()
    }
}
