package com.oplus.remotecontrol.feature.settings.activity

import android.os.Bundle
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsActivity
import com.oplus.remotecontrol.feature.settings.fragment.RecordPersonPrivacyDetailsFragment

/**
 * Details of one kind of collected information; the intent's "collectType" becomes the
 * fragment's argument.
 */
class RecordPersonPrivacyDetailsActivity : BaseSettingsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            switchToFragment(RecordPersonPrivacyDetailsFragment().apply { arguments = intent.extras })
        }
    }
}
