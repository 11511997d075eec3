/*
 * Recomputes split-screen geometry from the flexible-window task regions. For each visible task of
 * this app that has a region, it stores the screen and region sizes and zeroes the side that needs
 * no split. On tablets it then drives the pad gesture split and menu orientation, and on other
 * devices it toggles the touch panel.
 */
package com.oplus.remotecontrol.feature.desktop.activity

import android.app.OplusActivityTaskManager
import android.text.TextUtils
import android.view.View
import com.oplus.flexiblewindow.FlexibleWindowManager
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.desktop.utils.DisplayUtils

/**
 * Updates split-screen geometry using the pocket studio task regions of the visible tasks.
 */
private fun RemoteControlDesktopActivity.updateSplitGestureState() {
    val pocketStudioTaskRegion = FlexibleWindowManager.getInstance().getPocketStudioTaskRegion(0)
    val visibleTasks = OplusActivityTaskManager.getInstance().getVisibleTasks(-1)
    for (runningTaskInfo in visibleTasks) {
        // The region map is looked up by task id, and tasks without a region are skipped.
        val rect = pocketStudioTaskRegion[runningTaskInfo.taskId] ?: continue
        val packageName = runningTaskInfo.topActivity?.packageName
        if (!TextUtils.equals(packageName, "com.oplus.remotecontrol")) {
            continue
        }

        mScreenWidth = DisplayUtils.getRealScreenWidth(mContext)
        mScreenHigh = DisplayUtils.getRealScreenHigh(mContext)
        mRectWidth = rect.width()
        mRectHeight = rect.height()
        LogUtils.d(
            "RemoteControlDesktopActivity",
            "splitGesture mScreenHigh:$mScreenHigh mScreenWidth:$mScreenWidth" +
                " rectWidth:$mRectWidth rectHeight:$mRectHeight",
        )

        // Example: a 2000x1200 screen and a 1000x1200 region make mRectHeight 0 and keep width
        // 1000. A region at least half as wide as the screen has its width zeroed instead.
        if (mRectHeight == mScreenHigh) {
            mRectHeight = 0
        } else if (mRectWidth == mScreenWidth) {
            mRectWidth = 0
        } else if (mRectWidth >= mScreenWidth / 2 &&
            mRectWidth <= mScreenWidth
        ) {
            mRectWidth = 0
        }

        if (FlavorUtils.isDeviceTypeTablet()) {
            val gestureGuidePadView = gestureGuidePadView
            if (gestureGuidePadView != null &&
                gestureGuidePadView.visibility == View.VISIBLE
            ) {
                setPadGestureSplit(mRectWidth, mRectHeight)
            }
            val popupDirectionCritical = DisplayUtils.dp2px(504, this)
            // Only a nonzero width below the 504dp threshold gives a vertical menu, so a zeroed
            // width falls to landscape.
            if (mRectWidth > 0 &&
                mRectWidth < popupDirectionCritical
            ) {
                remoteMenuHorizontalView?.setMenuVertical(true)
            } else {
                remoteMenuHorizontalView?.setMenuLandscape(true)
            }
        } else {
            // Uses the raw region width, not the zeroed field. On a 2400 wide screen, a 1250
            // region gives a diff of 50 and hides the panel, while 1600 gives 400 and shows it.
            val rectWidthDiff = rect.width() - mScreenWidth / 2
            if (rectWidthDiff in -100..100) {
                setIsShowTouchPanel(false)
            } else {
                setIsShowTouchPanel(true)
            }
        }
        remoteMenuHorizontalView?.refreshPopupDirection()
    }
}
