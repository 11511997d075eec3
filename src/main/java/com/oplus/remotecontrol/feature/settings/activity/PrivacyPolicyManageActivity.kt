package com.oplus.remotecontrol.feature.settings.activity

import android.os.Bundle
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsActivity
import com.oplus.remotecontrol.feature.settings.fragment.PrivacyPolicyManagerFragment

/**
 * Privacy management (view or withdraw consent); extra "flag" is read by the fragment.
 */
class PrivacyPolicyManageActivity : BaseSettingsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            switchToFragment(PrivacyPolicyManagerFragment())
        }
    }
}
