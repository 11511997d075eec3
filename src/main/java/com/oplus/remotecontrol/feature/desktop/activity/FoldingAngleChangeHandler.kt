/*
 * Reacts to a fold-angle change when the remote touch panel is not supported at that angle. It
 * hides the menu touch view and shows screen gestures.
 */
package com.oplus.remotecontrol.feature.desktop.activity

import android.content.Context
import android.view.View
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.desktop.R

/**
 * Handles folding angle changes and adjusts the UI panel visibility accordingly.
 */
private fun RemoteControlDesktopActivity.applyFoldingAngleChange(angle: Int, context: Context) {
    val flag = isSupportShowRemoteTouchPanel(angle, context)
    // At a supported angle nothing is touched, so the panel keeps its current state.
    if (flag) {
        return
    }
    LogUtils.d("RemoteControlDesktopActivity", "is device state device hideRemoteTouchPanel")
    remoteMenuTouchView?.visibility = View.GONE
    showScreenGesture()

    // While either gesture guide is showing, the fragment's touch panel and the menu background
    // stay unchanged.
    if (gestureGuideView?.visibility == View.VISIBLE ||
        gestureGuidePadView?.visibility == View.VISIBLE
    ) {
        return
    }
    mRemoteControlDesktopFragment?.hideRemoteTouchPanel()
    remoteMenuTouch?.setBackgroundDrawable(
        resources.getDrawable(R.drawable.background_round_selector),
    )
}
