/*
 * Lists the kinds of personal information the remote-control feature records, one
 * COUIJumpPreference per kind, inflated from fragment_collect_privacy_info. initView makes this
 * fragment the click listener of all thirteen keyed entries. onPreferenceClick turns any click
 * into a launch of RecordPersonPrivacyDetailsActivity with the clicked key as the "collectType"
 * extra, so one details screen serves every entry. The XML is inflated in onCreate and again on a
 * day/night switch, and initView must follow each inflation.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.preference.Preference
import com.coui.appcompat.preference.COUIJumpPreference
import com.coui.appcompat.theme.COUIThemeOverlay
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.activity.RecordPersonPrivacyDetailsActivity
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsFragment

class RecordPersonInformationPrivacyFragment : BaseSettingsFragment(),
    Preference.OnPreferenceClickListener {

    /**
     * Each lookup returns null if its key is missing from the inflated XML, and the safe calls
     * then skip that entry. Adding an entry needs a key constant, a lookup here and a matching
     * android:key in the resource, or its clicks do nothing.
     */
    private fun initView() {
        val mPrefPerDeviceNumber =
            findPreference<COUIJumpPreference>(PERSONAL_DEVICE_NUMBER)
        val mPrefDeviceResolution =
            findPreference<COUIJumpPreference>(PERSONAL_DEVICE_RESOLUTION)
        val mPrefDeviceName =
            findPreference<COUIJumpPreference>(PERSONAL_DEVICE_NAME)
        val mPrefDeviceOperateName =
            findPreference<COUIJumpPreference>(PERSONAL_DEVICE_OPERATE_NAME)
        val mPrefDeviceClientVersion =
            findPreference<COUIJumpPreference>(PERSONAL_DEVICE_CLIENT_VERSION)
        val mPrefPersonalDeviceId =
            findPreference<COUIJumpPreference>(PERSONAL_PRIVACY_DEVICE_ID)
        val mPrefPersonalDeviceBrand =
            findPreference<COUIJumpPreference>(PERSONAL_PRIVACY_DEVICE_BRAND)
        val mPrefPersonalDevice =
            findPreference<COUIJumpPreference>(PERSONAL_PRIVACY_DEVICE)
        val mPrefPersonalModel =
            findPreference<COUIJumpPreference>(PERSONAL_PRIVACY_MODEL)
        val mPrefPersonalContact =
            findPreference<COUIJumpPreference>(PERSONAL_PRIVACY_CONTACT)
        val mPrefPersonalControlPrivacyError =
            findPreference<COUIJumpPreference>(PERSONAL_CONTROL_PRIVACY_ERROR)
        val mPrefPersonalErrorLogReport =
            findPreference<COUIJumpPreference>(PERSONAL_ERROR_LOG_REPORT)
        val mPrefPersonalFeedbackContent =
            findPreference<COUIJumpPreference>(PERSONAL_FEEDBACK_CONTENT)
        mPrefPerDeviceNumber?.onPreferenceClickListener = this
        mPrefDeviceResolution?.onPreferenceClickListener = this
        mPrefDeviceName?.onPreferenceClickListener = this
        mPrefDeviceOperateName?.onPreferenceClickListener = this
        mPrefDeviceClientVersion?.onPreferenceClickListener = this
        mPrefPersonalDeviceId?.onPreferenceClickListener = this
        mPrefPersonalDeviceBrand?.onPreferenceClickListener = this
        mPrefPersonalDevice?.onPreferenceClickListener = this
        mPrefPersonalModel?.onPreferenceClickListener = this
        mPrefPersonalContact?.onPreferenceClickListener = this
        mPrefPersonalControlPrivacyError?.onPreferenceClickListener = this
        mPrefPersonalErrorLogReport?.onPreferenceClickListener = this
        mPrefPersonalFeedbackContent?.onPreferenceClickListener = this
    }

    override fun getTitle(): String {
        return getString(R.string.remote_control_collect_person_express_list)
    }

    /**
     * A switch to day or night mode reapplies the COUI theme overlay on the application context
     * and replaces the hierarchy, which drops the listeners. Undefined night modes and other
     * changes leave the screen as it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (mode == Configuration.UI_MODE_NIGHT_NO || mode == Configuration.UI_MODE_NIGHT_YES) {
            COUIThemeOverlay.getInstance().applyThemeOverlays(BaseApplication.getAppContext())
            setPreferencesFromResource(R.xml.fragment_collect_privacy_info, null)
            initView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.fragment_collect_privacy_info)
        initView()
    }

    /**
     * Shared by every entry, and the preference key is passed on unchanged. For example, tapping
     * the entry keyed personal_device_resolution starts the details activity with collectType
     * "personal_device_resolution". Returning true marks the click as handled, so no default
     * handling follows.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        preference ?: return false
        val intent = Intent(activity, RecordPersonPrivacyDetailsActivity::class.java)
        val bundle = Bundle()
        val key = preference.key
        bundle.putString("collectType", key)
        intent.putExtras(bundle)
        startActivity(intent)
        return true
    }

    companion object {
        private const val TAG = "RecordPersonInformationPrivacyFragment"
        /**
         * Each value is both the lookup key in fragment_collect_privacy_info and the collectType
         * string the details activity receives, so renaming one changes what that activity is told
         * to show.
         */
        private const val PERSONAL_DEVICE_NUMBER = "personal_device_number"
        private const val PERSONAL_DEVICE_RESOLUTION = "personal_device_resolution"
        private const val PERSONAL_DEVICE_NAME = "personal_device_name"
        private const val PERSONAL_DEVICE_OPERATE_NAME = "personal_device_operate_name"
        private const val PERSONAL_DEVICE_CLIENT_VERSION = "personal_device_client_version"
        private const val PERSONAL_PRIVACY_DEVICE_ID = "personal_privacy_device_id"
        private const val PERSONAL_PRIVACY_DEVICE_BRAND = "personal_privacy_device_brand"
        private const val PERSONAL_PRIVACY_DEVICE = "personal_privacy_device"
        private const val PERSONAL_PRIVACY_MODEL = "personal_privacy_model"
        private const val PERSONAL_PRIVACY_CONTACT = "personal_privacy_contact"
        private const val PERSONAL_CONTROL_PRIVACY_ERROR = "personal_control_privacy_error"
        private const val PERSONAL_ERROR_LOG_REPORT = "personal_error_log_report"
        private const val PERSONAL_FEEDBACK_CONTENT = "personal_feedback_content"
    }
}
