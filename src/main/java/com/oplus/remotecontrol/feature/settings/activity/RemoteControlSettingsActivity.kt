/*
 * Hosts the settings home fragment. It is created only without saved state, so a recreated
 * activity relies on the fragment manager's restored copy.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.os.Bundle
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsActivity
import com.oplus.remotecontrol.feature.settings.fragment.RemoteControlFragment

/**
 * Settings home, opened by the action oplus.action.remotecontrol.setting (MainActivity's button).
 */
class RemoteControlSettingsActivity : BaseSettingsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            switchToFragment(RemoteControlFragment())
        }
    }
}
