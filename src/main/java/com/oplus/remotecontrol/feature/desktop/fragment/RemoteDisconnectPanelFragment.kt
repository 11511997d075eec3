/*
 * Bottom-sheet panel page that hides the panel's toolbar, title and drag handle and fills its
 * content area with a RemoteDisconnectPreferenceFragment. That child later closes the sheet by
 * walking up through this panel to its COUIBottomSheetDialogFragment parent.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.view.View
import com.coui.appcompat.panel.COUIPanelFragment
import com.oplus.remotecontrol.core.common.log.LogUtils

/** 远程控制断开内容 */
class RemoteDisconnectPanelFragment : COUIPanelFragment() {

    override fun onShow(isLightStatusBar: Boolean?) {
        super.onShow(isLightStatusBar)
        LogUtils.d(TAG, "onShow")
    }

    override fun initView(view: View) {
        // 隐藏标题栏
        toolbar?.visibility = View.GONE
        titleView?.visibility = View.GONE
        // 加载设置
        childFragmentManager.beginTransaction()
            .replace(contentResId, RemoteDisconnectPreferenceFragment())
            .commit()
        // 隐藏拖拽手柄
        dragView.visibility = View.INVISIBLE
    }

    companion object {
        private const val TAG = "RemoteDisconnectPanelFragment"
    }
}
