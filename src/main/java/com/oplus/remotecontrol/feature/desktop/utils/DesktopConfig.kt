/*
 * Holds the shared compile-time constants for the remote desktop feature: split pad modes and
 * widths, margins, audio mode and connection codes, key names, and action and permission strings.
 * Nothing is computed, and const values are inlined where they are used. CONNECT and DISCONNECT
 * reuse the values 2 and 3 of MODE_IN_CALL and MODE_IN_COMMUNICATION, so the two groups cannot be
 * told apart by value alone.
 */
package com.oplus.remotecontrol.feature.desktop.utils

object DesktopConfig {
    /**
     * Split pad mode selectors 0 to 2; code should compare against these names, not the raw
     * numbers.
     */
    const val GESTURE_SPLIT_PAD_HIGH_MAX: Int = 0
    const val GESTURE_SPLIT_PAD_WIDTH_AVERAGE: Int = 1
    const val GESTURE_SPLIT_PAD_HIGH_AVERAGE: Int = 2

    /**
     * The split widths are 2, 3, 4 and 6 times 168.
     */
    const val GESTURE_SPLIT_WIDTH_TOW: Int = 336

    const val GESTURE_SPLIT_WIDTH_THREE: Int = 504

    const val GESTURE_SPLIT_WIDTH_FOUR: Int = 672

    const val GESTURE_SPLIT_WIDTH_SIX = 1008

    /**
     * Each margin's value equals the number in its name, so changing a value without renaming the
     * constant makes the name wrong.
     */
    const val ORIENTATION_MARGIN_10: Int = 10
    const val ORIENTATION_MARGIN_14: Int = 14
    const val ORIENTATION_MARGIN_17: Int = 17
    const val ORIENTATION_MARGIN_20: Int = 20
    const val ORIENTATION_MARGIN_30: Int = 30
    const val ORIENTATION_MARGIN_35: Int = 35
    const val ORIENTATION_MARGIN_48: Int = 48
    const val ORIENTATION_MARGIN_50: Int = 50
    const val ORIENTATION_MARGIN_56: Int = 56
    const val ORIENTATION_MARGIN_24: Int = 24
    const val ORIENTATION_MARGIN_70: Int = 70
    const val ORIENTATION_MARGIN_82: Int = 82
    const val ORIENTATION_MARGIN_600: Int = 600
    const val ORIENTATION_MARGIN_800: Int = 800

    //正常
    const val MODE_NORMAL: Int = 0

    //铃声模式
    const val MODE_RINGTONE: Int = 1

    //呼叫模式
    const val MODE_IN_CALL: Int = 2

    //通信模式 - （系统级音频模式）
    const val MODE_IN_COMMUNICATION: Int = 3

    //连接
    const val CONNECT: Int = 2

    //断开
    const val DISCONNECT: Int = 3

    /**
     * Plain key names, with no package prefix.
     */
    const val MODEL_ID: String = "model_id"

    const val CONNECT_TYPE: String = "connect_type"

    const val DEVICE_TYPE: String = "device_type"

    const val MENU_GUIDE: String = "menuGuide"

    const val TOUCH_GUIDE: String = "touchGuide"

    const val MESSAGE: String = "message"
    /**
     * These values carry the com.oplus.remotecontrol prefix; REMOTE_CONTROL_AVAILABLE_ACTION and
     * REMOTE_CONTROL_SHOW_DISCONNECT_DIALOG below do not.
     */
    const val DISCONNECT_DIALOG_SHOW_ACTION: String =
        "com.oplus.remotecontrol.disconnect_dialog_show"

    const val DISCONNECT_DIALOG_NO_NETWORK: String =
        "com.oplus.remotecontrol.no_network_dialog_show"

    const val FILE_TRANS_EXTRA_MESSAGE: String = "remote.action.file.trans.message"

    const val COMPONENT_PERMISSION: String = "com.oplus.remotecontrol.permission.DISCONNECTED"
    const val DISCONNECT_DISMISS_DIALOG_ACTION: String =
        "com.oplus.remotecontrol.dismiss_disconnect_dialog"

    const val REMOTE_CONTROL_AVAILABLE_ACTION: String = "remote_control_available_action"
    const val REMOTE_CONTROL_SHOW_DISCONNECT_DIALOG: String =
        "remote_control_show_disconnect_dialog"
    const val DESKTOP_NETWORK_NOT_AVAILABLE: String =
        "com.oplus.remotecontrol.network_not_available"
    const val DISCONNECT_FINISH_ACTIVITY: String = "com.oplus.remotecontrol.disconnect_finish_activity"
}
