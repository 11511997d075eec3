/*
 * Reads and writes gesture and keyboard switches kept in Settings.System, Settings.Secure and
 * Settings.Global, so callers can turn the switches off and later write them back.
 * applyBlockSystemGesture first reads every current value. It then either zeroes each switch that
 * is on, or rewrites each one from values held in SharedPreferencesUtil. handWrittenSetting does
 * the same for stylus handwriting. Some setters write synchronously on the calling thread, while
 * others post the write to RemoteThreadPool, so a read right after such a setter may still see the
 * old value.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.content.Context
import android.provider.Settings
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool

object GestureManagerToolUtils {
    private const val TAG = "GestureManagerToolUtils"
    private const val THREE_FINGER_SCREEN_CAPTURE = "oplus_customize_smart_apperceive_screen_capture"  //三指上滑截屏
    private const val THREE_FINGER_FLASH_MEMORY_ENABLE = "three_finger_flash_memory_enable"            //多任务
    private const val FOUR_FINGER_FLOAT_WINDOW = "oplus_four_finger_slide_float_window"                //四指上滑悬浮窗
    private const val FOUR_FINGER_FLOAT_WINDOW_SETTING_NUMBER = 99
    private const val EXTERNAL_KEYBOARD = "ipe_keyboard_present"
    private const val EXTERNAL_KEYBOARD_CONNECTED_STATE = "ipe_keyboard_connect_state"
    private const val SHOW_IME_WITH_HARD_KEYBOARD = "show_ime_with_hard_keyboard"
    private const val TWO_FINGER_SPLIT_SCREEN = "double_finger_split_screen_enable"                    //双指分屏
    private const val LONG_PRESS_THREE_FINGER_SCREEN_CAPTURE = "oplus_customize_screenshot_enable_area_screenshot"
    private const val KEY_STYLUS_HANDWRITING_ENABLED = "stylus_handwriting_enabled"
    private const val DESKTOP_THREE_FINGER_KEY = "remote_control_three_finger_lr_swipe_switch" // 三指左右滑动
    private const val DESKTOP_DOUBLE_CLICK_FINGER_KEY_WIRELESS = "remote_control_double_click_to_mouse_right_switch" // 双指切双指单击切右键独立存储的key，无线键盘触摸板双指单击
    private const val DESKTOP_DOUBLE_CLICK_SYSTEM_FINGER_KEY_WIRELESS = "touchpad_right_click"         // 有线使用系统的键值 双指点击关闭开关
    private const val HALF_ON_OPEN_SCREEN = "oplus_remote_control_half_status"

    /**
     * 设置三指上滑截屏
     * @param context 上下文信息
     * @param value 开关值
     */
    @JvmStatic
    fun setThreeFingerScreenShotSetting(context: Context?, value: Int){
        // Written synchronously on the calling thread, unlike the Secure and Global setters below,
        // which go through RemoteThreadPool.
        Settings.System.putInt(context?.contentResolver, THREE_FINGER_SCREEN_CAPTURE, value)
    }

    /**
     * 获取三指上滑截屏
     * @param context 上下文信息
     */
    @JvmStatic
    fun getThreeFingerScreenShotSetting(context: Context?): Int {
        // An unset key reads as 1, so a switch that was never stored counts as on and is zeroed
        // when gestures are blocked.
        return Settings.System.getInt(context?.contentResolver, THREE_FINGER_SCREEN_CAPTURE, 1)
    }

    /**
     * 设置双指分屏
     * @param context 上下文信息
     * @param value 开关值
     */
    @JvmStatic
    fun setTwoFingerSplitScreenSetting(context: Context?, value: Int){
        Settings.Secure.putInt(context?.contentResolver, TWO_FINGER_SPLIT_SCREEN, value)
    }

    /**
     * 获取双指分屏
     * @param context 上下文信息
     */
    @JvmStatic
    fun getTwoFingerSplitScreenSetting(context: Context?): Int {
        return Settings.Secure.getInt(context?.contentResolver, TWO_FINGER_SPLIT_SCREEN, 1)
    }

    /**
     * 设置三指长按截屏
     * @param context 上下文信息
     * @param value 开关值
     */
    @JvmStatic
    fun setThreeFingerLongPressScreenSetting(context: Context?, value: Int){
        Settings.System.putInt(context?.contentResolver, LONG_PRESS_THREE_FINGER_SCREEN_CAPTURE, value)
    }

    /**
     * 获取三指长按截屏
     * @param context 上下文信息
     */
    @JvmStatic
    fun getThreeFingerLongPressScreenSetting(context: Context?): Int {
        return Settings.System.getInt(context?.contentResolver, LONG_PRESS_THREE_FINGER_SCREEN_CAPTURE, 1)
    }

    /**
     * This takes a non-null Context, unlike its neighbours. The default of 1 treats an unset value
     * as enabled.
     */
    @JvmStatic
    fun getExternalFlashMemorySetting(context: Context): Int = Settings.Secure.getInt(
        context.contentResolver,
        THREE_FINGER_FLASH_MEMORY_ENABLE, 1
    )

    @JvmStatic
    fun getExternalHandwrittenSetting(context: Context?): Int {
        // -1 comes back both for a null context and for an unset key, so the two cases look the
        // same. handWrittenSetting acts only on 1.
        return context?.let {
            Settings.Secure.getInt(it.contentResolver, KEY_STYLUS_HANDWRITING_ENABLED, -1)
        } ?: -1
    }

    /**
     * Yields 1 when ipe_keyboard_present is any nonzero value or the connect state equals 2, and 0
     * otherwise. For example, present 0 with state 2 gives 1, and present 0 with state 1 gives 0.
     */
    @JvmStatic
    fun getExternalKeyBoardSetting(context: Context?): Int =
        if (Settings.Global.getInt(context?.contentResolver,
                EXTERNAL_KEYBOARD, 0) != 0
            || Settings.Global.getInt(context?.contentResolver,
                EXTERNAL_KEYBOARD_CONNECTED_STATE, 0) == 2) 1 else 0

    @JvmStatic
    fun getExternalKeyboardInput(context: Context?): Int = Settings.Secure.getInt(context?.contentResolver,
        SHOW_IME_WITH_HARD_KEYBOARD, 0)

    @JvmStatic
    fun getExternalKeyboardSystemSetting(context: Context?): Int {
        return Settings.System.getInt(context?.contentResolver, DESKTOP_DOUBLE_CLICK_SYSTEM_FINGER_KEY_WIRELESS, -1)
    }

    @JvmStatic
    fun getFourFingerFloatWindowSetting(context: Context?): Int {
        // When the key is unset this reads 99, which is nonzero, so applyBlockSystemGesture treats
        // it like an enabled switch and writes 0.
        return Settings.System.getInt(context?.contentResolver, FOUR_FINGER_FLOAT_WINDOW, FOUR_FINGER_FLOAT_WINDOW_SETTING_NUMBER)
    }

    // 读取半开状态，结果未被使用
    @JvmStatic
    fun getHalfOnOpenStatusSetting(context: Context?) {
        Settings.Global.getInt(context?.contentResolver, HALF_ON_OPEN_SCREEN, 0)
    }

    /**
     * 多任务，双指分屏，三指上滑截屏，三指长按截屏
     */
    @JvmStatic
    fun applyBlockSystemGesture(context: Context, boolean: Boolean) {
        // Every value is read before any write, so the block branch compares against the state at
        // the moment of the call. The restore branch ignores these reads and uses only the stored
        // preferences.
        val threeFingerSplitScreen = getThreeFingerScreenShotSetting(context)
        val twoFingerSplitScreen = getTwoFingerSplitScreenSetting(context)
        val multitasking = getExternalFlashMemorySetting(context)
        val isThreeFingerLongPress =
            getThreeFingerLongPressScreenSetting(context)
        val isFourFingerFloatWindow =
            getFourFingerFloatWindowSetting(context)
        val isExternalKeyboardInputPerformance = getExternalKeyboardInput(context)
        if (boolean) {
            LogUtils.d(TAG, "FingerSettings $threeFingerSplitScreen," +
                "$twoFingerSplitScreen," +
                "$isThreeFingerLongPress," +
                "$isFourFingerFloatWindow")
            // Most switches are zeroed only when they read exactly 1. The four-finger and
            // keyboard-input switches are zeroed for any nonzero value, such as 99.
            if (threeFingerSplitScreen == 1) {
                setThreeFingerScreenShotSetting(context, 0)
            }
            if (twoFingerSplitScreen == 1) {
                setTwoFingerSplitScreenSetting(context, 0)
            }
            if (multitasking == 1) {
                setExternalFlashMemorySetting(context, 0)
            }
            if (isThreeFingerLongPress == 1) {
                setThreeFingerLongPressScreenSetting(context, 0)
            }
            if (isFourFingerFloatWindow != 0) {
                setFourFingerFloatWindowSetting(context, 0)
            }
            if (isExternalKeyboardInputPerformance != 0) {
                setExternalKeyboardInput(context, 0)
            }
        } else {
            // 恢复各项开关设置
            setExternalFlashMemorySetting(context, SharedPreferencesUtil.getIsThreeFingerFlashMemory())
            // Every switch is restored to its state before blocking, as saved in
            // SharedPreferencesUtil.
            setFourFingerFloatWindowSetting(context, SharedPreferencesUtil.getIsFourFingerSplitScreen())
            // The flash-memory and keyboard-input writes are posted to RemoteThreadPool, while
            // these System and Secure writes run at once. The restored values can therefore land
            // in a different order from the order of these calls.
            setThreeFingerScreenShotSetting(context, SharedPreferencesUtil.getIsThreeFingerSplitScreen())
            setThreeFingerLongPressScreenSetting(context, SharedPreferencesUtil.getIsThreeFingerLongPress())
            setTwoFingerSplitScreenSetting(context, SharedPreferencesUtil.getIsTwoFingerSplitScreen())
            setExternalKeyboardInput(context, SharedPreferencesUtil.getIsExternalKeyboardInputPerformance())
        }
    }

    @JvmStatic
    fun handWrittenSetting(boolean: Boolean, context: Context?) {
        if (context == null) {
            return
        }
        val externalHandwrittenSetting = getExternalHandwrittenSetting(context)
        val externalHandwrittenSettingData = SharedPreferencesUtil.getIsExternalHandwrittenSetting()
        // Blocking turns handwriting off only when it is currently 1. Restoring writes only when
        // the stored value is 1, so a stored 0 or -1 leaves the current setting as it is.
        if (boolean) {
            if (externalHandwrittenSetting == 1) {
                setExternalHandwrittenSetting(context, 0)
            }
        } else {
            if (externalHandwrittenSettingData == 1) {
                setExternalHandwrittenSetting(context, externalHandwrittenSettingData)
            }
        }
    }

    @JvmStatic
    fun isStartBlockSystemGesture(context: Context?, isStart: Boolean) {
        LogUtils.d(TAG, "isStartBlockSystemGesture $isStart")
        if (context == null) {
            return
        }
        // The work runs on RemoteThreadPool, so this returns before the MaskLayerRunnable has run.
        RemoteThreadPool.Companion.getInstance().execute(MaskLayerRunnable(0, isStart, context))
    }

    @JvmStatic
    fun setExternalFlashMemorySetting(context: Context, value: Int) {
        // Posted to RemoteThreadPool, so the write may not have happened when this returns.
        // Writing to Settings.Secure needs WRITE_SECURE_SETTINGS.
        RemoteThreadPool.Companion.getInstance().execute {
            Settings.Secure.putInt(context.contentResolver, THREE_FINGER_FLASH_MEMORY_ENABLE, value)
        }
    }

    @JvmStatic
    fun setDeskTopThreeFingerSetting(context: Context?, value: Int) {
        RemoteThreadPool.Companion.getInstance().execute {
            Settings.Global.putInt(context?.contentResolver, DESKTOP_THREE_FINGER_KEY, value)
        }
    }

    @JvmStatic
    fun setExternalHandwrittenSetting(context: Context?, value: Int) {
        if(context == null){
            return
        }
        RemoteThreadPool.Companion.getInstance().execute {
            Settings.Secure.putInt(context.contentResolver, KEY_STYLUS_HANDWRITING_ENABLED, value)
        }
    }

    @JvmStatic
    fun setFourFingerFloatWindowSetting(context: Context?, value: Int){
        // Synchronous like the other gesture setters in Settings.System, so the four-finger write
        // in applyBlockSystemGesture is done before it moves on.
        Settings.System.putInt(
            context?.contentResolver,
            FOUR_FINGER_FLOAT_WINDOW, value
        )
    }

    @JvmStatic
    fun setHalfOnOpenStatusSetting(context: Context?, value: Int) {
        // The log line runs on the calling thread before the write is queued, so it records the
        // request rather than a finished write.
        LogUtils.d(TAG, "setHalfOnOpenStatusSetting gesture $value")
        RemoteThreadPool.Companion.getInstance().execute {
            Settings.Global.putInt(context?.contentResolver, HALF_ON_OPEN_SCREEN, value)
        }
    }

    @JvmStatic
    fun setExternalKeyboardInput(context: Context?, value: Int) {
        RemoteThreadPool.Companion.getInstance().execute {
            Settings.Secure.putInt(context?.contentResolver, SHOW_IME_WITH_HARD_KEYBOARD, value)
        }
    }

    @JvmStatic
    fun setExternalKeyboardTouchPanelSetting(context: Context?, value: Int) {
        RemoteThreadPool.Companion.getInstance().execute {
            // Keeps the two-finger click switch for the wireless keyboard touchpad in Global under
            // its own key. This is separate from the System touchpad_right_click key written by
            // setExternalKeyboardSystemSetting.
            Settings.Global.putInt(context?.contentResolver, DESKTOP_DOUBLE_CLICK_FINGER_KEY_WIRELESS, value)
        }
    }

    @JvmStatic
    fun setExternalKeyboardSystemSetting(context: Context?, value: Int) {
        RemoteThreadPool.Companion.getInstance().execute {
            Settings.System.putInt(context?.contentResolver, DESKTOP_DOUBLE_CLICK_SYSTEM_FINGER_KEY_WIRELESS, value)
        }
    }
}
