/*
 * Hosts the fragment listing collected personal information. It is added only on a fresh start,
 * because after recreation the fragment manager restores it.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.os.Bundle
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsActivity
import com.oplus.remotecontrol.feature.settings.fragment.RecordPersonInformationPrivacyFragment

/**
 * List of the personal information the app collects.
 */
class RecordPersonInformationPrivacyActivity : BaseSettingsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            switchToFragment(RecordPersonInformationPrivacyFragment())
        }
    }
}
