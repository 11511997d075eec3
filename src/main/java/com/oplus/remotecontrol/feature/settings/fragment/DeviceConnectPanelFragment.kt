/*
 * Bottom-sheet panel that hides its toolbar, title and drag view and fills its content area with
 * DeviceConnectPreferenceFragment.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.view.View
import com.coui.appcompat.panel.COUIPanelFragment
import com.oplus.remotecontrol.core.common.log.LogUtils

class DeviceConnectPanelFragment : COUIPanelFragment() {

    companion object {
        private const val TAG = "DeviceConnectPanelFragment"
    }

    override fun initView(progressView: View?) {
        toolbar?.visibility = View.GONE
        titleView?.visibility = View.GONE

        childFragmentManager.beginTransaction().replace(contentResId, DeviceConnectPreferenceFragment()).commit()
        // INVISIBLE hides the drag view but still keeps its layout space.
        dragView.visibility = View.INVISIBLE
    }

    override fun onShow(show: Boolean?) {
        super.onShow(show)
        LogUtils.d(TAG, "onShow")
    }
}
