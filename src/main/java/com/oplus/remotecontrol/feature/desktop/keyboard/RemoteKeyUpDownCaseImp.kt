/*
 * Forwards key events to the DesktopPluginManager it is given and logs the result of each call. It
 * holds no manager or other state of its own, so the caller picks the target on every call.
 */
package com.oplus.remotecontrol.feature.desktop.keyboard

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.brivatia.sunlogin.manager.DesktopPluginManager

class RemoteKeyUpDownCaseImp : IRemoteKeyUpDownCase {
    companion object {
        private const val TAG = "RemoteKeyUpDownCaseImp"
    }

    override fun onRemoteQuickCombinClick(key: String, mDesktopManager: DesktopPluginManager, metaState: String) {
        LogUtils.d(TAG, "QuickCombinClickImp-$key -----$metaState")
        // The hotkey is sent inside the log string template, because Kotlin evaluates the argument
        // before the call. It is therefore sent exactly once whatever the log level, and its
        // result is only logged, never returned.
        LogUtils.d(TAG, "QuickCombinClickImp-$key----${mDesktopManager.sendHotKeyMessage(key, metaState)}")
    }

    override fun onSendKeyUpDownClick(
        key: String,
        mDesktopManager: DesktopPluginManager,
        keyCode: Int,
        isDown: Boolean,
    ) {
        LogUtils.d(TAG, "KeyUpDownClickImp-$key")
        // Same pattern: isDown picks a down or an up event for keyCode, and the result is only
        // logged.
        LogUtils.d(TAG, "KeyUpDownClickImp-$key----${mDesktopManager.sendKeyUpDown(key, keyCode, isDown)}")
    }
}
