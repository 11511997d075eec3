/*
 * Shows the desktop "more" menu fragment inside a bottom-sheet panel, under a toolbar with a
 * centred title whose cancel item closes the sheet. A RemoteDesktopMenuMoreFragment must be handed
 * in through setRemoteDesktopMenuMoreFragment before initView runs. initView then inflates the
 * toolbar layout, sets the title, wires cancel, adds the layout to the content view and puts the
 * stored child into bodyLayout. Without a child, only the toolbar shows.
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

class RemoteMoreMainFragment : COUIPanelFragment() {
    companion object {
        private const val TAG = "RemoteMoreMainFragment"
    }

    private var mMenuMoreFragment: RemoteDesktopMenuMoreFragment? = null

    /**
     * Callable from outside this class, but it has no effect unless the parent is a
     * COUIBottomSheetDialogFragment.
     */
    fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    override fun initView(view: View) {
        LogUtils.d(TAG, "initView")
        val toolbarView =
            activity?.let { LayoutInflater.from(it).inflate(R.layout.fragment_remove_more_main, null, false) }
        toolbarView?.run {
            findViewById<COUIToolbar>(R.id.toolbar)?.run {
                setTitle(context.resources.getString(R.string.remote_control_desktop_menu_more))
                setIsTitleCenterStyle(true)
                inflateMenu(R.menu.menu_panel_cancel)
                menu.findItem(R.id.cancel).setOnMenuItemClickListener { menuItem ->
                    onCancelMenuItemClick(menuItem)
                }
            }
        }
        (contentView as? ViewGroup)?.addView(toolbarView)
        mMenuMoreFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.bodyLayout, it).commit()
        }
    }

    private fun onCancelMenuItemClick(item: MenuItem): Boolean {
        LogUtils.i(TAG, "menu -> cancel")
        dismissPanel()
        // Returning true marks the menu click as handled.
        return true
    }

    fun setRemoteDesktopMenuMoreFragment(desktopMenuMoreFragment: RemoteDesktopMenuMoreFragment) {
        LogUtils.d(TAG, "setRemoteDesktopMenuMoreFragment $desktopMenuMoreFragment")
        mMenuMoreFragment = desktopMenuMoreFragment
    }
}
