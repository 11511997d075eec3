/*
 * Opens the connect-new-device activity under Robolectric against a fresh device server, with the
 * user statement already agreed, and checks both of its tabs. The device-code test types codes and
 * passwords into the page's input preferences and clicks connect. It waits for each server outcome
 * to appear as a field error, a dialog or a started device-panel intent, then checks that the view
 * model rejects a blank code. The same-account tests either cut the network to get an empty list,
 * or sign in and wait for the account's devices to appear.
 */
package com.oplus.remotecontrol.feature.settings

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.preference.Preference
import com.brivatia.sunlogin.engine.RemotePc
import com.coui.appcompat.preference.COUIInputPreference
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.feature.service.IpcTestSupport
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.dialog
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.dialogText
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.pref
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.shown
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.texts
import com.oplus.remotecontrol.feature.settings.activity.ConnectNewDeviceActivity
import com.oplus.remotecontrol.feature.settings.viewmodel.ConnectViewModel
import com.oplus.remotecontrol.server.DeviceServer
import com.oplus.remotecontrol.thirdapi.account.AccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.ICallTokenResult
import unnamed.RegionDomainManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** S3-S5: the connect-new-device page, its same-account and device-code tabs, against the device-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectNewDeviceTest {
    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private lateinit var server: DeviceServer

    @Before
    fun setUp() {
        server = IpcTestSupport.startServer()
        // Stores agreement so the pages in every test open past the first-run statement.
        SettingsTestSupport.agreeStatement()
    }

    /** A connect that went through leaves the engine connected: the PC hangs up, as other tests expect a fresh PC. */
    @After
    fun tearDown() {
        server.stop()
        RemotePc.hangUp()
        // Idling runs whatever the hang-up posted to the main looper before the next test begins.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * setup() and visible() move the activity through create, start and resume and attach its
     * window, so its preferences and dialogs can be found.
     */
    private fun open(intent: Intent) =
        Robolectric.buildActivity(ConnectNewDeviceActivity::class.java, intent).setup().visible().get()

    @Test
    fun deviceCodeTabSpacesTheCodeAndAnswersEachServerResult() {
        // the server's regions come with the domain request (made at app start); a code's first letter must be this region's
        RegionDomainManager.requestDomain()
        // Waits up to 15000 ms for the region to become C, which must match the first letter of
        // the default code passed below.
        assertTrue(TestSupport.waitFor(15000) { RegionDomainManager.isCurrentRegion("C") })
        val page = open(Intent().putExtra("default_device_code", "C20481632"))
        // Waiting on a condition that never holds gives the page a fixed 500 ms to build its
        // preferences.
        TestSupport.waitFor(500) { false }
        val code = pref<COUIInputPreference>(page, "device_code")!!
        val password = pref<COUIInputPreference>(page, "device_password")!!
        val button = pref<Preference>(page, "key_connect_btn")!!
        // The nine-character code is shown in groups of three, so C20481632 becomes C20 481 632.
        assertEquals("C20 481 632", code.editText.text.toString())
        assertFalse("no password yet", button.isEnabled)
        // a pasted code longer than nine characters is cut to the field's spaced length
        code.editText.setText("C204816329")
        // The tenth character is dropped, which leaves the same spaced nine characters.
        assertEquals("C20 481 632", code.editText.text.toString())

        // Each attempt sets both fields and requires the button to be enabled, which a non-empty
        // password does here. It then clicks the button and waits up to 15000 ms for answered to
        // hold.
        fun connect(codeText: String, pw: String, answered: () -> Boolean) {
            code.editText.setText(codeText)
            password.editText.setText(pw)
            assertTrue(button.isEnabled)
            button.performClick()
            assertTrue(TestSupport.waitFor(15000, answered))
        }
        // A field's error lines come after its first text, so dropping one leaves only the errors.
        fun error(p: COUIInputPreference) = texts(p.inputView).drop(1)

        // The outcomes come from the server's data. A wrong password marks the password field and
        // an unknown code marks the code field. An offline device or one on another account opens
        // a dialog, and the right password starts the device panel.
        connect("C20481632", "wrong") { error(password).isNotEmpty() }
        assertEquals(listOf("Wrong password"), error(password))
        connect("C99999999", "x") { error(code).isNotEmpty() }
        assertEquals(listOf("This device code does not exist"), error(code))
        connect("C51273910", "laptop-pw") { dialog()?.isShowing == true }
        assertEquals("The device is offline", dialogText(dialog()!!).first())
        // Dismissing the dialog makes the next dialog wait see only the dialog opened by the next
        // attempt.
        dialog()!!.dismiss()
        connect("U30005555", "studio-pw") { dialog()?.isShowing == true }
        assertEquals(listOf("Connection failed", "This device is not signed in to your account."), dialogText(dialog()!!).take(2))
        var panel: Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is kept in panel the
        // first time it appears.
        connect("C20481632", "office-pc") { shadowOf(page).nextStartedActivity?.also { panel = it } != null }

        assertEquals("com.oplus.linker.synergy.macdevicepanel", panel!!.action)
        assertEquals("oaf-office", panel!!.getStringExtra("deviceId"))
        assertEquals("Office PC", panel!!.getStringExtra("deviceName"))

        // a blank code never reaches the server
        val model = ConnectViewModel()
        // Called directly, without the page, the result comes back through remoteControlResult as
        // the string code 30001.
        model.startServerConnect("", "")
        assertTrue(TestSupport.waitFor(15000) { model.remoteControlResult.value?.code == "30001" })
    }

    @Test
    fun sameAccountTabIsEmptyOffline() {
        val cm = TestSupport.app().getSystemService(ConnectivityManager::class.java)
        // Clearing the active network, every network and the capabilities leaves the app with no
        // usable connection, which should leave the same-account list empty.
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).clearAllNetworks()
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val page = open(Intent())
        assertTrue(shown(page).toString(), TestSupport.waitFor(15000) { "No devices found" in shown(page) })
    }

    @Test
    fun sameAccountTabListsTheAccountsDevicesNotYetStored() {
        runBlocking {
            AccountManager.getInstance().authFirstLogin(TestSupport.app(), false, object : ICallTokenResult {
                override fun onNewToken(token: String) = Unit
            })
        }
        val page = open(Intent().putExtra("isLogin", true))
        // Nothing is stored in this test, so Home iMac can only come from the server's device list
        // for the signed-in account.
        assertTrue(shown(page).toString(), TestSupport.waitFor(15000) { "Home iMac" in shown(page) })
        assertTrue(shown(page).containsAll(listOf("Same account", "Device code")))
    }
}
