package com.oplus.remotecontrol

import android.net.ConnectivityManager
import android.provider.Settings
import com.brivatia.sunlogin.engine.RemotePc
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.utils.ExceptionHandler
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.filetransfer.rus.RemoteRUSDataManager
import com.oplus.remotecontrol.feature.service.IpcTestSupport
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RegionDomainManager

/** RemoteControlApplication: what it sets up at start, and what a network coming up brings. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Reads the first emission of the device list flow, and gives null if the office device is
     * absent.
     */
    private fun officeState() = runBlocking {
        RemoteControlDeviceManager.getInstance().getAllRemoteControlDevices().first().firstOrNull { it.deviceId == "oaf-office" }?.deviceState
    }

    @Test
    fun startAndNetworkBringRegionAndDeviceStates() {
        val server = IpcTestSupport.startServer()
        // Robolectric has already created the application and run its onCreate before this line,
        // so the handler and receiver are in place.
        val app = RuntimeEnvironment.getApplication() as RemoteControlApplication
        assertSame(ExceptionHandler, Thread.getDefaultUncaughtExceptionHandler())
        assertTrue(shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(RemoteControlApplication.ACTION_ROM_UPDATE_CONFIG_SUCCESS) })

        // the user has accepted the statement: the next start loads the remote config too
        app.getSharedPreferences(SharePreference.SP_FILE_NAME, 0).edit().putBoolean("user_notify", true).commit()
        // Cleared so that the check below passes only if this second onCreate loads the list
        // again.
        RemoteRUSDataManager.dragPackageSizeList.clear()
        app.onCreate()
        // runUntil returns whether the condition became true in time.
        assertTrue(RemotePc.runUntil { RemoteRUSDataManager.dragPackageSizeList.isNotEmpty() })

        runBlocking {
            RemoteControlDeviceManager.getInstance().insertRemoteControlDeviceInfoWithProperties(listOf(RemoteControlDeviceInfoWithProperty(
                DbRemoteControlDeviceInfo("oaf-office", "Office PC", "win-desktop", 1, 6, "rd-office", 2, "C20481632", null), emptyList())))
        }
        // The server will report this device, by its id, as offline.
        server.setOnline("C20481632", false)
        // Cleared so that the region check below sees a fresh value from the server.
        RegionDomainManager.regionCode = ""
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Fires onAvailable on every registered network callback, as if a network had come up.
        connectivity.networkCallbacks.forEach { it.onAvailable(app.getSystemService(ConnectivityManager::class.java).activeNetwork!!) }
        // the region comes from the device server, and the stored devices' states are refreshed
        assertTrue(RemotePc.runUntil { RegionDomainManager.isCurrentRegion("C") })
        // After the refresh, the stored state of the office device becomes 0.
        assertTrue(RemotePc.runUntil { officeState() == 0 })

        // a crash puts the gesture settings back
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("crash"))
        // The handler writes 99 to this system setting.
        assertTrue(RemotePc.runUntil { Settings.System.getInt(app.contentResolver, "oplus_four_finger_slide_float_window", 0) == 99 })
        server.stop()
    }
}
