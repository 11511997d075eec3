/*
 * Opens the privacy activities under Robolectric and drives them through their preferences, spans,
 * popups and dialogs. Withdrawing consent clears user_notify, then either answers the caller with
 * a result or finishes the app, depending on the type and value of the flag extra. The policy
 * text's clickable spans start the two list activities. The personal-information list passes its
 * collect type to the details page, which counts records written through RecordUsePrivacyInfo
 * within the chosen time range. The third-party and about pages are checked only for their text.
 */
package com.oplus.remotecontrol.feature.settings

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.preference.Preference
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.server.utilhelper.RecordUsePrivacyInfo
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.click
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.dialog
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.pref
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.prefs
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.shown
import com.oplus.remotecontrol.feature.settings.activity.PrivacyPolicyManageActivity
import com.oplus.remotecontrol.feature.settings.activity.PrivacyPolicyUserAgreementActivity
import com.oplus.remotecontrol.feature.settings.activity.RecordPersonInformationPrivacyActivity
import com.oplus.remotecontrol.feature.settings.activity.RecordPersonPrivacyDetailsActivity
import com.oplus.remotecontrol.feature.settings.activity.RemoteControlAboutActivity
import com.oplus.remotecontrol.feature.settings.activity.ThirdPartyInformationShareActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S9-S14: privacy management and withdraw, the policy text, personal-information list and details, third-party list, about. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPagesTest {

    /**
     * After setup and visible, waits 300 ms on a condition that never holds, so work the page
     * posted on opening can finish.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(cls, intent).setup().visible().get().also { TestSupport.waitFor(300) { false } }

    @Test
    fun withdrawingConsentClearsItAndAnswersTheCallerOrClosesTheApp() {
        SettingsTestSupport.agreeStatement()
        // A String flag of opsynergy_process opens the page for a caller that expects a result
        // back.
        val fromSynergy = open(PrivacyPolicyManageActivity::class.java, Intent().putExtra("flag", "opsynergy_process"))
        pref<Preference>(fromSynergy, "withdraw_privacy_policy")!!.performClick()
        // The negative button is the one that withdraws here, as the cleared flag and the result
        // show.
        click(dialog()!!, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(prefs().getBoolean("user_notify", true))
        // The result value 0 is only the fallback of the read, so 1003 proves a result was set.
        assertEquals(1003, shadowOf(fromSynergy).resultIntent.getIntExtra("remote_control_result_value", 0))

        // from the settings home the flag is the Int 2: the whole app closes, no result
        val fromSettings = open(PrivacyPolicyManageActivity::class.java, Intent().putExtra("flag", 2))
        // The policy row starts the agreement page without closing this one, so the withdraw row
        // can be used next.
        pref<Preference>(fromSettings, "person_privacy_policy")!!.performClick()
        assertEquals(ComponentName(fromSettings, PrivacyPolicyUserAgreementActivity::class.java), shadowOf(fromSettings).nextStartedActivity.component)
        pref<Preference>(fromSettings, "withdraw_privacy_policy")!!.performClick()
        click(dialog()!!, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(fromSettings.isFinishing)
        // A null result intent shows that this path sends nothing back.
        assertEquals(null, shadowOf(fromSettings).resultIntent)
    }

    @Test
    fun policyTextLinksToTheSharingAndCollectionLists() {
        val page = open(PrivacyPolicyUserAgreementActivity::class.java)
        val text = page.findViewById<TextView>(R.id.privacy_policy).text as Spanned
        // The expected heading depends on the region of the build's flavor.
        val region = if (FlavorUtils.isRegionDomestic()) "local" else "international"
        assertTrue(text.startsWith("Privacy policy ($region), section 1."))
        // The assert below pins the three spans' texts in order, so links[0] and links[1] are the
        // sharing list and the collection list.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(listOf("Third-party information sharing list", "Personal information collection list", "View the full privacy policy"),
            links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        links[0].onClick(page.findViewById(R.id.privacy_policy))
        assertEquals(ComponentName(page, ThirdPartyInformationShareActivity::class.java), shadowOf(page).nextStartedActivity.component)
        links[1].onClick(page.findViewById(R.id.privacy_policy))
        assertEquals(ComponentName(page, RecordPersonInformationPrivacyActivity::class.java), shadowOf(page).nextStartedActivity.component)
    }

    @Test
    fun personalInformationListOpensDetailsCountedByTimeRange() {
        val list = open(RecordPersonInformationPrivacyActivity::class.java)
        pref<Preference>(list, "personal_device_number")!!.performClick()
        val details = shadowOf(list).nextStartedActivity
        // The clicked row's key is passed on as the collectType extra of the details intent.
        assertEquals("personal_device_number", details.getStringExtra("collectType"))

        // One day is 86,400,000 ms.
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        // Two records for SN-1, one day and two days old, fall inside the default last-7-days
        // range. The SN-2 record is 20 days old and falls outside it, so the page should show 2
        // collections with SN-1 as the content.
        RecordUsePrivacyInfo.collectUsePrivacyInfo(2, "SN-1", now - day)
        RecordUsePrivacyInfo.collectUsePrivacyInfo(2, "SN-1", now - 2 * day)
        RecordUsePrivacyInfo.collectUsePrivacyInfo(2, "SN-2", now - 20 * day)
        // Gives the asynchronous writes a full second to land before the details page queries
        // them.
        TestSupport.waitFor(1000) { false }
        // Reusing the list's intent carries collectType into the details page.
        val page = open(RecordPersonPrivacyDetailsActivity::class.java, details)
        fun summaries() = listOf("collection_times", "record_information_content").map { pref<Preference>(page, it)!!.summary.toString() }
        assertTrue(TestSupport.waitFor(15000) { summaries() == listOf("Collected 2 times", "SN-1") })
        assertTrue("Last 7 days" in shown(page))
        // The existing comment explains this pause. Without it, a late first-range query could
        // overwrite the new range's text.
        TestSupport.waitFor(1500) { false } // the page's other first-range queries land before the range changes

        page.findViewById<View>(R.id.preference_top_lt).performClick()
        // The range picker opens as the app's latest popup window, and its content is a list of
        // four ranges.
        val ranges = shadowOf(TestSupport.app()).latestPopupWindow.contentView as ListView
        // Clicking position 1 picks the range whose label, Last 1 month, the page must then show.
        ranges.performItemClick(null, 1, 1)
        assertEquals(4, ranges.count)
        assertTrue(shown(page).toString(), TestSupport.waitFor(15000) { "Last 1 month" in shown(page) })
    }

    @Test
    fun thirdPartyListAndAboutShowTheirContent() {
        val sharing = open(ThirdPartyInformationShareActivity::class.java)
        // The sharing page's text must include the SDK entry, and the about page must show its
        // title and version.
        assertTrue(shown(sharing).toString(), shown(sharing).contains("SDK name: Remote desktop SDK"))
        val about = open(RemoteControlAboutActivity::class.java)
        assertTrue(shown(about).toString(), shown(about).containsAll(listOf("About", "Version 16.2.5")))
    }
}
