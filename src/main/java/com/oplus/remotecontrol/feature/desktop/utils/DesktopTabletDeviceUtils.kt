/*
 * Forwards key presses from an external keyboard to the desktop keyboard fragment as named keys.
 * initExternalKeyBoardEvent reads the OS and layout flags, then registers an OplusKeyEventManager
 * interceptor for each key code in the two name tables. Its observer turns each down or up event
 * into a name and passes it to dispatchExternalKeyboardEvent. Held key codes are kept in
 * pressedKeys so they can be released later, and unregisterExternalKeyBoardEvent releases them,
 * removes the interceptor and drops the fragment reference.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.annotation.SuppressLint
import android.os.OplusKeyEventManager
import android.util.ArrayMap
import android.view.KeyEvent
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.feature.desktop.activity.RemoteControlDesktopActivity
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment
import java.lang.ref.WeakReference

@SuppressLint("StaticFieldLeak")
object DesktopTabletDeviceUtils {

    private const val TAG = "DesktopTabletDeviceUtils"
    /**
     * Set in init to the negation of KeyBoardUtils.isWindowsOS; together with mIsMacOsLayout it
     * picks the names sent for the Alt, Ctrl and Meta keys.
     */
    private var mIsNotWindow: Boolean = true
    private var mIsMacOsLayout: Boolean = false
    /**
     * Key codes currently held; because this is a set, repeated ACTION_DOWN events for a held key
     * store it once.
     */
    private val pressedKeys = mutableSetOf<Int>()
    private var mKey: OplusKeyEventManager.OnKeyEventObserver? = null
    /**
     * Only sendUpEventsForAllPressedKeys reads this reference; the observer lambda uses the
     * fragment captured at init instead.
     */
    private var mKeyBoardFragmentRef: WeakReference<KeyBoardDesktopFragment?>? = null
    private val keyCodeToStringMap: Map<Int, String>
        get() = mapOf(
            KeyEvent.KEYCODE_A to "a", KeyEvent.KEYCODE_B to "b",
            KeyEvent.KEYCODE_C to "c", KeyEvent.KEYCODE_D to "d",
            KeyEvent.KEYCODE_E to "e", KeyEvent.KEYCODE_F to "f",
            KeyEvent.KEYCODE_G to "g", KeyEvent.KEYCODE_H to "h",
            KeyEvent.KEYCODE_I to "i", KeyEvent.KEYCODE_J to "j",
            KeyEvent.KEYCODE_K to "k", KeyEvent.KEYCODE_L to "l",
            KeyEvent.KEYCODE_M to "m", KeyEvent.KEYCODE_N to "n",
            KeyEvent.KEYCODE_O to "o", KeyEvent.KEYCODE_P to "p",
            KeyEvent.KEYCODE_Q to "q", KeyEvent.KEYCODE_R to "r",
            KeyEvent.KEYCODE_S to "s", KeyEvent.KEYCODE_T to "t",
            KeyEvent.KEYCODE_U to "u", KeyEvent.KEYCODE_V to "v",
            KeyEvent.KEYCODE_W to "w", KeyEvent.KEYCODE_X to "x",
            KeyEvent.KEYCODE_Y to "y", KeyEvent.KEYCODE_Z to "z",
            KeyEvent.KEYCODE_0 to "0", KeyEvent.KEYCODE_1 to "1",
            KeyEvent.KEYCODE_2 to "2", KeyEvent.KEYCODE_3 to "3",
            KeyEvent.KEYCODE_4 to "4", KeyEvent.KEYCODE_5 to "5",
            KeyEvent.KEYCODE_6 to "6", KeyEvent.KEYCODE_7 to "7",
            KeyEvent.KEYCODE_8 to "8", KeyEvent.KEYCODE_9 to "9"
        )

    /**
     * Only the modifier names depend on the flags. For a non-Windows host with a Mac layout, Alt
     * gives LALT, left Ctrl CONTROL, right Ctrl LWIN and both Meta LALT. Without the Mac layout,
     * Alt gives LWIN and both Ctrl give CONTROL. For a Windows host, Alt gives LALT, both Ctrl
     * give LCONTROL and both Meta give LWIN.
     */
    private fun getKeyCodeToStringMapPart(): Map<Int, String> {
        val altKey = if (mIsNotWindow && !mIsMacOsLayout) "LWIN" else "LALT"
        val ctrlKey = if (mIsNotWindow) "CONTROL" else "LCONTROL"
        val ctrlKeyRight = when {
            mIsNotWindow && mIsMacOsLayout -> "LWIN"
            !mIsNotWindow -> "LCONTROL"
            else -> "CONTROL"
        }
        val winKey = when {
            mIsNotWindow -> "LALT"
            else -> "LWIN"
        }
        val winKeyRight = when {
            !mIsNotWindow -> "LWIN"
            else -> "LALT"
        }
        return mapOf(
            KeyEvent.KEYCODE_F1 to "F1", KeyEvent.KEYCODE_F2 to "F2",
            KeyEvent.KEYCODE_F3 to "F3", KeyEvent.KEYCODE_F4 to "F4",
            KeyEvent.KEYCODE_F5 to "F5", KeyEvent.KEYCODE_F6 to "F6",
            KeyEvent.KEYCODE_F7 to "F7", KeyEvent.KEYCODE_F8 to "F8",
            KeyEvent.KEYCODE_F9 to "F9", KeyEvent.KEYCODE_F10 to "F10",
            KeyEvent.KEYCODE_F11 to "F11", KeyEvent.KEYCODE_F12 to "F12",

            KeyEvent.KEYCODE_ALT_LEFT to altKey, KeyEvent.KEYCODE_ALT_RIGHT to altKey,
            KeyEvent.KEYCODE_CTRL_LEFT to ctrlKey, KeyEvent.KEYCODE_CTRL_RIGHT to ctrlKeyRight,
            KeyEvent.KEYCODE_SHIFT_LEFT to "Shift", KeyEvent.KEYCODE_SHIFT_RIGHT to "Shift",
            KeyEvent.KEYCODE_META_LEFT to winKey, KeyEvent.KEYCODE_META_RIGHT to winKeyRight,

            KeyEvent.KEYCODE_BACK to "ESCAPE", KeyEvent.KEYCODE_COMMA to "OEM_COMMA",
            KeyEvent.KEYCODE_PERIOD to "OEM_PERIOD", KeyEvent.KEYCODE_SLASH to "OEM_2",
            KeyEvent.KEYCODE_GRAVE to "OEM_3", KeyEvent.KEYCODE_MINUS to "OEM_MINUS",
            KeyEvent.KEYCODE_EQUALS to "OEM_PLUS", KeyEvent.KEYCODE_LEFT_BRACKET to "OEM_4",
            KeyEvent.KEYCODE_RIGHT_BRACKET to "OEM_6", KeyEvent.KEYCODE_BACKSLASH to "OEM_5",
            KeyEvent.KEYCODE_SEMICOLON to "OEM_1", KeyEvent.KEYCODE_APOSTROPHE to "OEM_7",

            KeyEvent.KEYCODE_DPAD_UP to "UP", KeyEvent.KEYCODE_DPAD_DOWN to "DOWN",
            KeyEvent.KEYCODE_DPAD_LEFT to "LEFT", KeyEvent.KEYCODE_DPAD_RIGHT to "RIGHT",

            KeyEvent.KEYCODE_SPACE to "SPACE", KeyEvent.KEYCODE_ENTER to "return",
            KeyEvent.KEYCODE_DEL to "BACK", KeyEvent.KEYCODE_FORWARD_DEL to "DELETE",
            KeyEvent.KEYCODE_TAB to "TAB", KeyEvent.KEYCODE_CAPS_LOCK to "CAPITAL"
        )
    }

    fun initExternalKeyBoardEvent(mDesktopActivity: RemoteControlDesktopActivity, fragment: KeyBoardDesktopFragment?) {
        mKeyBoardFragmentRef = WeakReference(fragment)
        // Both flags must be set before the tables below are built, because
        // getKeyCodeToStringMapPart reads them.
        mIsNotWindow = KeyBoardUtils.isWindowsOS().not()
        mIsMacOsLayout = DeviceUtil.isExternalKeyboardMacOSLayout()
        // Collects the key codes of both tables, each with the value 0, for the interceptor
        // registration.
        val arrayMap = ArrayMap<Int, Int>()
        (keyCodeToStringMap + getKeyCodeToStringMapPart()).keys.forEach { keyCode ->
            arrayMap[keyCode] = 0
        }
        // Events with any other action fall into the empty branch and are neither tracked nor
        // sent.
        mKey = OplusKeyEventManager.OnKeyEventObserver { keyEvent ->
            when {
                keyEvent.action == KeyEvent.ACTION_DOWN -> {
                    pressedKeys.add(keyEvent.keyCode)
                    DeviceUtil.setIsLongClick(true)
                    // Only key codes with a remote name are intercepted, so the name is known.
                    revertKeyBoardNumber(keyEvent.keyCode)?.let { fragment?.dispatchExternalKeyboardEvent(it, true) }

                }
                keyEvent.action == KeyEvent.ACTION_UP -> {
                    pressedKeys.remove(keyEvent.keyCode)
                    // Any down sets the long-click flag and any up clears it, so releasing one of
                    // two held keys clears it while the other is still down.
                    DeviceUtil.setIsLongClick(false)
                    revertKeyBoardNumber(keyEvent.keyCode)?.let { fragment?.dispatchExternalKeyboardEvent(it, false) }

                }

                else -> {

                }
            }

        }
        OplusKeyEventManager.getInstance().registerKeyEventInterceptor(
                mDesktopActivity,
                "externalKeyboard",
                mKey,
                arrayMap
        )
    }


    /**
     * Returns null when neither table has the code; the merged map is rebuilt on every call, so it
     * follows the current flags.
     */
    private fun revertKeyBoardNumber(number: Int):String? {
        return (keyCodeToStringMap + getKeyCodeToStringMapPart())[number]
    }

    /**
     * 发送所有按下的键的ACTION_UP事件
     */
    fun sendUpEventsForAllPressedKeys() {
        LogUtils.d(TAG, "sendUpEventsForAllPressedKeys")
        val mKeyBoardFragment = mKeyBoardFragmentRef?.get()
        // If the fragment has been collected, the dispatch calls are skipped, but the set is still
        // cleared.
        pressedKeys.forEach { keyCode ->
            revertKeyBoardNumber(keyCode)?.let { mKeyBoardFragment?.dispatchExternalKeyboardEvent(it, false) }
        }
        // 清空已处理的按键
        pressedKeys.clear()
    }

    /**
     * 注销外接键盘
     */
    fun unregisterExternalKeyBoardEvent(mDesktopActivity: RemoteControlDesktopActivity) {
        // Held keys are released first, while the fragment reference can still dispatch them.
        sendUpEventsForAllPressedKeys()
        // If init never ran, mKey is null and no unregister call is made.
        mKey?.let {
            OplusKeyEventManager.getInstance().unregisterKeyEventInterceptor(
                    mDesktopActivity,
                    "externalKeyboard",
                    it
            )
        }
        mKey = null
        mKeyBoardFragmentRef?.clear()
        mKeyBoardFragmentRef = null
        pressedKeys.clear()
    }

}
