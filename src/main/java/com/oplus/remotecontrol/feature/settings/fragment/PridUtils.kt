package com.oplus.remotecontrol.feature.settings.fragment

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.thirdapi.account.AccountManager

/**
 * Called once an account token has arrived: the logout watch is dropped (and logged).
 */
object PridUtils {
    private const val TAG = "PridUtils"

    @JvmStatic
    fun logUnRegisterLogout() {
        LogUtils.d(TAG, "logUnRegisterLogout")
        AccountManager.getInstance().unregisterLogout()
    }
}
