/*
 * Hosts a disconnect panel as a non-cancelable, non-draggable bottom sheet in an activity that
 * opens and closes without animation. onCreate turns off the enter animation, colors the
 * navigation bar, applies theme overlays and shows the panel. showPanelFragment builds the sheet
 * and ties its collapse to finishing the activity. The sheet is half the real screen width on an
 * unfolded foldable with remap enabled and full width otherwise. onConfigurationChanged recomputes
 * that width and recolors the sheet.
 */
package com.oplus.remotecontrol.feature.desktop.activity

import android.content.res.Configuration
import android.os.Bundle

import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.panel.COUIBottomSheetDialog
import com.coui.appcompat.panel.COUIBottomSheetDialogFragment
import com.coui.appcompat.panel.COUIPanelFragment
import com.coui.appcompat.theme.COUIThemeOverlay
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils
import com.oplus.remotecontrol.feature.desktop.base.BaseLibActivity
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteDisconnectPanelFragment
import com.support.appcompat.R

class RemoteDisconnectPanelActivity : BaseLibActivity() {
    companion object {
        private const val TAG = "DeviceConnectPanelActivity"
        private const val DIALOG_FRAGMENT_TAG = "RemoteDisconnectPanel_Fragment"
    }

    /**
     * Holds the sheet currently shown. showPanelFragment replaces it, and onConfigurationChanged
     * resizes it but does nothing while it is null.
     */
    private var mBottomSheetDialogFragment: COUIBottomSheetDialogFragment? = null

    private fun showPanelFragment(fragment: COUIPanelFragment, showInMaxHeight: Boolean) {
        // A destroyed or finishing activity gets no sheet, so a late call leaves the field
        // unchanged.
        if (isDestroyed || isFinishing) {
            LogUtils.i(TAG, "activity was finish")
            return
        }
        val dialogFragment = mBottomSheetDialogFragment
        // Dismisses any earlier sheet before the new one is stored, so two are never tracked at
        // once.
        dialogFragment?.dismiss()
        mBottomSheetDialogFragment = COUIBottomSheetDialogFragment()
        mBottomSheetDialogFragment?.setMainPanelFragment(fragment)
        mBottomSheetDialogFragment?.setCanPullUp(false)
        mBottomSheetDialogFragment?.setDraggable(false)
        // With cancel, drag and pull-up turned off, the back key and outside taps do not dismiss
        // the sheet, and it cannot be dragged.
        mBottomSheetDialogFragment?.setCancelable(false)

        // Example: a real screen width of 2200 px gives a 1100 px sheet when unfolded with remap
        // enabled. Folded or remap-disabled devices use the full 2200 px.
        if (FoldUtils.isFoldDevice() && FoldUtils.isDeviceUnFold(this@RemoteDisconnectPanelActivity) && !FoldUtils.isFoldRemapDisplayDisabled()) {
            mBottomSheetDialogFragment?.setWidth(DisplayUtils.getRealScreenWidth(this@RemoteDisconnectPanelActivity) / 2)
        } else {
            mBottomSheetDialogFragment?.setWidth(DisplayUtils.getRealScreenWidth(this@RemoteDisconnectPanelActivity))
        }

        mBottomSheetDialogFragment?.setIsShowInMaxHeight(showInMaxHeight)

        mBottomSheetDialogFragment?.show(supportFragmentManager, DIALOG_FRAGMENT_TAG)
        // The listener is attached after show. Collapsing the sheet finishes the activity, so no
        // empty host is left behind.
        mBottomSheetDialogFragment?.setBottomSheetDialogAnimatorListener(object :
            COUIBottomSheetDialog.BottomSheetDialogAnimatorListener {
            override fun onBottomSheetDialogExpanded() {
                LogUtils.d(TAG, "onBottomSheetDialogExpanded")
            }

            override fun onBottomSheetDialogCollapsed() {
                LogUtils.d(TAG, "onBottomSheetDialogCollapsed")
                finish()
            }
        })
    }

    override fun finish() {
        super.finish()
        // Zero animation ids remove the exit transition for every finish, including the one
        // triggered by collapse.
        overridePendingTransition(0, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")

        if (FoldUtils.isFoldDevice() && FoldUtils.isDeviceUnFold(this@RemoteDisconnectPanelActivity) && !FoldUtils.isFoldRemapDisplayDisabled()) {
            mBottomSheetDialogFragment?.setWidth(DisplayUtils.getRealScreenWidth(this@RemoteDisconnectPanelActivity) / 2)
        } else {
            mBottomSheetDialogFragment?.setWidth(DisplayUtils.getRealScreenWidth(this@RemoteDisconnectPanelActivity))
        }
        // The width is set before refresh, so the refreshed dialog uses the new value.
        mBottomSheetDialogFragment?.getBottomSheetDialog()?.refresh()

        //获取configuration后 设置遮罩颜色和背景颜色
        mBottomSheetDialogFragment?.getBottomSheetDialog()
            ?.setOutsideMaskColor(getColor(R.color.coui_color_mask))
        mBottomSheetDialogFragment?.getBottomSheetDialog()?.setNavColor(
            getColor(com.support.panel.R.color.coui_panel_navigation_bar_color)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate to suppress the enter animation, matching the
        // zero-animation finish.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        window.navigationBarColor = COUIContextUtil.getAttrColor(
            this, R.attr.couiColorSurfaceWithCard
        )
        // Overlays are applied before showPanelFragment, so the panel is built after them.
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        // Passing false leaves the sheet at its normal height instead of forcing maximum height.
        showPanelFragment(RemoteDisconnectPanelFragment(), false)
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        super.onDestroy()
    }
}
