package com.oplus.remotecontrol.feature.desktop.activity

import com.oplus.remotecontrol.core.common.log.LogUtils

/**
 * Logs the result of the notification permission request.
 */
private object NotificationPermissionResultLogger : (Boolean) -> Unit {
    /**
     * This only logs the outcome, and a denied permission triggers nothing else here.
     */
    override fun invoke(isGranted: Boolean) {
        LogUtils.d("RemoteControlDesktopActivity", "open the notificationPermission result$isGranted")
    }
}
