package com.oplus.remotecontrol.feature.desktop.activity

import android.os.Bundle
import android.view.View
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils

/**
 * Handles the splitScreenModeChange event from the synergy split-screen observer.
 */
private fun RemoteControlDesktopActivity.SynergySplitScreenObserver.onSplitScreenStateChanged(event: String?, bundle: Bundle?) {
    // Other events or a null bundle return early, so the keyboard listener is not notified.
    if ("splitScreenModeChange" != event || bundle == null) {
        return
    }
    // A missing key reads as false and is handled as leaving split screen.
    val isInSplitScreenMode = bundle.getBoolean("isInSplitScreenMode", false)
    LogUtils.d("RemoteControlDesktopActivity", "CastActionScene onStateChanged isInSplitScreenMode:$isInSplitScreenMode")
    // On leaving split screen, the fold state is re-checked. On a tablet with the pad guide
    // visible, the stored region and the pad split are reset to zero.
    if (!isInSplitScreenMode) {
        mRemoteControlActivity.isFoldDeviceStatus()
        if (FlavorUtils.isDeviceTypeTablet()) {
            val gestureGuidePadView = mRemoteControlActivity.gestureGuidePadView
            if (gestureGuidePadView != null && gestureGuidePadView.visibility == View.VISIBLE) {
                mRemoteControlActivity.mRectWidth = 0
                mRemoteControlActivity.mRectHeight = 0
                mRemoteControlActivity.setPadGestureSplit(0, 0)
            }
        }
    }
    // Runs for both entering and leaving split screen, and passes the new mode to the listener.
    mHideKeyboardListener?.onHideClick(isInSplitScreenMode)
}
