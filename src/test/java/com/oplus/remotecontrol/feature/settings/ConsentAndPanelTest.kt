/*
 * Opens settings activities under Robolectric and checks what each one shows or returns. The cases
 * are the failed connecting panel, the consent gate's result codes, the standalone statement and
 * the feedback entry. They also cover the connecting notification and the marking of stored
 * devices as offline. Every activity opened through open is recorded in opened and closed after
 * the test. Consent is the user_notify preference, which prefs() reads and one test sets directly
 * to reach the account step.
 */
package com.oplus.remotecontrol.feature.settings

import android.app.Activity
import android.app.Notification
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.preference.Preference
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.click
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.dialog
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.dialogText
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.pref
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.prefs
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.texts
import com.oplus.remotecontrol.feature.settings.activity.CheckPermissionActivity
import com.oplus.remotecontrol.feature.settings.activity.DeviceConnectPanelActivity
import com.oplus.remotecontrol.feature.settings.activity.FeedBackActivity
import com.oplus.remotecontrol.feature.settings.activity.RemoteControlSettingsActivity
import com.oplus.remotecontrol.feature.settings.activity.UserStatmentActivity
import com.oplus.remotecontrol.feature.settings.notification.NotificationManage
import com.oplus.remotecontrol.feature.settings.util.MyDeviceListUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** S6 connecting panel, S7/S8 consent screens, S15 feedback entry, S17 notification, S18 offline marking. */
@RunWith(RobolectricTestRunner::class)
class ConsentAndPanelTest {

    /**
     * Controllers of every activity opened by open, in opening order, so closeScreens can close
     * them after each test.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** The home left open keeps its device list registered and lays it out again in later tests. */
    @After
    fun closeScreens() = opened.forEach { it.close() }

    /**
     * Records the controller before setup, so a screen is closed even if setup throws. It then
     * waits 300 ms on a condition that never holds, which lets work the page posted on opening
     * run.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().visible().get()
            .also { TestSupport.waitFor(300) { false } }

    @Test
    fun failedPanelShowsTheFailureAndItsCancelClosesThePanel() {
        // With connect_type 4, the panel opens a sheet, taken as the latest dialog, that must read
        // Connection failed.
        val host = open(DeviceConnectPanelActivity::class.java, Intent().putExtra("connect_type", 4))
        val sheet = ShadowDialog.getLatestDialog()!!
        assertTrue(texts(sheet.window!!.decorView).toString(), "Connection failed" in texts(sheet.window!!.decorView))
        sheet.findViewById<View>(R.id.faile_cancel_btn).performClick()
        assertTrue(TestSupport.waitFor(15000) { host.isFinishing })
        // Cancelling from the failure sheet finishes the host without showing the cancelled toast.
        assertFalse(ShadowToast.showedToast("Connection cancelled"))
    }

    @Test
    fun consentGateAnswersDeclinedStatementAndConfirmedAccount() {
        val declined = open(CheckPermissionActivity::class.java)
        // user_notify is not set yet, so the first dialog is the statement, and declining it sets
        // result value 1001.
        click(dialog()!!, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1001, shadowOf(declined).resultIntent.getIntExtra("remote_control_result_value", 0))

        // With consent stored, the gate skips the statement and shows the login prompt instead.
        prefs().edit().putBoolean("user_notify", true).commit()
        val login = open(CheckPermissionActivity::class.java)
        assertTrue(TestSupport.waitFor(15000) { dialog()?.let { "Log in to your account" in dialogText(it) } == true })
        click(dialog()!!)
        // Confirming the login dialog sets result value 1002 and finishes the activity.
        assertEquals(1002, shadowOf(login).resultIntent.getIntExtra("remote_control_result_value", 0))
        assertTrue(login.isFinishing)
    }

    @Test
    fun standaloneStatementIsKeptOnAgree() {
        val statement = open(UserStatmentActivity::class.java)
        // The one-argument click agrees to the statement, as the stored flag afterwards shows.
        click(dialog()!!)
        assertTrue(prefs().getBoolean("user_notify", false))
        assertTrue(statement.isFinishing)
    }

    @Test
    fun feedbackEntryAsksForNetworkUseThenOpensTheFeedbackScreen() {
        // Agreement is stored first so the home shows its preferences instead of the statement.
        SettingsTestSupport.agreeStatement()
        val home = open(RemoteControlSettingsActivity::class.java)
        pref<Preference>(home, "cj_feedback")!!.performClick()
        // The feedback row first asks for network use, and agreeing starts FeedBackActivity from
        // the home.
        click(dialog()!!)
        assertEquals(FeedBackActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun connectingNotificationAndOfflineMarking() {
        // The notification is built directly from the manager and never posted; only its title,
        // text and ongoing flag are checked.
        val n = NotificationManage.getInstance().getMacForeNotification(TestSupport.app(), "d-1", "Office PC", 6)
        assertEquals("Connecting to a computer", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Office PC", n.extras.getString(Notification.EXTRA_TEXT))
        // The ongoing flag keeps the connecting notification from being swiped away while the
        // connection lasts.
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)

        val manager = RemoteControlDeviceManager.getInstance()
        runBlocking {
            // The row is stored with state 1 in its fourth column and desktop_connect_state 0, so
            // a later read of state 0 proves the update changed it.
            manager.insertRemoteControlDeviceInfoWithProperties(listOf(RemoteControlDeviceInfoWithProperty(
                DbRemoteControlDeviceInfo("d-net", "Desk", null, 1, 6, "r-net", 1, null, null),
                listOf(DeviceProperty("desktop_connect_state", "0", "d-net")))))
        }
        // The update runs asynchronously, so the check below polls until d-net's state turns 0.
        MyDeviceListUtil.updateNoNetworkDeviceInfo()
        assertTrue(TestSupport.waitFor(15000) {
            // Each poll reads the first emission of the device flow and finds d-net in it.
            runBlocking { manager.getAllRemoteControlDevices().first().first { it.deviceId == "d-net" }.deviceState == 0 }
        })
        // Deleting the row keeps it out of later tests.
        runBlocking { manager.deleteDeviceFromId(listOf("d-net")) }
    }
}
