/*
 * Shows a bottom-sheet dialog holding the device-connect panel and finishes the activity once that
 * sheet is detached, unless a configuration change caused the detach.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.coui.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.remotecontrol.feature.settings.base.BaseLibActivity
import com.oplus.remotecontrol.feature.settings.fragment.DeviceConnectPanelFragment

/**
 * Transparent host of the connecting / failed bottom sheet (extra "connect_type"); it finishes
 * when the sheet goes away.
 */
class DeviceConnectPanelActivity : BaseLibActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sheet = COUIBottomSheetDialogFragment()
        sheet.setMainPanelFragment(DeviceConnectPanelFragment())
        // This is registered on every onCreate, including after recreation, so a restored sheet
        // also ends the activity when dismissed. Passing false limits the callback to fragments
        // directly in this manager.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                    if (f.tag == TAG && !isChangingConfigurations) {
                        finish()
                    }
                }
            }, false
        )
        // After recreation the fragment manager restores the sheet already shown, so it is only
        // shown here on a fresh start.
        if (savedInstanceState == null) {
            sheet.show(supportFragmentManager, TAG)
        }
    }

    companion object {
        private const val TAG = "DeviceConnectPanel"
    }
}
