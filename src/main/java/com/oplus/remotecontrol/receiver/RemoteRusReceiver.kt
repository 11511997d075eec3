/*
 * Watches config-update broadcasts and, when the ROM_UPDATE_CONFIG_LIST extra names
 * app_remote_control_rus_config, reloads the remote config from the server on a pool thread. The
 * reload happens only if SharedPreferencesUtil.getIsUserNotifyDialog returns true when the task
 * runs.
 */
package com.oplus.remotecontrol.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.feature.filetransfer.rus.RemoteProfileManager

/**
 * Handles RUS config update broadcasts and reloads the remote config.
 */
class RemoteRusReceiver : BroadcastReceiver() {

    @SuppressLint("UnsafeBroadcastReceiverActionDetector")
    override fun onReceive(context: Context, intent: Intent) {
        val changedItems: ArrayList<String>? = intent.getStringArrayListExtra(ROM_UPDATE_CONFIG_LIST)
        // A missing extra gives null, and the comparison with true turns that into false, so
        // nothing is scheduled.
        if (changedItems?.contains("app_remote_control_rus_config") == true) {
            // The preference read and the load run on the pool rather than on the main thread that
            // runs onReceive.
            RemoteThreadPool.getInstance().execute {
                LogUtils.i(TAG, "On receive update RUS whitelists message")

                if (SharedPreferencesUtil.getIsUserNotifyDialog(BaseApplication.getAppContext())) {
                    // The safe call skips the load when getInstance returns null.
                    RemoteProfileManager.getInstance(context.applicationContext)
                        ?.loadRemoteConfigFromServer()
                }
            }
        }
    }

    companion object {
        private const val TAG = "RemoteRusReceiver"
        const val ROM_UPDATE_CONFIG_LIST = "ROM_UPDATE_CONFIG_LIST"
    }
}
