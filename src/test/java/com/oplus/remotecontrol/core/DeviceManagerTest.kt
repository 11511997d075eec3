/*
 * Drives the device manager singleton end to end. A listener records add, update and remove
 * callbacks as strings. The test inserts, updates and deletes one type 11 device through the
 * manager, polling until each matching event appears. Callbacks can arrive on other threads, hence
 * a copy-on-write list and waitFor. Last, it records one privacy use and polls the repository
 * until that record can be queried.
 */
package com.oplus.remotecontrol.core

import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlRepository
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.server.utilhelper.RecordUsePrivacyInfo
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** RemoteControlDeviceManager (devices and change listeners) and RecordUsePrivacyInfo. */
@RunWith(RobolectricTestRunner::class)
class DeviceManagerTest {

    @Test
    fun managerReportsDeviceChangesAndPrivacyUseIsRecorded() = runBlocking {
        TestSupport.app()
        val manager = RemoteControlDeviceManager.getInstance()
        // A copy-on-write list takes callbacks written on other threads while the test thread
        // reads it with contains.
        val events = CopyOnWriteArrayList<String>()
        val listener = object : RemoteControlDeviceManager.IDeviceChangeListener {
            override fun onDeviceInfoAdd(deviceList: List<RemoteControlDeviceInfoWithProperty>, newTotalList: List<RemoteControlDeviceInfoWithProperty>) {
                deviceList.forEach { events.add("add:" + it.dbRemoteControlDeviceInfo.deviceId) }
            }
            override fun onDeviceInfoRemove(deviceList: List<RemoteControlDeviceInfoWithProperty>, newTotalList: List<RemoteControlDeviceInfoWithProperty>) {
                deviceList.forEach { events.add("remove:" + it.dbRemoteControlDeviceInfo.deviceId) }
            }
            override fun onDeviceInfoUpdate(deviceList: List<RemoteControlDeviceInfoWithProperty>, newTotalList: List<RemoteControlDeviceInfoWithProperty>) {
                deviceList.forEach { events.add("update:" + it.dbRemoteControlDeviceInfo.deviceId) }
            }
        }
        manager.registerDeviceChangeListener(listener)
        Thread.sleep(1500) // the watcher reads its baseline (slow on a loaded machine)
        val mac = RemoteControlDeviceInfoWithProperty(
            DbRemoteControlDeviceInfo("dm-mac", "MacBook", null, 0, 11, "r1", 1, "c1", null),
            listOf(DeviceProperty("desktop_connect_state", "0", "dm-mac"))
        )
        manager.insertRemoteControlDeviceInfoWithProperties(listOf(mac))
        // events.toString() is the failure message, so a failed wait shows which events did
        // arrive.
        assertTrue(events.toString(), TestSupport.waitFor { "add:dm-mac" in events })
        assertTrue(manager.getAllRemoteControlDeviceInfoWithProperty().first().any { it.dbRemoteControlDeviceInfo.deviceId == "dm-mac" })
        assertTrue(manager.getAllRemoteControlDevices().first().any { it.deviceId == "dm-mac" })

        // The same object is changed in place and passed back; the manager must report it as an
        // update, not as a new device.
        mac.dbRemoteControlDeviceInfo.deviceState = 2
        manager.updateRemoteControlDeviceWithProperties(listOf(mac))
        assertTrue(events.toString(), TestSupport.waitFor { "update:dm-mac" in events })
        manager.deleteDevice(listOf(mac))
        assertTrue(events.toString(), TestSupport.waitFor { "remove:dm-mac" in events })
        // The manager is a singleton, so the listener is removed before the test ends and later
        // code cannot reach it.
        manager.unRegisterDeviceChangeListener(listener)

        // Type 3, content 2.75, timestamp 424242. The query window 424242 to 424243 holds only
        // that stamp, so records written by other tests cannot match.
        RecordUsePrivacyInfo.collectUsePrivacyInfo(3, "2.75", 424242L)
        assertTrue(TestSupport.waitFor {
            RemoteControlRepository.getInstance().queryRemoteControlCollectDevices(3, 424242L, 424243L).any { it.content == "2.75" }
        })
    }
}
