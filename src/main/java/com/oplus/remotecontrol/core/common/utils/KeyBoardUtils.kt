package com.oplus.remotecontrol.core.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.bi.RemoteControlBi
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.devicemanager.device.RemoteControlDeviceType
import java.util.WeakHashMap

/**
 * Keyboard state of the remote desktop: the kind of the connected PC (Windows or Mac, which
 * decides key codes and scroll steps), the phone's soft keyboard showing or not (from the height
 * the window loses to it), and the keyboard panel's usage events.
 */
object KeyBoardUtils {
    private const val TAG = "KeyBoardUtils"

    /** Below this many pixels of lost height, the change is a bar (navigation, status), not a keyboard. */
    private const val MIN_KEYBOARD_HEIGHT_PX = 200

    private const val BI_STATE_OPEN = 1
    private const val BI_STATE_CLOSE = 0

    /** Told when the soft keyboard appears (with its height in pixels) and when it goes. */
    interface KeyboardHeightObserver {
        fun onKeyboardShow(keyboardHeight: Int)
        fun onKeyboardHide()
    }

    @Volatile
    private var deviceType: Int = RemoteControlDeviceType.TYPE_UNKNOWN

    /** Whether the last layout reported the keyboard as shown (to report changes only). */
    @Volatile
    private var isShowKeyBoard = false

    /** Whether the system (soft) keyboard is meant to be up, as the desktop screen sets it. */
    @Volatile
    private var isSystemKeyboardShow = false

    @Volatile
    private var keyboardOpenCount = 0

    @Volatile
    private var keyboardType = RemoteControlBi.RESULT_KEYBOARD_SYSTEM

    private val layoutListeners = WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>()

    /** The type of the connected device (RemoteControlDeviceType). */
    @JvmStatic
    fun setDeviceType(type: Int) {
        deviceType = type
    }

    /** True when the connected device is a Windows PC. */
    @JvmStatic
    fun isWindowsOS(): Boolean = deviceType == RemoteControlDeviceType.TYPE_WINDOWS

    /**
     * Watches [activity]'s window: each layout, the height hidden below the visible frame is the
     * keyboard's; [observer] hears when the keyboard appears or goes. One watcher per activity;
     * [removeListen] ends it.
     */
    @JvmStatic
    fun observeKeyboardHeight(activity: Activity, observer: KeyboardHeightObserver) {
        removeListen(activity)
        val root: View = activity.window?.decorView ?: return
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val height = root.rootView.height - visible.bottom
            if (height > MIN_KEYBOARD_HEIGHT_PX) {
                if (!isShowKeyBoard) {
                    isShowKeyBoard = true
                    LogUtils.d(TAG, "keyboard shown, height=$height")
                    observer.onKeyboardShow(height)
                }
            } else if (isShowKeyBoard) {
                isShowKeyBoard = false
                LogUtils.d(TAG, "keyboard hidden")
                observer.onKeyboardHide()
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        synchronized(layoutListeners) { layoutListeners[activity] = listener }
    }

    /** Stops watching [activity]'s keyboard. */
    @JvmStatic
    fun removeListen(activity: Activity) {
        val listener = synchronized(layoutListeners) { layoutListeners.remove(activity) } ?: return
        activity.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }

    /** With true, the keyboard counts as hidden, so its next appearance is reported again. */
    @JvmStatic
    fun resetIsShowKeyBoard(reset: Boolean) {
        if (reset) isShowKeyBoard = false
    }

    @JvmStatic
    fun setISShow(isShow: Boolean) {
        isSystemKeyboardShow = isShow
    }

    @JvmStatic
    fun getIsSystemKeyboardShow(): Boolean = isSystemKeyboardShow

    /** Reports that the keyboard panel opened with keyboard [type] (RemoteControlBi.RESULT_KEYBOARD_*). */
    @JvmStatic
    fun keyboardOpenBi(type: Int, context: Context) {
        keyboardOpenCount++
        keyboardType = type
        BiHelper.Builder(context)
            .event(RemoteControlBi.EVENT_REMOTE_KEYBOARD_PANEL)
            .logTag(RemoteControlBi.LOG_TAG_REMOTE_CONTROL)
            .data(RemoteControlBi.DATA_REMOTE_KEYBOARD_STATE, BI_STATE_OPEN)
            .data(RemoteControlBi.DATA_REMOTE_KEYBOARD_TYPE, type)
            .data(RemoteControlBi.DATA_REMOTE_KEYBOARD_USAGE_COUNT, keyboardOpenCount)
            .upload()
    }

    /** Reports that the keyboard panel closed, with how often it was opened in this session. */
    @JvmStatic
    fun keyboardCloseBi(context: Context) {
        BiHelper.Builder(context)
            .event(RemoteControlBi.EVENT_REMOTE_KEYBOARD_PANEL)
            .logTag(RemoteControlBi.LOG_TAG_REMOTE_CONTROL)
            .data(RemoteControlBi.DATA_REMOTE_KEYBOARD_STATE, BI_STATE_CLOSE)
            .data(RemoteControlBi.DATA_REMOTE_KEYBOARD_TYPE, keyboardType)
            .data(RemoteControlBi.DATA_REMOTE_KEYBOARD_USAGE_COUNT, keyboardOpenCount)
            .upload()
    }

    /** Starts the usage count of a new session (when the desktop screen goes). */
    @JvmStatic
    fun cleanBiCount() {
        keyboardOpenCount = 0
        keyboardType = RemoteControlBi.RESULT_KEYBOARD_SYSTEM
    }
}
