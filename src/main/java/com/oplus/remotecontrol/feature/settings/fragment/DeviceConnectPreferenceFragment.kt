/*
 * Shows a single DeviceConnectPreference in a panel, built from the activity intent's extras, and
 * reacts to its two buttons. Cancel dismisses the bottom sheet, sends a cancel_connect request
 * through IpcManager on RemoteThreadPool and shows a toast, while the failure-cancel button only
 * dismisses. Dismissal needs this fragment to sit in a COUIPanelFragment whose parent is a
 * COUIBottomSheetDialogFragment. On a configuration change the preference is removed and built
 * again.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.annotation.TargetApi
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.COUIPanelPreferenceLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coui.appcompat.panel.COUIBottomSheetDialogFragment
import com.coui.appcompat.panel.COUIPanelFragment
import com.coui.appcompat.preference.COUIPreferenceFragment
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.widgets.DeviceConnectPreference
import com.support.preference.R as PreferenceR

class DeviceConnectPreferenceFragment : COUIPreferenceFragment() {
    private var mDevicePreference: DeviceConnectPreference? = null
    private var mIntent: Intent? = null
    /**
     * Intent extras passed to the preference; set in onCreatePreferences before initPreferences
     * reads them with !!.
     */
    private var mBundle: Bundle? = null

    private var mRoot: PreferenceScreen? = null

    companion object {
        private const val TAG = "DeviceConnectPreferenceFragment"
        /**
         * Key of the root screen in preference_device_connect; initPreferences adds the device
         * preference under it.
         */
        private const val PREFERENCE_KEY_ROOT = "ps_root"
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIntent = activity?.intent
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must come before initPreferences, which looks up the root by key in this inflated
        // hierarchy.
        this.setPreferencesFromResource(R.xml.preference_device_connect, rootKey)

        mBundle = activity?.intent?.extras
        LogUtils.d(TAG, "onCreatePreferences")
        initPreferences()
    }

    override fun onCreateRecyclerView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        savedInstanceState: Bundle?
    ): RecyclerView {
        val recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        // Swaps in the panel's own linear layout manager for the preference list.
        recyclerView.layoutManager = COUIPanelPreferenceLinearLayoutManager(recyclerView.context)
        return recyclerView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        (view as ViewGroup).removeView(view.findViewById(PreferenceR.id.appbar_layout))
        this.listView.setBackgroundColor(0)
        return view
    }

    private fun initPreferences() {
        // Null if the XML lacks the key, and then the preference is never added to the screen.
        mRoot = findPreference(PREFERENCE_KEY_ROOT)
        // A new instance on each call, so a rebuild after a configuration change starts from the
        // extras again.
        mDevicePreference = DeviceConnectPreference(activity, mBundle)
        mBundle!!.getInt("connect_type")
        mDevicePreference?.let {
            it.setCancelClickListener(object : DeviceConnectPreference.CancelClickListener {
                override fun onClick() {
                    // The sheet closes first, the IPC request then runs on a pool thread rather
                    // than the caller's thread, and the toast follows.
                    dismissPanelFragment()
                    LogUtils.d(TAG, "cancel RC Connect")
                    RemoteThreadPool.getInstance().execute {
                        IpcManager.getInstance().remoteRequest("PROCESSOR_TAG_CONNECT", "cancel_connect", "", null)
                    }
                    Toast.makeText(context, R.string.remote_control_connect_cancel, Toast.LENGTH_SHORT).show()
                }
            })

            it.setFailCancelListener(object : DeviceConnectPreference.FailCancelClickListener {
                override fun onFailCancelClick() {
                    dismissPanelFragment()
                }
            })
        }
        mRoot?.apply {
            addPreference(mDevicePreference!!)
        }
    }

    /**
     * Walks up two fragment levels to the bottom sheet and dismisses it; the cast throws if the
     * grandparent is not a COUIBottomSheetDialogFragment.
     */
    internal fun dismissPanelFragment() {
        ((parentFragment as? COUIPanelFragment)?.parentFragment as COUIBottomSheetDialogFragment).dismiss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
        // Clears the root first so that initPreferences does not add a second device preference.
        mRoot?.removeAll()
        initPreferences()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
    }
}
