/*
 * Shows the disconnect confirmation as a preference list inside a COUI panel. It closes the
 * panel's bottom sheet when the user cancels, after a toast when the DeviceDisconnectPreference
 * reports a failure, or when a dismiss broadcast arrives. onCreate registers the receiver before
 * onCreatePreferences builds the list, and onDestroy unregisters it. The receiver does not dismiss
 * directly: it posts a message to a main-looper Handler, which calls dismissPanelFragment. The
 * saved intent extras are passed into each new preference, including when the list is rebuilt on a
 * configuration change.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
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
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.widgets.DeviceDisconnectPreference

/** 远程控制断开内容 */
class RemoteDisconnectPreferenceFragment : COUIPreferenceFragment() {

    private var mIsSameDeviceTypeDisConnect: Boolean? = false
    private var mRoot: PreferenceScreen? = null
    private var mDevicePreference: DeviceDisconnectPreference? = null
    private var mIntent: Intent? = null
    /**
     * Extras of the hosting activity's intent, captured in onCreatePreferences and handed to every
     * DeviceDisconnectPreference built afterwards. Null when there is no activity or the intent
     * carries no extras.
     */
    private var mBundle: Bundle? = null

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIntent = activity?.intent
        registerDialogDismissReceiver()
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_device_disconnect, rootKey)
        mBundle = activity?.intent?.extras
        LogUtils.d(TAG, "onCreatePreferences")
        initPreferences()
        // getInt returns 0 when the key is absent, and connectType is null when mBundle is null.
        // Only the exact value 3 sends the show broadcast.
        val connectType = mBundle?.getInt("connect_type")
        if (connectType == 3) {
            sendOnShowBroadcast()
        }
    }

    override fun onCreateRecyclerView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        savedInstanceState: Bundle?
    ): RecyclerView {
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState).apply {
            // Replaces the default layout manager with the panel-specific one from the COUI
            // library.
            layoutManager = COUIPanelPreferenceLinearLayoutManager(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // 移除 COUIPreferenceFragment 中的标题栏
            val group = this as ViewGroup
            // The root returned by super is treated as a ViewGroup so that the app bar the base
            // class inflates can be removed from it.
            group.removeView(group.findViewById<View>(com.support.preference.R.id.appbar_layout))
            // 设置列表背景色
            listView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun initPreferences() {
        // PREFERENCE_KEY_ROOT must match the screen key in preference_device_disconnect. Otherwise
        // mRoot stays null and the device preference is never added.
        mRoot = findPreference(PREFERENCE_KEY_ROOT)
        // A new preference is created on every call, so the two listeners below are attached again
        // after each rebuild.
        mDevicePreference = DeviceDisconnectPreference(requireActivity(), mBundle)
        mDevicePreference!!.setCancelClickListener {
            dismissPanelFragment()
        }
        // On failure the toast is shown first, then the sheet is dismissed.
        mDevicePreference!!.setFailCancelListener {
            Toast.makeText(activity, getString(R.string.remote_control_connect_failed), Toast.LENGTH_SHORT).show()
            dismissPanelFragment()
        }
        mRoot?.addPreference(mDevicePreference!!)
    }

    /**
     * Dismissal requests are queued here as STOP_DESKTOP_MSG and handled on the main thread. Any
     * other message code is ignored.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                STOP_DESKTOP_MSG -> dismissPanelFragment()
            }
        }
    }

    private val mDismissDialogReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Only this action triggers a stop; every other action is ignored.
            if ("com.oplus.remotecontrol.dismiss_disconnect_dialog" == action) {
                LogUtils.d(TAG, "mDismissDialogReceiver DISCONNECT_DISMISS_DIALOG_ACTION")
                stopRemoteConnected()
            }
        }
    }

    private fun registerDialogDismissReceiver() {
        LogUtils.d(TAG, "registerDialogDismissReceiver")
        val filter = IntentFilter()
        filter.addAction("com.oplus.remotecontrol.dismiss_disconnect_dialog")
        // Registered as not exported, with a permission the sender must hold and a null handler,
        // so onReceive runs on the main thread.
        context?.registerReceiver(
            mDismissDialogReceiver,
            filter,
            "com.oplus.remotecontrol.permission.DISCONNECTED",
            null,
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    private fun sendOnShowBroadcast() {
        val showDialogIntent = Intent("com.oplus.remotecontrol.disconnect_dialog_show")
        // setPackage limits delivery to receivers in this app's own package. The permission
        // argument further restricts delivery to receivers that hold it.
        showDialogIntent.setPackage(context?.packageName)
        context?.sendBroadcast(
            showDialogIntent,
            "com.oplus.remotecontrol.permission.DISCONNECTED"
        )
    }

    private fun dismissPanelFragment() {
        // Expects the chain COUIBottomSheetDialogFragment, then COUIPanelFragment, then this
        // fragment. If either parent has another type, nothing is dismissed.
        val panel1 = parentFragment
        var panelFragment: COUIPanelFragment? = null
        if (panel1 is COUIPanelFragment) {
            panelFragment = panel1
        }
        val panel2 = panelFragment?.parentFragment
        val bottomSheetDialogFragment = if (panel2 is COUIBottomSheetDialogFragment) panel2 else null

        bottomSheetDialogFragment?.dismiss()
    }

    private fun stopRemoteConnected() {
        // sendEmptyMessage queues the dismissal instead of running it inside onReceive.
        mHandler.sendEmptyMessage(STOP_DESKTOP_MSG)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
        // Pairs with the registration in onCreate. When context is null, no unregister call is
        // made.
        context?.apply { unregisterReceiver(mDismissDialogReceiver) }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
        // Clears every preference under the root, then builds a new DeviceDisconnectPreference
        // from the saved mBundle so that it picks up the new configuration.
        mRoot?.removeAll()
        initPreferences()
    }

    companion object {
        private const val TAG = "RemoteDisconnectPreferenceFragment"
        private const val PREFERENCE_KEY_ROOT = "ps_root"
        /**
         * Message code passed only between stopRemoteConnected and mHandler.
         */
        private const val STOP_DESKTOP_MSG = 10000
    }
}
