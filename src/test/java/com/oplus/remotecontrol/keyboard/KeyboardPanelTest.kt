/*
 * Opens the keyboard panel through KeyboardSession on a MacBook or Windows desktop and checks,
 * through the ordered input strings the PC received, what each page of the panel sends. Tests
 * switch pages with header clicks, and page() reports which fragment fills the frame. They then
 * press keys, shortcuts or touch-pad buttons and compare the log. Shortcut tests advance the
 * paused main looper by 1200 ms before asserting, so the key-ups of held combinations appear in
 * the log.
 */
package com.oplus.remotecontrol.keyboard

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.oplus.remotecontrol.devicemanager.device.RemoteControlDeviceType.TYPE_MACBOOK
import com.oplus.remotecontrol.devicemanager.device.RemoteControlDeviceType.TYPE_WINDOWS
import com.oplus.remotecontrol.feature.desktop.R as DesktopR
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.fragment.MacKeyBoardFragment
import com.oplus.remotecontrol.keyboard.fragment.MacTouchPanelDesktopFragment
import com.oplus.remotecontrol.keyboard.fragment.QuickCombinationFragment
import com.oplus.remotecontrol.keyboard.fragment.WinKeyBoardFragment
import com.oplus.remotecontrol.keyboard.fragment.WindowsTouchPanelFragment
import com.oplus.remotecontrol.keyboard.window.fragment.QuickCombinationWindowsFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** K1 the panel's header, K4/K5 shortcut pages, K6/K7 touch panels, K8 a hardware keyboard. */
@RunWith(RobolectricTestRunner::class)
class KeyboardPanelTest : KeyboardSession() {

    @Test
    fun headerSwitchesPagesAndArrowsReachThePc() {
        openPanel(TYPE_MACBOOK)
        assertTrue(page() is MacKeyBoardFragment)
        // text_other leads to the shortcut page. The two radio buttons lead to the touch panel and
        // back to the Mac keyboard.
        click(R.id.text_other)
        assertTrue(page() is QuickCombinationFragment)
        click(R.id.radiobutton_touch_panel)
        assertTrue(page() is MacTouchPanelDesktopFragment)
        click(R.id.radiobutton_input_mac)
        assertTrue(page() is MacKeyBoardFragment)
        // radiobutton_input_type hides the page frame with GONE instead of swapping in another
        // fragment.
        click(R.id.radiobutton_input_type)
        assertEquals(View.GONE, view(R.id.keyboard_frame).visibility)
        // tap waits for keyDown UP before it releases the key, so both halves reach the log in
        // order.
        tap(R.id.keyboard_up, "keyDown UP")
        // Closing the panel also hides the desktop screen's desktop_other container.
        click(R.id.keyboard_close)
        assertEquals(View.GONE, screenView(DesktopR.id.desktop_other).visibility)
        assertEquals(listOf("keyDown UP", "keyUp UP"), inputs())
    }

    @Test
    fun macShortcutsSendHotkeysAndHeldCombinations() {
        openPanel(TYPE_MACBOOK)
        click(R.id.text_other)
        // Copy is a one-shot hotkey, LWIN+c. Capture screen holds LWIN and Shift down, sends
        // Shift|LWIN+3, and the two keys are released only later.
        click(R.id.ll_menu_copy)
        click(R.id.mac_capture_screen)
        // Advancing the looper by 1200 ms runs the delayed release, whose keyUp lines close the
        // expected list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals(listOf("hotkey LWIN+c", "keyDown LWIN", "keyDown Shift", "hotkey Shift|LWIN+3",
            "keyUp LWIN", "keyUp Shift"), inputs())
    }

    @Test
    fun aNewHeldCombinationReleasesTheKeysOfTheOneStillHeld() {
        openPanel(TYPE_MACBOOK)
        click(R.id.text_other)
        click(R.id.mac_capture_screen)
        // The second combination starts while the first still holds LWIN and Shift. The log shows
        // the first combination's key-ups before the new keyDown LWIN.
        click(R.id.mac_jump_previous_one)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals(listOf("keyDown LWIN", "keyDown Shift", "hotkey Shift|LWIN+3", "keyUp LWIN", "keyUp Shift",
            "keyDown LWIN", "hotkey LWIN+UP", "keyUp LWIN"), inputs())
    }

    @Test
    fun windowsShortcutsSendHotkeysAndHeldCombinations() {
        openPanel(TYPE_WINDOWS)
        click(R.id.text_other)
        assertTrue(page() is QuickCombinationWindowsFragment)
        click(R.id.windows_menu_copy)
        // On Windows, startup options holds LCONTROL, LALT and DELETE, then releases them in
        // reverse order.
        click(R.id.windows_menu_startup_options)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals(listOf("hotkey LCONTROL+c", "keyDown LCONTROL", "keyDown LALT", "keyDown DELETE",
            "keyUp DELETE", "keyUp LALT", "keyUp LCONTROL"), inputs())
    }

    @Test
    fun macTouchPanelHandsItsPadToTheDesktop() {
        openPanel(TYPE_MACBOOK)
        click(R.id.radiobutton_touch_panel)
        assertTrue(page() is MacTouchPanelDesktopFragment)
        // A down and an up at the same point on remote_touch reach the PC as a left click. Only
        // the first word of each input is compared, so the coordinates don't matter.
        view(R.id.remote_touch).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50f, 50f))
        view(R.id.remote_touch).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50f, 50f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("LBDown", "LBUp"), inputs().map { it.substringBefore(' ') })
        // The gesture icon shows the desktop's gesture guide, which lies outside the panel's own
        // view.
        click(R.id.iv_touch_gesture)
        assertEquals(View.VISIBLE, screenView(DesktopR.id.remote_control_gesture_guide).visibility)
    }

    @Test
    fun windowsTouchPanelButtonsReachTheDesktop() {
        openPanel(TYPE_WINDOWS)
        click(R.id.radiobutton_touch_panel)
        assertTrue(page() is WindowsTouchPanelFragment)
        // press sends only the touch event. The button's background shows the pressed drawable
        // until the up arrives.
        press(R.id.left_button, true)
        assertEquals(R.drawable.windows_left_touch_down, shadowOf(view(R.id.left_button).background).createdFromResId)
        press(R.id.left_button, false)
        press(R.id.right_button, true)
        press(R.id.right_button, false)
        click(R.id.iv_touch_gesture)
        assertEquals(listOf("LBDown", "LBUp", "RBDown", "RBUp"), inputs().map { it.substringBefore(' ') })
        assertEquals(View.VISIBLE, screenView(DesktopR.id.remote_control_gesture_guide).visibility)
    }

    @Test
    fun aCancelledTouchPanelButtonIsReleased() {
        openPanel(TYPE_WINDOWS)
        click(R.id.radiobutton_touch_panel)
        press(R.id.left_button, true)
        // ACTION_CANCEL instead of ACTION_UP still restores the normal drawable and sends LBUp, so
        // the button is not left held on the PC.
        view(R.id.left_button).dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 1f, 1f))
        assertEquals(R.drawable.windows_left_touch, shadowOf(view(R.id.left_button).background).createdFromResId)
        assertEquals(listOf("LBDown", "LBUp"), inputs().map { it.substringBefore(' ') })
    }

    @Test
    fun hardwareKeysGoToTheKeyboardOfThePcsSystem() {
        openPanel(TYPE_WINDOWS)
        // The key names pass through as given (CONTROL, not LCONTROL), each down and up logged in
        // call order.
        panel.dispatchExternalKeyboardEvent("CONTROL", true)
        panel.dispatchExternalKeyboardEvent("c", true)
        panel.dispatchExternalKeyboardEvent("c", false)
        panel.dispatchExternalKeyboardEvent("CONTROL", false)
        assertEquals(listOf("keyDown CONTROL", "keyDown c", "keyUp c", "keyUp CONTROL"), inputs())
        // On a Windows PC the radiobutton_input_mac button brings back WinKeyBoardFragment.
        click(R.id.radiobutton_input_mac)
        assertTrue(page() is WinKeyBoardFragment)
    }
}
