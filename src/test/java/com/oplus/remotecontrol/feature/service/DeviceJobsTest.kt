/*
 * Exercises device listing and change reporting through the core service's query processor, and
 * the client SDK that other apps reach through RemoteControlServiceManager. The SDK part covers
 * binding, listing, connecting with a stored password, change listeners, page launches, and
 * browsing, searching and thumbnailing the PC's files. Each test starts its own DeviceServer and
 * seeds the local database through store before making calls. Results arrive on callbacks, so they
 * are collected into copy-on-write lists and polled with RemotePc.runUntil.
 */
package com.oplus.remotecontrol.feature.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import com.brivatia.sunlogin.engine.RemotePc
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.service.IpcTestSupport.anonymous
import com.oplus.remotecontrol.feature.service.IpcTestSupport.onWorker
import com.oplus.remotecontrol.feature.service.IpcTestSupport.request
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.remotecontrolsdk.RemoteControlServiceManager
import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteDeviceInternal
import com.oplus.remotecontrol.remotecontrolsdk.callback.IDeviceListChangeListener
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDeviceListCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDeviceListChangeListener
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcGetThumbnailCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcQueryFileListCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcResultCallback
import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteFileInfoInternal
import com.oplus.remotecontrol.remotecontrolsdk.bean.ThumbnailResult
import com.oplus.remotecontrol.remotecontrolsdk.db.DeviceInfo
import com.oplus.remotecontrol.remotecontrolsdk.db.Square
import com.oplus.remotecontrol.server.DeviceServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Device list, refresh and change listener, stored passwords and the SDK for other apps. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    private lateinit var server: DeviceServer

    @Before
    fun setUp() {
        server = IpcTestSupport.startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Saves each device with an empty property list through the device manager, blocking until the
     * insert returns so the rows exist before any query.
     */
    private fun store(vararg devices: DbRemoteControlDeviceInfo) = runBlocking {
        RemoteControlDeviceManager.getInstance().insertRemoteControlDeviceInfoWithProperties(
            devices.map { RemoteControlDeviceInfoWithProperty(it, emptyList()) })
    }

    @Test
    fun queryRefreshAndChangeListener() {
        store(DbRemoteControlDeviceInfo("oaf-office", "Office PC", "win-desktop", 1, 6, "rd-office", 2, "C20481632", null))
        val updates = CopyOnWriteArrayList<String>()
        // Listener updates are recorded as deviceId:deviceState, so a state change of the office
        // PC shows up as a string such as oaf-office:0.
        IpcManager.getInstance().remoteRequestAsync(QUERY, "register_remote_device_change_listener", "", Bundle().apply {
            putBinder("callback_binder", object : IDeviceListChangeListener.Stub() {
                override fun onDeviceAdd(list: MutableList<RemoteDeviceInternal>?) = Unit
                override fun onDeviceRemove(list: MutableList<RemoteDeviceInternal>?) = Unit
                override fun onDeviceUpdate(list: MutableList<RemoteDeviceInternal>?) {
                    list?.forEach { updates.add("${it.deviceId}:${it.deviceState}") }
                }
            })
        })
        Thread.sleep(300) // the database watcher reads its baseline
        // The PC goes offline only after the listener is registered, so the refresh started by the
        // next query has a change to report.
        server.setOnline("C20481632", false)
        val all = request(QUERY, "query_all_devices")!!.data as List<*>
        assertTrue(all.any { (it as Map<*, *>)["deviceId"] == "oaf-office" })
        // the query starts a refresh: the server's state reaches the database and the listener
        assertTrue(updates.toString(), RemotePc.runUntil { "oaf-office:0" in updates })
        server.setOnline("C20481632", true)
        // The explicit refresh_devices picks up the PC coming back online, which the listener
        // reports as oaf-office:1.
        assertEquals(0, request(QUERY, "refresh_devices")!!.code)
        assertTrue(updates.toString(), RemotePc.runUntil { "oaf-office:1" in updates })
    }

    @Test
    fun sdkQueriesConnectsWithStoredPasswordAndOpensPages() {
        // Both PCs are stored with no password, so the connects below depend on update_psw.
        store(DbRemoteControlDeviceInfo("oaf-office", "Office PC", "win-desktop", 1, 6, "rd-office", 2, "C20481632", null),
            DbRemoteControlDeviceInfo("oaf-mac", "MacBook", "macbook", 1, 11, "rd-mac", 2, "C51273910", null))
        val app = TestSupport.app()
        // The SDK binds to the service on its first call and is released by closeAndRelease at the
        // end of the test.
        val sdk = RemoteControlServiceManager(app)
        val listed = CopyOnWriteArrayList<String>()
        val query = object : IRcDeviceListCallback {
            override fun onResult(code: Int, deviceInfoList: List<DeviceInfo>) { deviceInfoList.forEach { listed.add(it.deviceId!!) } }
        }
        // Bound connections are counted before the first call, so the check below sees exactly one
        // new bind for two calls.
        val bound = shadowOf(app).boundServiceConnections.size
        sdk.queryDeviceList(query)
        // a call made while the service is being bound waits for that bind
        sdk.queryDeviceList(query)
        assertEquals(bound + 1, shadowOf(app).boundServiceConnections.size)
        // the Windows PC is not offered to other apps
        assertTrue(RemotePc.runUntil { listed.size == 2 })
        // Each of the two queries returns only oaf-mac, which gives two entries for it.
        assertEquals(listOf("oaf-mac", "oaf-mac"), listed.toList())

        val results = CopyOnWriteArrayList<Int>()
        val callback = object : IRcResultCallback {
            override fun onResult(code: Int, message: String) { results.add(code) }
        }
        // a wrong password stored with update_psw is refused, the right one connects
        assertEquals(0, request(UPDATE, "update_psw", bundle = anonymous("C20481632", "wrong"))!!.code)
        // An empty password makes connectDevice use the one stored through update_psw; with the
        // wrong one stored, the connect reports code 1.
        onWorker { sdk.connectDevice("oaf-office", "", callback) }
        assertTrue(RemotePc.runUntil { 1 in results })
        assertEquals(0, request(UPDATE, "update_psw", bundle = anonymous("C20481632", "office-pc"))!!.code)
        Thread.sleep(300)
        onWorker { sdk.connectDevice("oaf-office", "", callback) }
        // After the right password is stored, results holds 1 and then 0; the check only needs 0
        // to appear.
        assertTrue(results.toString(), RemotePc.runUntil { 0 in results })
        onWorker { sdk.disconnectDevice("oaf-office") }

        val changed = CopyOnWriteArrayList<String>()
        // Only additions are recorded; storing oaf-imac afterwards must reach this listener
        // without any query call.
        sdk.registerRemoteDeviceListChangeListener(object : IRcDeviceListChangeListener {
            override fun onDeviceAdd(deviceInfoList: List<DeviceInfo>) { deviceInfoList.forEach { changed.add("add:" + it.deviceId) } }
            override fun onDeviceRemove(deviceInfoList: List<DeviceInfo>) = Unit
            override fun onDeviceUpdate(deviceInfoList: List<DeviceInfo>) = Unit
        })
        store(DbRemoteControlDeviceInfo("oaf-imac", "iMac", "imac", 1, 12, "rd-imac", 2, "C70000000", null))
        assertTrue(changed.toString(), RemotePc.runUntil { "add:oaf-imac" in changed })

        // The Mac's DeviceInfo is built by hand rather than taken from a query, and it drives both
        // page launches below.
        val mac = DeviceInfo("oaf-mac", "MacBook", null, deviceType = 11, deviceCode = "C51273910", remoteDeviceId = "rd-mac", sameAccount = 2)
        sdk.startDevicePanel(app, mac)
        // Each launch is checked through the action of the next activity started on the
        // application.
        assertEquals("com.oplus.linker.synergy.macdevicepanel", shadowOf(app).nextStartedActivity.action)
        sdk.connectNewDevicePage(app, mac)
        assertEquals("oplus.action.remotecontrol.connect.new.device", shadowOf(app).nextStartedActivity.action)
        assertTrue(sdk.getAppSettingsState())
        sdk.closeAndRelease()
    }

    @Test
    fun sdkBrowsesSearchesAndThumbnailsThePcsFiles() {
        // Unlike the other tests, the device is stored with DeviceServer.sha256 of its password,
        // and the file calls below set no password first.
        store(DbRemoteControlDeviceInfo("oaf-office", "Office PC", "win-desktop", 1, 6, "rd-office", 2, "C20481632", DeviceServer.sha256("office-pc")))
        // The PC's disk gets a folder holding Report.txt and a 32 by 32 PNG at the root, which are
        // the entries the queries expect.
        File(RemotePc.disk(), "docs").mkdirs()
        File(RemotePc.disk(), "docs/Report.txt").writeText("q3")
        File(RemotePc.disk(), "pic.png").outputStream().use {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val sdk = RemoteControlServiceManager(TestSupport.app())
        val listed = CopyOnWriteArrayList<String>()
        val files = object : IRcQueryFileListCallback {
            // Each file is recorded as its result code and path, so a root listing yields entries
            // such as 1000 /docs.
            override fun onResult(resultCode: Int, fileList: List<RemoteFileInfoInternal>) { fileList.forEach { listed.add("$resultCode ${it.path}") } }
        }
        sdk.queryFileList("oaf-office", "/", 0, 10, files)
        assertTrue(listed.toString(), RemotePc.runUntil { "1000 /pic.png" in listed && "1000 /docs" in listed })
        listed.clear()
        // The lowercase keyword still finds Report.txt, and only that file is listed, not the docs
        // folder that holds it.
        sdk.searchKeyWordFileList("oaf-office", "report", 0, 10, files)
        assertTrue(listed.toString(), RemotePc.runUntil { listed == listOf("1000 /docs/Report.txt") })

        val thumbnails = CopyOnWriteArrayList<ThumbnailResult>()
        // Thumbnails are requested for one existing and one missing file with an 8 by 8 square;
        // results come back in the order of the paths.
        sdk.getFileThumbnails("oaf-office", listOf("/pic.png", "/none.png"), Square(8, 8), object : IRcGetThumbnailCallback {
            override fun onResult(thumbnailResults: List<ThumbnailResult>) { thumbnails.addAll(thumbnailResults) }
        })
        assertTrue(RemotePc.runUntil { thumbnails.size == 2 })
        // The first thumbnail is Base64 PNG data; decoding it shows the 32 px image scaled down to
        // 8 px wide.
        val png = Base64.decode(thumbnails[0].thumbnail, Base64.NO_WRAP)
        assertEquals(8, BitmapFactory.decodeByteArray(png, 0, png.size).width)
        // The missing file gets its own result with code 1002 and is not dropped from the list.
        assertEquals(1002, thumbnails[1].resultCode)
        sdk.closeAndRelease()
    }

    /**
     * Processor tags for the query and update handlers used by direct IPC requests; SDK calls go
     * through RemoteControlServiceManager instead.
     */
    private companion object {
        const val QUERY = "PROCESSOR_TAG_QUERY_NEW"
        const val UPDATE = "PROCESSOR_TAG_UPDATE"
    }
}
