/*
 * Runs the sync content provider's call() methods and the region lookup against a device server
 * that each test starts fresh. IpcTestSupport.startServer resets RemotePc and writes that server's
 * URL into shared preferences before any test body runs. The provider test stores one device
 * through the device manager and checks that call() returns null until the connectivity permission
 * is granted. It then lists and connects that device, with connect and disconnect run on a worker
 * thread while RemotePc turns the main looper. The region test moves from signed out to signed in
 * and waits for the region code to follow the account.
 */
package com.oplus.remotecontrol.feature.service

import android.content.ContentProvider
import android.content.pm.ProviderInfo
import com.brivatia.sunlogin.engine.RemotePc
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.datasync.provider.MethodDispatcher
import com.oplus.remotecontrol.datasync.provider.SyncContentProvider
import com.oplus.remotecontrol.devicemanager.data.RemoteDevice
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.service.IpcTestSupport.onWorker
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponse
import com.oplus.remotecontrol.server.DeviceServer
import com.oplus.remotecontrol.thirdapi.account.AccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.ICallTokenResult
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.RegionDomainManager

/** The sync provider's call() API for system apps, and the account's region from the device server. */
@RunWith(RobolectricTestRunner::class)
class SyncProviderAndRegionTest {
    /**
     * Set in setUp and stopped in tearDown, so each test talks to its own server.
     */
    private lateinit var server: DeviceServer

    @Before
    fun setUp() {
        // Must run before any request, because it points the business-server URL preference at
        // this server.
        server = IpcTestSupport.startServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun providerListsAndConnectsStoredDevicesForPermittedCallers() {
        runBlocking {
            // The device id oaf-office and code C20481632 stored here are the values that the list
            // assert and the connect calls look up later.
            RemoteControlDeviceManager.getInstance().insertRemoteControlDeviceInfoWithProperties(listOf(RemoteControlDeviceInfoWithProperty(
                DbRemoteControlDeviceInfo("oaf-office", "Office PC", "win-desktop", 1, 6, "rd-office", 2, "C20481632", DeviceServer.sha256("office-pc")), emptyList())))
        }
        val provider: ContentProvider = Robolectric.buildContentProvider(SyncContentProvider::class.java)
            .create(ProviderInfo().apply { authority = "com.oplus.remotecontrol.sync" }).get()
        // Before the permission is granted, the provider returns null instead of a bundle.
        assertNull(provider.call("query_rc_device_once", null, null))

        // Granting the permission to the app context is what lets the same call return the device
        // list.
        shadowOf(TestSupport.app()).grantPermissions("com.oplus.permission.safe.CONNECTIVITY")
        val devices = provider.call("query_rc_device_once", null, null)!!
            .getParcelableArrayList(MethodDispatcher.KEY_DEVICE_LIST, RemoteDevice::class.java)!!
        assertTrue(devices.any { it.deviceId == "oaf-office" && it.deviceCode == "C20481632" })

        // Runs off the test thread, as a binder call would, while runUntil keeps the main looper
        // turning until the reply bundle arrives. A code of 0 in its ipcResponse JSON is the
        // success being checked.
        val connect = onWorker { provider.call("connect_rc_device_desktop", "oaf-office", null) }!!
        assertEquals(0, connect.getString("ipcResponse").toObject<IpcBaseResponse<Any>>()!!.code)
        val disconnect = onWorker { provider.call("disconnect_rc_device_desktop", "oaf-office", null) }!!
        assertEquals(0, disconnect.getString("ipcResponse").toObject<IpcBaseResponse<Any>>()!!.code)
    }

    @Test
    fun regionFollowsTheAccountsCountry() {
        // A fixed default locale keeps the region outcome independent of the machine running the
        // test.
        Locale.setDefault(Locale.US)
        RegionDomainManager.regionCode = ""
        // signed out: the CN region
        RegionDomainManager.requestDomain()
        // requestDomain answers asynchronously, so runUntil turns the looper until the check holds
        // and then returns the result for the assert.
        assertTrue(RemotePc.runUntil { RegionDomainManager.isCurrentRegion("C") })
        assertFalse(RegionDomainManager.isCurrentRegion("U"))

        runBlocking {
            // This sign-in is the only change between the two domain requests, so the move from C
            // to U comes from the account's country.
            AccountManager.getInstance().authFirstLogin(TestSupport.app(), true, object : ICallTokenResult {
                override fun onNewToken(token: String) = Unit
            })
        }
        RegionDomainManager.requestDomain()
        assertTrue(RemotePc.runUntil { RegionDomainManager.isCurrentRegion("U") })
        // The map holds every region the server returned, not only the current one.
        assertEquals(setOf("C", "E", "U"), RegionDomainManager.regionMap!!.keys)
    }
}
