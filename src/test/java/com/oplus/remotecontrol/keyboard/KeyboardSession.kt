package com.oplus.remotecontrol.keyboard

import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brivatia.sunlogin.engine.RemotePc
import com.brivatia.sunlogin.manager.widget.TouchView
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.feature.desktop.keyboard.RemoteKeyUpDownCaseImp
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment.Companion.SHOW_MAC_KEYBOARD
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment.Companion.SHOW_TOUCH_PANEL
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment.Companion.SHOW_WINDOWS_KEYBOARD
import com.oplus.remotecontrol.keyboard.fragment.WindowsTouchPanelFragment
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.DesktopSession
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSystemProperties

/**
 * The keyboard panel on an unfolded foldable, hosted as RemoteControlDesktopActivity hosts it: the
 * desktop's callback is handed over before the panel's views are made. The callback sends keys to
 * the stand-in PC through the desktop's RemoteKeyUpDownCaseImp (key up/down, hotkeys), as
 * RemoteControlDesktopFragment does, and opens the keyboard or touch panel the header asks for;
 * its other calls are noted in [calls].
 */
abstract class KeyboardSession : DesktopSession() {
    protected val calls = mutableListOf<String>()
    protected lateinit var panel: KeyBoardDesktopFragment
    private val keyCase = RemoteKeyUpDownCaseImp()

    private val desktop = object : IRemoteQuickCombineClick, WindowsTouchPanelFragment.TouchPanelListener {
        override fun onRemoteQuickCombineClick(data: String?, s: String?) {
            keyCase.onRemoteQuickCombinClick(data!!, manager, s ?: "")
        }

        override fun onRemoteKeyUpDownClick(data: String?, type: Int, pressed: Boolean) {
            keyCase.onSendKeyUpDownClick(data!!, manager, type, pressed)
        }

        override fun onInitTouchPanelView(touchView: TouchView?, constraintLayoutView: ConstraintLayout?) {
            calls += "touchPanel ${touchView != null && constraintLayoutView != null}"
        }

        override fun recordClickFromScene(mFromScene: Int) {}

        override fun onClickType(value: Int) {
            calls += "type $value"
            when (value) {
                SHOW_MAC_KEYBOARD, SHOW_WINDOWS_KEYBOARD -> panel.setMacKeyBoard()
                SHOW_TOUCH_PANEL -> panel.setRemoteTouchPanel()
            }
        }

        override fun onRemoteClickGestureGuide() {
            calls += "gestureGuide"
        }

        override fun onPanelTouchDown(event: MotionEvent) {}
        override fun onPanelTouchMove(event: MotionEvent) {}
        override fun onPanelTouchUp(event: MotionEvent) {}
        override fun onLeftDown() { calls += "leftDown" }
        override fun onLeftUp() { calls += "leftUp" }
        override fun onRightDown() { calls += "rightDown" }
        override fun onRightUp() { calls += "rightUp" }
        override fun onScrollDown(event: MotionEvent) {}
        override fun onScroll(event: MotionEvent) { calls += "scroll" }
        override fun onScrollUp(event: MotionEvent) {}
    }

    /** Connects to a PC of [deviceType] (RemoteControlDeviceType) and opens the keyboard panel. */
    protected fun openPanel(deviceType: Int) {
        ShadowSystemProperties.override("oplus.hardware.type.fold", "true")
        Settings.Global.putInt(context.contentResolver, "oplus_system_folding_mode", 1)
        KeyBoardUtils.setDeviceType(deviceType)
        connect()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        panel = KeyBoardDesktopFragment()
        panel.setQuickCombineClick(desktop)
        panel.setTouchPanelListener(desktop)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        idle()
    }

    /** The page shown under the header. */
    protected fun page(): Fragment? = panel.childFragmentManager.findFragmentById(R.id.keyboard_frame)

    protected fun view(id: Int): View = panel.requireView().findViewById(id)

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
