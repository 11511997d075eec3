package com.oplus.remotecontrol.feature.desktop.activity

/**
 * Disconnects the desktop plugin via the desktop fragment.
 */
private class DisconnectDesktopPluginAction(
    private val activity: RemoteControlDesktopActivity,
) : () -> Unit {
    override fun invoke() {
        // The fragment is read at call time. Nothing happens when it is null.
        activity.mRemoteControlDesktopFragment?.disconnectedDesktopPluginByDialog()
    }
}
