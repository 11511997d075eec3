package com.oplus.remotecontrol.feature.desktop.activity

/**
 * Reports the external keyboard as connected when a context is available.
 */
private fun RemoteControlDesktopActivity.connectExternalKeyboardIfContext() {
    val context = mContext
    // With no context, nothing is reported as connected.
    if (context != null) {
        externalKeyBoardHasConnect(context, true)
    }
}
