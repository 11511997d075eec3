/*
 * Shows details for one category of collected personal information, picked by the "collectType"
 * fragment argument: a title, purpose and usage summaries, how many records were collected in a
 * chosen time window, and the distinct recorded contents. onCreate inflates the preference XML and
 * runs initView. initView binds the preferences, maps the argument to strings and a numeric record
 * type kept in mType, then queries the repository for the range in mSelectPosition. Tapping the
 * time on the top preference opens a four-item range popup; picking an item stores its index and
 * reruns the query. Queries run on an IO scope and apply their results on the main thread.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.coui.appcompat.poplist.COUIPopupListWindow
import com.coui.appcompat.poplist.PopupListItem
import com.coui.appcompat.preference.COUIPreference
import com.coui.appcompat.theme.COUIThemeOverlay
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.createContext
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlRecordPrivacyInfo
import com.oplus.remotecontrol.devicemanager.database.RemoteControlRepository
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsFragment
import com.oplus.remotecontrol.feature.settings.util.CollectInformationType
import com.oplus.remotecontrol.feature.settings.widgets.RecordPrivacyTopPreference
import com.oplus.remotecontrol.feature.settings.widgets.RecordPrivacyTopPreference.OnTimeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements OnTimeClickListener so the top preference's time tap reaches onSelectTimeClicked,
 * which opens the range popup.
 */
class RecordPersonPrivacyDetailsFragment : BaseSettingsFragment(), OnTimeClickListener {

    /**
     * Resolved lazily, so the repository singleton is first fetched inside the first query
     * coroutine.
     */
    private val remoteControlRepository by lazy {
        RemoteControlRepository.getInstance()
    }

    /**
     * Every query launches in this scope on the IO dispatcher. It is cancelled in onDestroy, and
     * after that it cannot launch again.
     */
    private val scope = createScope(
        TAG,
        createContext() + Dispatchers.IO
    )

    /**
     * Supplies the time label, the arrow image and the layout that anchors the popup; null until
     * initPreferences finds it.
     */
    private var mTopPreference: RecordPrivacyTopPreference? = null
    private var mContentPreference: COUIPreference? = null
    private var mCollectionPreference: COUIPreference? = null
    private var mPurPosePreference: COUIPreference? = null
    private var mUsagePreference: COUIPreference? = null
    /**
     * Record type passed to the repository query. The handlers set it to a value from 2 to 14; it
     * stays 0 when collectType is missing or unrecognized.
     */
    private var mType = 0
    /**
     * Index into the four ranges, in popup order: 0 seven days (default), 1 one month, 2 three
     * months, 3 one year. No code resets it, so a configuration rebuild keeps the chosen range.
     */
    private var mSelectPosition = 0
    /**
     * Refilled from scratch each time the popup is shown.
     */
    private val mArrayDatePopupList = arrayListOf<PopupListItem>()
    /**
     * Holds only the most recently created popup, so setOnDialogDismiss can close it.
     */
    private var mColorPopupListWindow: COUIPopupListWindow? = null
    private var mTitle: String? = null
    /**
     * Only the latest query is tracked; queryDataBaseData cancels it before starting another.
     */
    private var mQueryJob: Job? = null

    /**
     * Reads mTitle, which the collect-type handler sets during initView.
     */
    override fun getTitle(): String {
        return mTitle.toString()
    }

    @Suppress("DEPRECATION")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps only the night bits of uiMode. The rebuild below runs when they are YES or NO;
        // only UNDEFINED skips it.
        val nightModeFlags = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES || nightModeFlags ==
            Configuration.UI_MODE_NIGHT_NO
        ) {
            // Theme overlays are applied to the application context before the preferences are
            // inflated again.
            COUIThemeOverlay.getInstance().applyThemeOverlays(BaseApplication.getAppContext())
            // setPreferencesFromResource replaces the whole hierarchy. The stored preference
            // fields point at the old objects until initView finds them again.
            setPreferencesFromResource(
                R.xml.collect_information_detail,
                null
            )
            // Re-runs argument handling and the query, using the kept mSelectPosition.
            initView()
            // A popup still open here was anchored to the previous top preference's layout, so it
            // is closed.
            setOnDialogDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.collect_information_detail)
        initView()
    }

    override fun onDestroy() {
        // Cancelling before super stops a pending query from writing summaries after the fragment
        // is destroyed.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Order matters. The handlers set summaries on preferences that initPreferences must have
     * found first, and the query needs the mType that handleCollectType sets.
     */
    private fun initView() {
        initPreferences()
        handleCollectType()
        title
        setPreferenceDate()
    }

    /**
     * Dismisses only when a popup exists and is currently showing.
     */
    private fun setOnDialogDismiss() {
        if (mColorPopupListWindow != null && (mColorPopupListWindow
                ?.isShowing() == true)
        ) {
            mColorPopupListWindow?.dismiss()
        }
    }

    /**
     * Keys must match those in collect_information_detail. A missing key leaves its field null,
     * and every later use is null-safe.
     */
    private fun initPreferences() {
        mTopPreference = findPreference(PREFERENCE_TOP)
        mTopPreference?.setOnTimeClickListener(this)
        mPurPosePreference = findPreference(PURPOSE_OF_USE)
        mUsagePreference = findPreference(USAGE_SCENARIOS)
        mCollectionPreference = findPreference(COLLECTION_TIMES)
        mContentPreference = findPreference(RECORD_INFORMATION_CONTENT)
    }

    private fun handleCollectType() {
        // A missing or unknown collectType leaves the title unset, the summaries as inflated and
        // mType at 0. The query below still runs with type 0.
        when (arguments?.getString("collectType")) {
            PERSONAL_CONTROL_PRIVACY_ERROR -> handlePersonalControlPrivacyError()
            PRIVACY_DEVICE -> handleDeviceVersion()
            PERSONAL_ERROR_LOG_REPORT -> handlePersonalErrorLogReport()
            PERSONAL_PRIVACY_CONTACT -> handlePersonalPrivacyContact()
            PRIVACY_FEEDBACK_CONTENT -> handlePrivacyFeedbackContent()
            PERSONAL_PRIVACY_MODEL -> handlePersonalPrivacyModel()
            PRIVACY_DEVICE_ID -> handleDeviceId()
            PRIVACY_DEVICE_NUMBER -> handleDeviceNumber()
            PRIVACY_DEVICE_BRAND -> handleDeviceBrand()
            PRIVACY_DEVICE_OPERATE_NAME -> handleDeviceOperateName()
            PRIVACY_DEVICE_NAME -> handleDeviceName()
            PRIVACY_DEVICE_CLIENT_VERSION -> handleDeviceClientVersion()
            PRIVACY_DEVICE_RESOLUTION -> handleDeviceResolution()
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Every handler sets a title and a purpose/usage pair. Types 7 to 14 use the feedback_* pair,
     * as here with type 8.
     */
    private fun handleDeviceVersion() {
        mTitle = getString(R.string.remote_control_privacy_device_version)
        mPurPosePreference?.setSummary(R.string.feedback_purpose_of_use)
        mUsagePreference?.setSummary(R.string.feedback_usage_scenarios)
        mType = 8
    }

    private fun handlePersonalControlPrivacyError() {
        mTitle = getString(R.string.remote_control_privacy_error_log)
        mPurPosePreference?.setSummary(R.string.feedback_purpose_of_use)
        mUsagePreference?.setSummary(R.string.feedback_usage_scenarios)
        mType = 12
    }

    private fun handlePrivacyFeedbackContent() {
        mTitle = getString(R.string.remote_control_privacy_feedback_content)
        mPurPosePreference?.setSummary(R.string.feedback_purpose_of_use)
        mUsagePreference?.setSummary(R.string.feedback_usage_scenarios)
        mType = 14
    }

    /**
     * Types 2 to 6 use the remote_control_device_* pair instead, as here with type 6.
     */
    private fun handleDeviceClientVersion() {
        mTitle = getString(R.string.remote_control_privacy_client_version)
        mPurPosePreference?.setSummary(R.string.remote_control_device_model)
        mUsagePreference?.setSummary(R.string.remote_control_device_content)
        mType = 6
    }

    private fun handleDeviceName() {
        mTitle = getString(R.string.remote_control_privacy_device_name)
        mPurPosePreference?.setSummary(R.string.remote_control_device_model)
        mUsagePreference?.setSummary(R.string.remote_control_device_content)
        mType = 4
    }

    private fun handleDeviceOperateName() {
        mTitle = getString(R.string.remote_control_privacy_operat_system_name)
        mPurPosePreference?.setSummary(R.string.remote_control_device_model)
        mUsagePreference?.setSummary(R.string.remote_control_device_content)
        mType = 5
    }

    private fun handleDeviceBrand() {
        mTitle = getString(R.string.remote_control_privacy_device_brand)
        mPurPosePreference?.setSummary(R.string.feedback_purpose_of_use)
        mUsagePreference?.setSummary(R.string.feedback_usage_scenarios)
        mType = 9
    }

    private fun handleDeviceId() {
        mTitle = getString(R.string.remote_control_privacy_device_id)
        mPurPosePreference?.setSummary(R.string.feedback_purpose_of_use)
        mUsagePreference?.setSummary(R.string.feedback_usage_scenarios)
        mType = 7
    }

    private fun handleDeviceNumber() {
        mTitle = getString(R.string.remote_control_privacy_device_model_number)
        mPurPosePreference?.setSummary(R.string.remote_control_device_model)
        mUsagePreference?.setSummary(R.string.remote_control_device_content)
        mType = 2
    }

    private fun handlePersonalPrivacyModel() {
        mTitle = getString(R.string.remote_control_privacy_device_model)
        mPurPosePreference?.setSummary(R.string.feedback_purpose_of_use)
        mUsagePreference?.setSummary(R.string.feedback_usage_scenarios)
        mType = 10
    }

    private fun handlePersonalPrivacyContact() {
        mTitle = getString(R.string.remote_control_privacy_contact_address)
        mPurPosePreference?.setSummary(R.string.feedback_purpose_of_use)
        mUsagePreference?.setSummary(R.string.feedback_usage_scenarios)
        mType = 11
    }

    private fun handlePersonalErrorLogReport() {
        mTitle = getString(R.string.remote_control_privacy_report_info)
        mPurPosePreference?.setSummary(R.string.feedback_purpose_of_use)
        mUsagePreference?.setSummary(R.string.feedback_usage_scenarios)
        mType = 13
    }

    private fun handleDeviceResolution() {
        mTitle = getString(R.string.remote_control_privacy_device_screen_resolution)
        mPurPosePreference?.setSummary(R.string.remote_control_device_model)
        mUsagePreference?.setSummary(R.string.remote_control_device_content)
        mType = 3
    }

    /**
     * Sets the time label and runs the query for the index in mSelectPosition. Labels and ranges
     * must stay in the same order as the popup items, because a popup click passes its item index
     * here. An index outside 0..3 changes neither the label nor the data.
     */
    private fun setPreferenceDate() {
        val textView = mTopPreference?.timeTextView
        when (mSelectPosition) {
            0 -> {
                // The first 7 selects the plural form and the second fills the format argument,
                // giving the seven-day label.
                textView?.setText(
                    resources.getQuantityString(
                        R.plurals.remote_control_information_recent_day,
                        7, 7
                    )
                )
                // The query window runs from the start value recentSevenDaysTime returns to the
                // end value todayTime returns.
                queryDataBaseData(
                    CollectInformationType.recentSevenDaysTime(),
                    CollectInformationType.todayTime()
                )
            }

            1 -> {
                textView?.setText(
                    resources.getQuantityString(
                        R.plurals.remote_control_information_recent_month,
                        1, 1
                    )
                )
                queryDataBaseData(
                    CollectInformationType.recentOneMonthTime(),
                    CollectInformationType.todayTime()
                )
            }

            2 -> {
                textView?.setText(
                    resources.getQuantityString(
                        R.plurals.remote_control_information_recent_month,
                        3, 3
                    )
                )
                queryDataBaseData(
                    CollectInformationType.recentThreeMonthTime(),
                    CollectInformationType.todayTime()
                )
            }

            3 -> {
                textView?.setText(
                    resources.getQuantityString(
                        R.plurals.remote_control_information_recent_year,
                        1, 1
                    )
                )
                queryDataBaseData(
                    CollectInformationType.recentOneYearsTime(),
                    CollectInformationType.todayTime()
                )
            }
        }
    }

    /**
     * Despite the parameter names, this receives whichever range setPreferenceDate chose: start
     * first, then end.
     */
    private fun queryDataBaseData(recentSevenDaysTime: Long, todayTime: Long) {
        // The repository query runs on the IO scope. Every range change cancels the previous query
        // and launches a new one whose results update the preferences.
        mQueryJob?.cancel()
        mQueryJob = scope.launch {
            // The repository read runs on the IO dispatcher, off the main thread.
            val collectionDataList = loadData(mType, recentSevenDaysTime, todayTime)
            // Summary updates happen on the main thread.
            withContext(Dispatchers.Main) {
                val dataSize = collectionDataList.size
                LogUtils.d(TAG, "queryDataBaseData" + collectionDataList.size)
                // The count includes duplicates. For example, 5 records with 2 distinct contents
                // show a frequency of 5, while the content summary lists 2 entries.
                mCollectionPreference?.setSummary(
                    String.format(
                        getString(R.string.remote_control_collect_frequency),
                        dataSize
                    )
                )
                // Reset to "/" on every query, so content from an earlier range does not remain
                // when the new range returns no records.
                mContentPreference?.setSummary("/")
                if (collectionDataList.isNotEmpty()) {
                    // keep only the first record of each distinct content
                    val seenContent = HashSet<String?>()
                    val uniqueDevices = ArrayList<DbRemoteControlRecordPrivacyInfo>()
                    for (record in collectionDataList) {
                        // HashSet.add returns false for a content already seen, so each content's
                        // first record is kept in repository order; null contents count as a
                        // single value.
                        if (seenContent.add(record.content)) {
                            uniqueDevices.add(record)
                        }
                    }
                    setSummaryContent(uniqueDevices)
                }
            }
        }
    }

    /**
     * Blocking repository call; its only caller runs it inside the IO coroutine.
     */
    private fun loadData(type: Int, startTime: Long, endTime: Long):
        List<DbRemoteControlRecordPrivacyInfo> {
        return remoteControlRepository.queryRemoteControlCollectDevices(type, startTime, endTime)
    }

    /**
     * Drops null contents and joins the rest with "; ". For example, "A" and "B" give "A; B". If
     * every kept record has null content, the summary becomes an empty string instead of "/".
     */
    private fun setSummaryContent(uniqueDevices: List<DbRemoteControlRecordPrivacyInfo>) {
        if (uniqueDevices.isNotEmpty()) {
            val content = uniqueDevices.mapNotNull { it.content }
            val devicesString = content.joinToString("; ")
            mContentPreference?.setSummary(devicesString)
        }
    }

    private fun showSelectDatePopup() {
        // Cleared first, so showing the popup again does not duplicate the four items.
        mArrayDatePopupList.clear()
        mArrayDatePopupList.add(
            PopupListItem.Builder().setTitle(
                resources.getQuantityString(
                    R.plurals.remote_control_information_recent_day,
                    7, 7
                )
            ).build()
        )
        mArrayDatePopupList.add(
            PopupListItem.Builder().setTitle(
                resources.getQuantityString(
                    R.plurals.remote_control_information_recent_month,
                    1, 1
                )
            ).build()
        )
        mArrayDatePopupList.add(
            PopupListItem.Builder().setTitle(
                resources.getQuantityString(
                    R.plurals.remote_control_information_recent_month,
                    3, 3
                )
            ).build()
        )
        mArrayDatePopupList.add(
            PopupListItem.Builder().setTitle(
                resources.getQuantityString(
                    R.plurals.remote_control_information_recent_year,
                    1, 1
                )
            ).build()
        )
        // Checks only the item whose index equals the current selection.
        for (index in mArrayDatePopupList.indices) {
            mArrayDatePopupList[index].setChecked(mSelectPosition == index)
        }
        // A new window is created on each show and replaces the earlier reference.
        mColorPopupListWindow = COUIPopupListWindow(activity)
        mColorPopupListWindow?.setItemList(mArrayDatePopupList)
        mColorPopupListWindow?.setDismissTouchOutside(true)
        // Turns the arrow back down whenever the popup closes, whether from an item click or an
        // outside touch.
        mColorPopupListWindow?.setOnDismissListener {
            mTopPreference?.arrowImageView
                ?.setImageResource(R.drawable.arrow_down)
        }
        // The clicked index becomes the new range and is passed straight to setPreferenceDate,
        // which runs a fresh query before the popup closes.
        mColorPopupListWindow?.setOnItemClickListener { parent: AdapterView<*>?, view: View?, index: Int, _ ->
            mSelectPosition = index
            setPreferenceDate()
            mColorPopupListWindow?.dismiss()
        }
        // Anchored to the top preference's layout; the arrow points up while the popup is open.
        mColorPopupListWindow?.show(mTopPreference?.linearLayout)
        mTopPreference?.arrowImageView?.setImageResource(R.drawable.arrow_up)
    }

    /**
     * Called by the top preference when its time area is tapped.
     */
    override fun onSelectTimeClicked() {
        showSelectDatePopup()
    }

    companion object {

        private const val TAG = "RecordPersonPrivacyDetailsFragment"

        /**
         * Preference keys that initPreferences looks up in the inflated XML.
         */
        private const val PREFERENCE_TOP = "preference_top"
        private const val PURPOSE_OF_USE = "purpose_of_use"
        private const val USAGE_SCENARIOS = "usage_scenarios"
        private const val COLLECTION_TIMES = "collection_times"
        private const val RECORD_INFORMATION_CONTENT = "record_information_content"

        /**
         * Accepted values of the "collectType" argument. Each selects one handler in
         * handleCollectType and must equal the string the caller passes.
         */
        private const val PERSONAL_CONTROL_PRIVACY_ERROR =
            "personal_control_privacy_error"

        private const val PRIVACY_DEVICE =
            "personal_privacy_device"
        private const val PERSONAL_ERROR_LOG_REPORT =
            "personal_error_log_report"
        private const val PERSONAL_PRIVACY_CONTACT =
            "personal_privacy_contact"
        private const val PRIVACY_FEEDBACK_CONTENT =
            "personal_feedback_content"
        private const val PERSONAL_PRIVACY_MODEL =
            "personal_privacy_model"
        private const val PRIVACY_DEVICE_ID =
            "personal_privacy_device_id"
        private const val PRIVACY_DEVICE_NUMBER =
            "personal_device_number"
        private const val PRIVACY_DEVICE_BRAND =
            "personal_privacy_device_brand"
        private const val PRIVACY_DEVICE_OPERATE_NAME =
            "personal_device_operate_name"
        private const val PRIVACY_DEVICE_NAME =
            "personal_device_name"
        private const val PRIVACY_DEVICE_RESOLUTION =
            "personal_device_resolution"
        private const val PRIVACY_DEVICE_CLIENT_VERSION =
            "personal_device_client_version"
    }
}
