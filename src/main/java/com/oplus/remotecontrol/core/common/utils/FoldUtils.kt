/*
 * Holds settings-key and feature-name strings for fold, keyboard and input state. It also answers
 * whether the device is a foldable and whether it is currently unfolded. Fold state comes from the
 * Global setting oplus_system_folding_mode. Foldability and remap support come from
 * OplusFeatureConfigManager feature flags.
 */
package com.oplus.remotecontrol.core.common.utils

import android.content.Context
import android.provider.Settings
import com.oplus.content.OplusFeatureConfigManager
import com.oplus.remotecontrol.core.common.log.LogUtils

object FoldUtils {
    const val TAG = "FoldUtils"
    // 折叠屏设备系统折叠状态key
    @JvmStatic
    val SYSTEM_FOLDING_MODE_KEYS = "oplus_system_folding_mode"
    // 折叠屏设备折叠角度key
    @JvmStatic
    val SYSTEM_FOLDING_ANGEL_KEYS = "system_folding_angle_for_oplus"
    // 是否连接键盘
    @JvmStatic
    val IPE_KEYBOARD_PRESENT = "ipe_keyboard_present"
    // 键盘连接状态
    @JvmStatic
    val IPE_KEYBOARD_CONNECTED_STATE = "ipe_keyboard_connect_state"
    @JvmStatic
    val SHOW_IME_WITH_HARD_KEYBOARD = "show_ime_with_hard_keyboard"
    @JvmStatic
    val THREE_FINGER_SCREEN_CAPTURE = "oplus_customize_smart_apperceive_screen_capture"
    @JvmStatic
    val TWO_FINGER_SPLIT_SCREEN = "double_finger_split_screen_enable"
    @JvmStatic
    val oplus_customize_screenshot_enable_area_screenshot = "oplus_customize_screenshot_enable_area_screenshot"
    // 触控板模式
    @JvmStatic
    val TOUCHPAD_RIGHT_CLICK = "touchpad_right_click"
    // 笔模式
    @JvmStatic
    val STYLE_HANDWRITING_ENABLED = "stylus_handwriting_enabled"

//    ---------------------单屏状态或双屏时副屏设备状态值--------------
    @JvmStatic
    val SYSTEM_FOLDING_MODE_CLOSE = 0x0// folding device is this state
    @JvmStatic
    val SYSTEM_FOLDING_MODE_OPEN = 0x1// folding device is this state
    @JvmStatic
    val FEATURE_FOLD = "oplus.hardware.type.fold"
    @JvmStatic
    val FEATURE_FOLD_REMAP_DISPLAY_DISABLED = "oplus.software.fold_remap_display_disabled"

    /**
     * 当前系统为展开状态
     */
    @JvmStatic
    fun isDeviceUnFold(context: Context): Boolean {
        // A missing setting reads as -1, so only an explicit value of 1 counts as unfolded; this
        // check does not require the device to be a foldable.
        val foldMode = Settings.Global.getInt(context.contentResolver,
            SYSTEM_FOLDING_MODE_KEYS, -1)
        LogUtils.d(TAG, "isDeviceUnFold foldMode $foldMode")
        // 前台折叠屏状态
        return foldMode == SYSTEM_FOLDING_MODE_OPEN
    }

    /**
     * 当前系统为展开态且设备为折叠屏设备
     */
    @JvmStatic
    fun isDeviceUnFoldAndFoldDevice(context: Context): Boolean {
        // 当为非折叠屏设备时，直接返回false
        if (!isFoldDevice()) return false
        // Performs the same read as isDeviceUnFold, but only after the feature check, so a
        // non-foldable device whose setting holds 1 still returns false.
        val foldDeviceModeState = Settings.Global.getInt(context.contentResolver,
            SYSTEM_FOLDING_MODE_KEYS, -1) == SYSTEM_FOLDING_MODE_OPEN
        // 前台折叠屏状态
        return foldDeviceModeState
    }

    /**
     * 判断是否是折叠屏设备.
     */
    @JvmStatic
    fun isFoldDevice(): Boolean {
        // The feature manager is queried on every call, and the result is not cached.
        return OplusFeatureConfigManager.getInstance().hasFeature(FEATURE_FOLD)
    }

    /**
     * 判断是否禁用Remap显示.
     */
    @JvmStatic
    fun isFoldRemapDisplayDisabled(): Boolean {
        // The feature's presence means remapping is disabled, so true here means disabled.
        return OplusFeatureConfigManager.getInstance()
                .hasFeature(FEATURE_FOLD_REMAP_DISPLAY_DISABLED)
    }
}
