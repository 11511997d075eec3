/*
 * Presses keys on the Mac and Windows on-screen keyboards through KeyboardSession and compares the
 * ordered inputs the PC received. capsLight reads which drawable the caps key's light was built
 * from. soundPool takes the page's private SoundPool by reflection to check whether the key-click
 * sound played. The sound test writes the preference file while the keyboard stays open.
 */
package com.oplus.remotecontrol.keyboard

import android.content.Context
import android.os.Looper
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.devicemanager.device.RemoteControlDeviceType.TYPE_MACBOOK
import com.oplus.remotecontrol.devicemanager.device.RemoteControlDeviceType.TYPE_WINDOWS
import com.oplus.remotecontrol.feature.keyboard.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** K2 the Mac keyboard, K3 the Windows keyboard: keys, modifiers, caps, held keys, click sound. */
@RunWith(RobolectricTestRunner::class)
class OnScreenKeyboardTest : KeyboardSession() {

    /**
     * createdFromResId gives the drawable resource behind the light's background, which switches
     * between the caps-open and caps-closed images.
     */
    private fun capsLight(): Int = shadowOf(view(R.id.desktop_keyboard_caps1).background).createdFromResId

    @Test
    fun macKeysAndModifierCombinationsReachThePc() {
        openPanel(TYPE_MACBOOK)
        tap(R.id.desktop_keyboard_q)
        // Holding shift around the tap turns the a key into hotkey SHIFT+a. After it come keyUp a
        // and then keyUp SHIFT.
        press(R.id.desktop_keyboard_shift, true)
        tap(R.id.desktop_keyboard_a)
        press(R.id.desktop_keyboard_shift, false)
        tap(R.id.desktop_keyboard_caps)
        assertEquals(R.drawable.dark_newmac_caps_open, capsLight())
        // The tap waits for keyDown return, so the last key is in the log before the assertion
        // runs.
        tap(R.id.desktop_keyboard_return, "keyDown return")
        assertEquals(listOf("keyDown q", "keyUp q", "keyDown SHIFT", "hotkey SHIFT+a", "keyUp a", "keyUp SHIFT",
            "keyDown CAPITAL", "keyUp CAPITAL", "keyDown return", "keyUp return"), inputs())
    }

    @Test
    fun windowsKeysRepeatWhileHeldAndPassModifiersOn() {
        openPanel(TYPE_WINDOWS)
        click(R.id.radiobutton_input_mac)
        // Held for 650 ms of looper time, delete repeats: three keyDown BACK before one keyUp
        // BACK.
        press(R.id.desktop_keyboard_delete, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650))
        press(R.id.desktop_keyboard_delete, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // On this Windows keyboard, commandright is sent as LALT.
        tap(R.id.desktop_keyboard_commandright)
        // Unlike on the Mac keyboard, a held shift1 sends a plain keyDown a between keyDown SHIFT
        // and keyUp SHIFT.
        press(R.id.desktop_keyboard_shift1, true)
        tap(R.id.desktop_keyboard_a)
        press(R.id.desktop_keyboard_shift1, false)
        tap(R.id.desktop_keyboard_caps)
        assertEquals(R.drawable.dark_win_caps_open, capsLight())
        tap(R.id.desktop_keyboard_caps)
        assertEquals(R.drawable.dark_win_caps, capsLight())
        assertEquals(listOf("keyDown BACK", "keyDown BACK", "keyDown BACK", "keyUp BACK", "keyDown LALT", "keyUp LALT",
            "keyDown SHIFT", "keyDown a", "keyUp a", "keyUp SHIFT", "keyDown CAPITAL", "keyUp CAPITAL", "keyDown CAPITAL", "keyUp CAPITAL"), inputs())
    }

    /** The settings' click-sound switch (kept by SharePreference) reaches an open keyboard, which watches its file. */
    @Test
    fun clickSoundFollowsTheSettingsSwitch() {
        openPanel(TYPE_MACBOOK)
        tap(R.id.desktop_keyboard_z)
        // Before the switch is set, a tap plays no click.
        assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.keybroad_scissor_switch))
        context.getSharedPreferences(SharePreference.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(SharedPreferencesUtil.KEYBOARD_MUSIC_ISOPEN, true).apply()
        tap(R.id.desktop_keyboard_z)
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.keybroad_scissor_switch))
    }

    private fun soundPool(): android.media.SoundPool =
        page()!!.javaClass.getDeclaredField("soundPool").apply { isAccessible = true }.get(page()) as android.media.SoundPool
}
