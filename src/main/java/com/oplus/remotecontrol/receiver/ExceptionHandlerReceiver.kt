/*
 * Relays one broadcast: an intent with ACTION_SWITCH makes it send a new broadcast with action
 * remote.action.disconnect.avatar, while null intents and other actions do nothing.
 */
package com.oplus.remotecontrol.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils

class ExceptionHandlerReceiver : BroadcastReceiver() {
    /**
     * The application context is taken at construction, so onReceive ignores the context it is
     * passed.
     */
    private var mContext: Context = BaseApplication.getAppContext()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        when (intent.action) {
            ACTION_SWITCH -> {
                LogUtils.d(TAG, "onReceive in avatar")
                val i = Intent()
                i.action = "remote.action.disconnect.avatar"
                mContext.sendBroadcast(i)
            }
            else -> {}
        }
    }

    companion object {
        const val TAG = "ExceptionHandlerReceiver"
        const val ACTION_SWITCH = "com.oplus.remotecontrol.user.switch"
    }
}
