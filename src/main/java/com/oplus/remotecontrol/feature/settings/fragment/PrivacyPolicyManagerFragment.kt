/*
 * Runs the remote-control privacy policy screen. It inflates a preference XML with two entries:
 * one opens PrivacyPolicyUserAgreementActivity with flag 2, and the other, tinted with the privacy
 * policy colour, opens a withdraw dialog through DialogUtil. The fragment is that dialog's
 * WithDrawPrivacyPolicyListener, so the button callbacks come back here. Withdrawing clears the
 * user_notify preference, then either returns a result or closes the task's activities, depending
 * on the "flag" extra read in onCreate, and uploads an analytics event.
 */
package com.oplus.remotecontrol.feature.settings.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import com.coui.appcompat.preference.COUIJumpPreference
import com.coui.appcompat.theme.COUIThemeOverlay
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.activity.PrivacyPolicyUserAgreementActivity
import com.oplus.remotecontrol.feature.settings.base.BaseSettingsFragment
import com.oplus.remotecontrol.feature.settings.callback.WithDrawPrivacyPolicyListener
import com.oplus.remotecontrol.feature.settings.util.DialogUtil

class PrivacyPolicyManagerFragment : BaseSettingsFragment(), WithDrawPrivacyPolicyListener {
    private var mActivity: Activity? = null

    /**
     * String form of the launching activity's "flag" extra, or null when the intent has none;
     * onNegativeClick uses it to choose between returning a result and finishing the whole
     * affinity.
     */
    private var mFlag: String? = null

    private var mWithDrawPrivacyRemoteControl: COUIJumpPreference? = null

    private var mPersonPrivacyRemoteControl: COUIJumpPreference? = null

    /**
     * Looks up both preferences by key and wires them. It must run again after every inflation,
     * because the newly created preference objects carry no listeners or title colour.
     */
    private fun initPreference() {
        mPersonPrivacyRemoteControl = findPreference(PRF_KEY_PERSON_PRIVACY_POLICY)
        mWithDrawPrivacyRemoteControl = findPreference(PRF_KEY_WITHDRAW_PRIVACY_POLICY)
        mPersonPrivacyRemoteControl?.setOnPreferenceClickListener { preference: Preference ->
            val intent = Intent(context, PrivacyPolicyUserAgreementActivity::class.java)
            intent.putExtra("flag", 2)
            startActivity(intent)
            // Returning false reports the click as unhandled, so the preference's own default
            // click handling still runs after the activity starts.
            false
        }
        mWithDrawPrivacyRemoteControl?.setTitleColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    BaseApplication.getAppContext(),
                    R.color.privacy_policy_color
                )
            )
        )
        mWithDrawPrivacyRemoteControl?.setOnPreferenceClickListener { preference: Preference ->
            showWithDrawPrivacyPolicyDialog()
            false
        }
    }

    /**
     * Dismisses the shared dialog held by DialogUtil if it is still on screen before asking for a
     * new one, so a repeated tap does not leave an older dialog underneath; this fragment receives
     * the button clicks.
     */
    private fun showWithDrawPrivacyPolicyDialog() {
        val remoteWithDrawDialog = DialogUtil.remoteWithDrawDialog
        if (remoteWithDrawDialog != null && remoteWithDrawDialog.isShowing) {
            remoteWithDrawDialog.dismiss()
        }
        DialogUtil.showWithDrawDialog(mContext, this)
    }

    override fun getTitle(): String {
        return getString(R.string.remote_control_privacy)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a switch to day or night mode triggers a rebuild; UI_MODE_NIGHT_UNDEFINED and other
        // configuration changes keep the current hierarchy.
        val mode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (mode == Configuration.UI_MODE_NIGHT_NO || mode == Configuration.UI_MODE_NIGHT_YES) {
            COUIThemeOverlay.getInstance().applyThemeOverlays(context)
            // setPreferencesFromResource replaces the whole hierarchy, so initPreference follows
            // to rewire the new objects.
            setPreferencesFromResource(R.xml.fragment_privacy_policy_manager, null)
            initPreference()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.fragment_privacy_policy_manager)
        mActivity = activity
        mFlag = mActivity?.intent?.extras?.get("flag")?.toString()
        initPreference()
    }

    /**
     * Carries out the withdrawal; the dialog is dismissed only while the host activity is neither
     * finishing nor destroyed.
     */
    override fun onNegativeClick(dialog: DialogInterface?) {
        if (!mActivity?.isFinishing!! && !mActivity?.isDestroyed!!) {
            dialog?.dismiss()
        }
        // The match is case-sensitive, and a null mFlag never equals the constant, so it falls
        // through to finishAffinity. In the matched branch the activity's own intent goes back
        // with RESULT_OK and remote_control_result_value set to WITHDRAW_LAUNCH, and only this
        // activity finishes.
        if (mFlag.equals(OPSYNERGY_PROCESS, false)) {
            val intent: Intent? = mActivity?.intent
            intent?.putExtra("remote_control_result_value", WITHDRAW_LAUNCH)
            mActivity?.setResult(Activity.RESULT_OK, intent)
            mIsShowUserNotify = false
            mActivity?.finish()
        } else {
            mIsShowUserNotify = false
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity.
            mActivity?.finishAffinity()
        }
        // Records the withdrawal with state value 1; in both branches this runs after finishing
        // has been requested.
        BiHelper.Builder(BaseApplication.getAppContext())
            .event("start_remote_revoke_privacy_policy_panel")
            .logTag("2024120201")
            .data("data_remote_control_privacy_policy_state", 1).upload()
    }

    /**
     * Cancels the withdrawal: only the dialog is dismissed, and no flag, result or event changes.
     */
    override fun onPositiveClick(dialog: DialogInterface?) {
        if (!mActivity?.isFinishing!! && !mActivity?.isDestroyed!!) {
            dialog?.dismiss()
        }
    }

    companion object {
        private const val WITHDRAW_LAUNCH = 1003

        private const val PRF_KEY_PERSON_PRIVACY_POLICY = "person_privacy_policy"

        private const val PRF_KEY_WITHDRAW_PRIVACY_POLICY = "withdraw_privacy_policy"

        private const val OPSYNERGY_PROCESS = "opsynergy_process"

        private const val USER_NOTIFY = "user_notify"
    }

    /**
     * Backed by the SharePreference delegate under the user_notify key with default false; both
     * withdrawal branches assign false through it.
     */
    private var mIsShowUserNotify: Boolean by SharePreference(
        BaseApplication.getAppContext(), USER_NOTIFY, false
    )
}
