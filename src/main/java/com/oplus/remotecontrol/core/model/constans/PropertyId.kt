/*
 * String keys naming device properties: the user name, the desktop, file transfer and data
 * transfer connection states, whether file connections are allowed, and battery level, charging
 * and AC power.
 */
package com.oplus.remotecontrol.core.model.constans

internal object PropertyId {
    const val USER_NAME = "user_name"
    const val DESKTOP_CONNECT_STATE = "desktop_connect_state"
    const val FILE_TRANS_CONNECT_STATE = "file_trans_connect_state"
    const val ALLOW_FILE_CONNECT_STATE = "allow_file_connect_state"
    const val DATA_TRANS_CONNECT_STATE = "data_trans_connect_state"
    const val BATTERY_LEVEL = "battery_level"
    const val BATTERY_CHARGING = "battery_charging"
    const val BATTERY_AC_CONNECTED = "battery_ac_connected"
}
