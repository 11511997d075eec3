/*
 * Drives the settings home under Robolectric: reaching it from MainActivity's button, the
 * first-run statement, the stored-device list and turning remote control on. Every controller
 * built by start is recorded in opened. After each test, removeDevices closes these controllers
 * and deletes every stored device, so rows inserted here do not leak into other tests. Consent is
 * the user_notify preference, agreed either through the dialog or stored beforehand with
 * SettingsTestSupport.agreeStatement.
 */
package com.oplus.remotecontrol.feature.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.DialogInterface
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import com.oplus.remotecontrol.MainActivity
import com.oplus.remotecontrol.R as AppR
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.utils.DependSettingValueProxy
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.click
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.dialog
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.dialogText
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.pref
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.prefs
import com.oplus.remotecontrol.feature.settings.SettingsTestSupport.shown
import com.oplus.remotecontrol.feature.settings.activity.ConnectNewDeviceActivity
import com.oplus.remotecontrol.feature.settings.activity.RemoteControlSettingsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** S1/S2: the settings home, reached from the launcher's button. */
@RunWith(RobolectricTestRunner::class)
class SettingsHomeTest {

    /**
     * Every controller built by start, closed by removeDevices after each test.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun removeDevices() = runBlocking {
        // the home's device list stays registered with the device manager until it is destroyed:
        // left open, it refreshes on the main looper during later tests' sessions
        opened.forEach { it.close() }
        val manager = RemoteControlDeviceManager.getInstance()
        // first() takes the current list from the device flow, and that whole list is passed to
        // deleteDevice.
        manager.deleteDevice(manager.getAllRemoteControlDeviceInfoWithProperty().first())
    }

    /**
     * Records the controller before setup, so removeDevices closes it even if setup throws.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup()

    private fun openHome() = start(RemoteControlSettingsActivity::class.java).visible().get()

    @Test
    fun launcherButtonOpensTheHomeWhoseFirstRunStatementIsKeptOnceAgreed() {
        TestSupport.app()
        val main = start(MainActivity::class.java).get()
        main.findViewById<View>(AppR.id.jump_setting).performClick()
        val started = shadowOf(main).nextStartedActivity
        // The started intent is resolved through the package manager, so the check holds whether
        // the intent names the class directly or is resolved some other way.
        val target = main.packageManager.resolveActivity(started, 0)!!.activityInfo.name
        assertEquals(RemoteControlSettingsActivity::class.java.name, target)

        // Opening the home with that same intent follows the launcher path.
        val home = start(RemoteControlSettingsActivity::class.java, started).visible().get()
        val statement = dialog()!!
        assertTrue(dialogText(statement).toString(), dialogText(statement).contains("User statement"))
        // Consent stays unset until the statement is agreed.
        assertFalse(prefs().getBoolean("user_notify", false))
        click(statement)
        assertTrue(prefs().getBoolean("user_notify", false))
        // After agreement, the page fills in its rows asynchronously, and add_new_device must
        // appear within 15000 ms.
        assertTrue(TestSupport.waitFor(15000) { pref<Preference>(home, "add_new_device") != null })
    }

    @Test
    fun disagreeingTheStatementClosesTheHome() {
        val home = openHome()
        // Declining closes the home and stores false, and reading with a default of true shows
        // that the value was actually written.
        click(dialog()!!, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(home.isFinishing)
        assertFalse(prefs().getBoolean("user_notify", true))
    }

    @Test
    fun storedDevicesAreListedByStateAndOpenTheDevicePanel() {
        SettingsTestSupport.agreeStatement()
        // Builds a stored row with the device state in the fourth column and desktop_connect_state
        // as its only property.
        fun device(id: String, name: String, state: Int, desktop: String) = RemoteControlDeviceInfoWithProperty(
            DbRemoteControlDeviceInfo(id, name, null, state, 11, "r-$id", 1, "c-$id", null),
            listOf(DeviceProperty("desktop_connect_state", desktop, id))
        )
        runBlocking {
            RemoteControlDeviceManager.getInstance().insertRemoteControlDeviceInfoWithProperties(
                listOf(device("d-off", "Old Mac", 0, "0"), device("d-on", "Studio", 1, "2"))
            )
        }
        val home = openHome()
        assertTrue(shown(home).toString(), TestSupport.waitFor(15000) { shown(home).containsAll(listOf("Studio", "Connected", "Old Mac", "Offline")) })
        val rows = shown(home)
        // A lower index among the shown texts means the row is higher on the page.
        assertTrue("connected first: $rows", rows.indexOf("Studio") < rows.indexOf("Old Mac"))

        pref<Preference>(home, "add_new_device")!!.performClick()
        // While d-on is connected, the add row opens a blocking dialog instead of the connect
        // page.
        assertEquals("a connected device blocks a new connection", "This phone is being controlled by a computer. Disconnect it first.", dialogText(dialog()!!).first())

        val devices = pref<PreferenceGroup>(home, "my_device")!!
        (0 until devices.preferenceCount).map { devices.getPreference(it) }.first { it.key == null }.performClick()
        val panel = shadowOf(home).nextStartedActivity
        assertEquals("com.oplus.linker.synergy.macdevicepanel", panel.action)
        assertEquals("d-on", panel.getStringExtra("deviceId"))
        // sameAccount is read with a default of -1, so 1 means the extra was set.
        assertEquals(1, panel.getIntExtra("sameAccount", -1))
    }

    @Test
    fun disabledRemoteControlIsOfferedAndTurnedOnThenTheAddRowOpensTheConnectPage() {
        SettingsTestSupport.agreeStatement()
        // Turning the setting off makes the home offer to turn it on when it opens.
        DependSettingValueProxy.setRemoteControlAvailable(TestSupport.app(), false)
        val home = openHome()
        val offer = dialog()!!
        assertEquals("Turn on Remote PC Control?", dialogText(offer).first())
        click(offer)
        assertTrue(DependSettingValueProxy.getRemoteControlAvailable(home))

        // A second home, opened after the setting is on, is the one checked for the enabled add
        // row.
        val again = openHome()
        assertTrue(TestSupport.waitFor(15000) { pref<Preference>(again, "add_new_device")?.isEnabled == true })
        pref<Preference>(again, "add_new_device")!!.performClick()
        val connect = shadowOf(again).nextStartedActivity
        assertEquals(ComponentName(again, ConnectNewDeviceActivity::class.java), connect.component)
        // isLogin is read with a default of true, so false means the home set it to false.
        assertFalse(connect.getBooleanExtra("isLogin", true))
    }
}
