/*
 * Builds the about screen from a preference XML and fills the version entry's summary with the
 * app's version name, formatted into the version string resource.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.os.Bundle
import androidx.preference.Preference
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsFragment

/**
 * About page: the app's version.
 */
class RemoteControlAboutFragment : BaseSettingsFragment() {

    override fun getTitle(): String = getString(R.string.remote_control_about)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.fragment_about)
        // If the XML has no preference with this key, the summary is skipped instead of failing.
        findPreference<Preference>(PRF_KEY_VERSION)?.summary =
            getString(R.string.remote_control_about_version_code, SettingsUtil.getAppVersionName(requireContext()))
    }

    companion object {
        private const val PRF_KEY_VERSION = "about_version"
    }
}
