/*
 * Hosts the about fragment and adds it only when there is no saved state, because a recreated
 * activity gets the fragment back from the fragment manager.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.os.Bundle
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsActivity
import com.oplus.remotecontrol.feature.settings.fragment.RemoteControlAboutFragment

/**
 * About page.
 */
class RemoteControlAboutActivity : BaseSettingsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            switchToFragment(RemoteControlAboutFragment())
        }
    }
}
