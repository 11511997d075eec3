/*
 * Shows a keyboard fragment inside a bottom-sheet panel, under a toolbar whose cancel item closes
 * the sheet. The caller must pass the child fragment through setRemoteDesktopMenuMoreFragment
 * before initView runs. initView then inflates the toolbar layout, wires the cancel item, appends
 * the layout to the panel's content view and places the stored child into bodyLayout. If no child
 * was set, only the toolbar appears.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.coui.appcompat.panel.COUIBottomSheetDialogFragment
import com.coui.appcompat.panel.COUIPanelFragment
import com.coui.appcompat.toolbar.COUIToolbar
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment

class RemoteKeyBoardMainFragment : COUIPanelFragment() {
    companion object {
        private const val TAG = "RemoteMoreMainFragment"
    }

    private var mKeyBoardDesktopFragment: KeyBoardDesktopFragment? = null

    /**
     * Does nothing unless the parent fragment is a COUIBottomSheetDialogFragment.
     */
    private fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    override fun initView(view: View) {
        LogUtils.d(TAG, "initView")
        val toolbarView =
            activity?.let { LayoutInflater.from(it).inflate(R.layout.fragment_remove_more_main, null, false) }
        toolbarView?.run {
            findViewById<COUIToolbar>(R.id.toolbar)?.run {
                setIsTitleCenterStyle(true)
                inflateMenu(R.menu.menu_panel_cancel)
                menu.findItem(R.id.cancel).setOnMenuItemClickListener { menuItem ->
                    onCancelMenuItemClick(menuItem)
                }
            }
        }
        (contentView as? ViewGroup)?.addView(toolbarView)
        mKeyBoardDesktopFragment?.let {
            // Uses replace rather than add, so a second initView leaves one child in bodyLayout,
            // not two.
            childFragmentManager.beginTransaction().replace(R.id.bodyLayout, it).commit()
        }
    }

    private fun onCancelMenuItemClick(item: MenuItem): Boolean {
        LogUtils.i(TAG, "menu -> cancel")
        dismissPanel()
        return true
    }

    fun setRemoteDesktopMenuMoreFragment(desktopMenuMoreFragment: KeyBoardDesktopFragment) {
        LogUtils.d(TAG, "setRemoteDesktopMenuMoreFragment $desktopMenuMoreFragment")
        // Only stores the reference, and it is shown at the next initView.
        mKeyBoardDesktopFragment = desktopMenuMoreFragment
    }
}
