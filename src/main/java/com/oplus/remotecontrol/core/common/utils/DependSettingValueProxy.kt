/*
 * Reads and writes the remote-control availability flag kept in AppSettings.Secure. Reads
 * normalize the stored int to 0, 1 or -1. Writes accept only 0 or 1, so this object only ever
 * stores one of those two values.
 */
package com.oplus.remotecontrol.core.common.utils

import android.content.Context


import com.oplus.providers.AppSettings
import com.oplus.remotecontrol.core.common.log.LogUtils

object DependSettingValueProxy {
    private const val TAG = "DependSettingValueProxy"
    private const val KEY_REMOTE_CONTROL_DISABLED = "remote_control_disabled"
    private const val INVALID_SETTINGS_VALUE = -1
    private const val LAUNCH_OFF = 0
    private const val LAUNCH_ON = 1

    private fun getAppSettingsState(context: Context?, settingKey: String): Int {
        // -1 comes back both when the key is absent and, after the check below, for any stored
        // value other than 0 or 1; for example, 5 becomes -1.
        val state = AppSettings.Secure.getInt(context?.contentResolver, settingKey, INVALID_SETTINGS_VALUE)
        LogUtils.d(TAG, "getSettingsState, gettingKey $settingKey , value = $state")
        if (state == LAUNCH_OFF || state == LAUNCH_ON) {
            return state
        }

        return INVALID_SETTINGS_VALUE
    }

    private fun setAppSettingsState(context: Context?, settingKey: String, state: Int) {
        LogUtils.d(TAG, "setSettingsState , settingKey = $settingKey , state = $state")
        // With a null context, the call is logged and nothing is written.
        context ?: return
        if (state == LAUNCH_OFF || state == LAUNCH_ON) {
            AppSettings.Secure.putInt(context.contentResolver, settingKey, state)
        }
    }

    fun getRemoteControlAvailable(context: Context?): Boolean {
        return when (getAppSettingsState(context, KEY_REMOTE_CONTROL_DISABLED)) {
            // An unset or unrecognized value counts as available; only an explicit 0 disables it.
            INVALID_SETTINGS_VALUE, LAUNCH_ON -> true
            LAUNCH_OFF -> false
            else -> false
        }
    }

    fun setRemoteControlAvailable(context: Context?, isAvailable: Boolean) {
        LogUtils.d(TAG, "setRemoteControlAvailable $isAvailable")
        if (isAvailable) {
            setAppSettingsState(context, KEY_REMOTE_CONTROL_DISABLED, LAUNCH_ON)
        } else {
            setAppSettingsState(context, KEY_REMOTE_CONTROL_DISABLED, LAUNCH_OFF)
        }
    }
}
