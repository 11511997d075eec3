/*
 * Opens the connect-new-device screen with its tab fragment, choosing the starting tab from the
 * intent. It also passes refresh requests on to a listener that the fragment registers. The
 * listener is told to refresh when the activity gets a new intent and when tab 0 is selected.
 * Until setNotifyRefreshListener is called, both requests are ignored.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.content.Intent
import android.os.Bundle
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsActivity
import com.oplus.remotecontrol.feature.settings.callback.NotifyRefreshDeviceListener
import com.oplus.remotecontrol.feature.settings.fragment.ConnectNewDeviceFragment

/**
 * Hosts the two connect tabs. The intent's "isLogin" and "CurrentItem" become the fragment's
 * arguments; a "default_device_code" (from ActivityStartUtil) opens the password tab.
 */
class ConnectNewDeviceActivity : BaseSettingsActivity(),
    ConnectNewDeviceFragment.OnSelectedSegmentChangeListener {

    private var mRefreshListener: NotifyRefreshDeviceListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment with its saved arguments.
        if (savedInstanceState == null) {
            val fragment = ConnectNewDeviceFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("isLogin", intent.getBooleanExtra("isLogin", false))
                // The default-device extra takes priority over CurrentItem: an intent with both,
                // and CurrentItem 0, still opens tab 1.
                putInt(
                    "CurrentItem",
                    if (intent.hasExtra(DEFAULT_DEVICE_CODE)) 1 else intent.getIntExtra("CurrentItem", 0)
                )
            }
            switchToFragment(fragment)
        }
    }

    fun setNotifyRefreshListener(listener: NotifyRefreshDeviceListener) {
        mRefreshListener = listener
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mRefreshListener?.notifyRefreshDevice()
    }

    /** Coming back to the same-account tab searches again. */
    override fun onFragmentCurrentItem(item: Int) {
        if (item == 0) {
            mRefreshListener?.notifyRefreshDevice()
        }
    }

    companion object {
        private const val DEFAULT_DEVICE_CODE = "default_device_code"
    }
}
