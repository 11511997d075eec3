/*
 * Gathers the codes, string keys and action names that the remote-control settings code shares.
 * These are item type codes, connection-state codes, Mac device type codes, broadcast and Intent
 * action strings, and the media-read permissions. None of them are computed; each value is fixed
 * here.
 */
package com.oplus.remotecontrol.feature.settings.base

/**
 * 远程控制基本配置
 */
object SettingsConfig {

    const val REMOTE_CONTROL = 1
    const val PRIVACY_POLICY = 2
    const val PRIVACY_FEEDBACK = 3
    /**
     * The item type codes skip 4 and 5.
     */
    const val DEVICE_SETTING_TYPE = 6

    //current item
    const val CURRENT_ITEM = "CurrentItem"

    //flag
    const val FLAG = "flag"

    //连接状态
    const val CONNECT = 2
    /**
     * The connection-state codes start at 2.
     */
    const val DISCONNECT = 3
    const val CONNECT_FAILED = 4

    const val IS_LOGIN = "isLogin"

    const val MESSAGE = "message"

    const val NO_NETWORK = "no_network"

    // mac设备类型
    const val TYPE_MACBOOK = 11
    const val TYPE_IMAC = 12

    //链接模式
    const val CONNECT_TYPE = "connect_type"
    const val REMOTE_DESKTOP_ACTION = "oplus.action.remotecontrol.desk"

    const val MAC_DETAIL_ACTION = "com.oplus.linker.synergy.macdevicepanel"
    const val ACTION_CONNECT_DESKTOP = "remote.action.connect.desktop"

    const val DISCONNECT_DISMISS_DIALOG_ACTION =
        "com.oplus.remotecontrol.dismiss_disconnect_dialog"

    const val REMOTE_CONTROL_AVAILABLE_ACTION = "remote_control_available_action"

    const val REMOTE_CONTROL_RESULT_VALUE = "remote_control_result_value"

    const val REMOTE_CONTROL_DISCONNECT_ALL = "remote_control_disconnect_all"

    /**
     * Declared as val rather than const, because arrays cannot be compile-time constants; its
     * elements can still be changed by any caller.
     */
    val PERMISSION_LIST = arrayOf(
        "android.permission.READ_MEDIA_VIDEO",
        "android.permission.READ_MEDIA_IMAGES"
    )

    const val PRF_KEY_FB_DEVICE = "FbDevice"

    const val DEVICE_IF_EXIST_CONNECTED = "IfExistConnectedDevice"

    const val DEVICE_MESSAGE = "DeviceMessage"
    /**
     * Only the name of the permission; the check is done wherever the name is used.
     */
    const val COMPONENT_PERMISSION = "com.oplus.remotecontrol.permission.DISCONNECTED"
}
