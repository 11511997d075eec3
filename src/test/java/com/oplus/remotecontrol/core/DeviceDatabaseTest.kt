/*
 * Tests the Room device database in two ways. The first test goes through the repository singleton
 * for inserts, updates, deletes and privacy records. The second builds a database on a hand-made
 * version 1 file to check the 1-to-2 migration. Repository flows are read once with first() inside
 * runBlocking, so each assert sees a snapshot at that moment. The two tests use different file
 * names, so the migration never touches the default database.
 */
package com.oplus.remotecontrol.core

import android.database.sqlite.SQLiteDatabase
import android.provider.Settings
import androidx.room.Room
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlRecordPrivacyInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceDatabase
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device database (Room, remotecontrol_db v2) through RemoteControlRepository. */
@RunWith(RobolectricTestRunner::class)
class DeviceDatabaseTest {

    /**
     * Builds one device row with two properties keyed by the same id. Name, remote id and code are
     * derived from the id so rows stay distinct, and state defaults to 0.
     */
    private fun device(id: String, type: Int, state: Int = 0) = RemoteControlDeviceInfoWithProperty(
        DbRemoteControlDeviceInfo(id, "PC $id", null, state, type, "remote-$id", 0, "code-$id", null),
        listOf(DeviceProperty("desktop_connect_state", "0", id), DeviceProperty("os_version", "14.1", id))
    )

    @Test
    fun repositoryStoresDevicesWithPropertiesAndPrivacyRecords() = runBlocking {
        val app = TestSupport.app()
        val repo = RemoteControlRepository.getInstance(app)
        val db = RemoteControlDeviceDatabase.getInstance(app)
        assertEquals("remotecontrol_db", RemoteControlDeviceDatabase.DATABASE_NAME)
        // Opening readableDatabase makes Room create or migrate the file, so this reads the schema
        // version actually on disk.
        assertEquals(2, db.openHelper.readableDatabase.version)

        // Windows (6) and MacBook (11) are kept, type 3 is dropped with its properties.
        repo.insertRemoteControlDeviceInfoWithProperties(
            listOf(device("db-win", 6), device("db-mac", 11), device("db-phone", 3))
        )
        // associateBy keys the snapshot by device id, so the lookups below do not depend on the
        // order the query returns rows.
        val all = repo.getAllRemoteControlDeviceInfoWithProperty().first().associateBy { it.dbRemoteControlDeviceInfo.deviceId }
        assertTrue(all.containsKey("db-win") && all.containsKey("db-mac"))
        assertNull(all["db-phone"])
        // Both properties built by device() were stored with the kept row, so its relation lists
        // 2.
        assertEquals(2, all["db-win"]!!.properties!!.size)
        // Storing a kept device also sets the secure has-device flag to 1.
        assertEquals(1, Settings.Secure.getInt(app.contentResolver, "settings_opsynergy_has_device", 0))
        // Only the type 11 device appears in the Mac query and the type 6 one does not, so the
        // query filters on device type.
        assertTrue(repo.getAllMacRemoteControlDevices().first().any { it.dbRemoteControlDeviceInfo.deviceId == "db-mac" })
        assertTrue(repo.getAllMacRemoteControlDevices().first().none { it.dbRemoteControlDeviceInfo.deviceId == "db-win" })

        // Update of a device and its property, then the state alone.
        val changed = device("db-win", 6, state = 2).let {
            it.copy(properties = listOf(DeviceProperty("desktop_connect_state", "2", "db-win"), it.properties!![1]))
        }
        repo.updateRemoteControlDeviceWithProperties(listOf(changed))
        // The id lookup returns the type 6 device here; single() fails if the id matched no row or
        // several rows.
        var win = repo.getMacDeviceById(listOf("db-win")).first().single()
        assertEquals(2, win.dbRemoteControlDeviceInfo.deviceState)
        assertEquals("2", win.properties!!.first { it.propertyId == "desktop_connect_state" }.value)
        // Only the state column changes. It is read back through the id query whose rows expose
        // deviceState directly.
        repo.updateDeviceState("db-win", 1)
        assertEquals(1, repo.getRemoteControlDeviceByIdWithProperties(listOf("db-win")).first().single().deviceState)

        // Delete with properties, and by id.
        repo.deleteDevice(listOf(win))
        repo.deleteDeviceFromId(listOf("db-mac"))
        val left = repo.getAllRemoteControlDevices().first().map { it.deviceId }
        assertTrue("db-win" !in left && "db-mac" !in left)
        win = RemoteControlDeviceInfoWithProperty(win.dbRemoteControlDeviceInfo, null)
        // Once the row is gone the query returns an empty list, not null and not a row without
        // properties.
        assertTrue(repo.getMacDeviceById(listOf("db-win")).first().isEmpty())

        // Privacy records: by type, in the half-open range [start, end).
        repo.insertRemoteControlCollectDevices(DbRemoteControlRecordPrivacyInfo(type = 3, content = "1080", timestamp = 1000))
        repo.insertRemoteControlCollectDevices(DbRemoteControlRecordPrivacyInfo(type = 3, content = "2400", timestamp = 2000))
        // The type 9 record at 1500 falls inside both time ranges below, so only the type filter
        // keeps it out of the type 3 results.
        repo.insertRemoteControlCollectDevices(DbRemoteControlRecordPrivacyInfo(type = 9, content = "brand", timestamp = 1500))
        // Of the stamps 1000 and 2000, the range 1000 to 2000 keeps only 1000. Widening it to 0 to
        // 3000 returns both, the 1000 record first.
        assertEquals(listOf("1080"), repo.queryRemoteControlCollectDevices(3, 1000, 2000).map { it.content })
        assertEquals(listOf("1080", "2400"), repo.queryRemoteControlCollectDevices(3, 0, 3000).map { it.content })
    }

    @Test
    fun migrationFromVersion1KeepsDevicesAndAddsPrivacyTable() = runBlocking {
        val app = TestSupport.app()
        // A file name of its own keeps this database apart from the singleton the first test
        // opened.
        val name = "remotecontrol_db_v1_test"
        // A version 1 database: devices and properties, no collect_privacy yet.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use { v1 ->
            v1.execSQL("CREATE TABLE `remotecontrol_device` (`device_id` TEXT NOT NULL, `name` TEXT, `icon` TEXT, `deviceState` INTEGER NOT NULL, `device_type` INTEGER NOT NULL, `remoteDeviceId` TEXT, `sameAccount` INTEGER NOT NULL, `deviceCode` TEXT, `devicePassword` TEXT, PRIMARY KEY(`device_id`))")
            v1.execSQL("CREATE TABLE `device_property` (`property_id` TEXT NOT NULL, `property_value` TEXT NOT NULL, `device_id` TEXT NOT NULL, PRIMARY KEY(`property_id`, `device_id`))")
            v1.execSQL("INSERT INTO remotecontrol_device VALUES ('old-pc', 'Old PC', NULL, 0, 6, 'r', 0, 'c', NULL)")
            v1.execSQL("INSERT INTO device_property VALUES ('os_version', '10', 'old-pc')")
            // The user version of 1 is what makes Room run MIGRATION_1_2 on open; closing the file
            // with use lets Room open it next.
            v1.version = 1
        }
        // No destructive fallback here: a failing migration would throw.
        val db = Room.databaseBuilder(app, RemoteControlDeviceDatabase::class.java, name)
            .addMigrations(RemoteControlDeviceDatabase.MIGRATION_1_2)
            .allowMainThreadQueries()
            .build()
        val dao = db.remoteControlDao()
        // Room opens the file on the first query, so this is where the migration runs; the old
        // device and its single property must survive it.
        val old = dao.getRemoteControlDeviceInfoWithProperty().first().single()
        assertEquals("old-pc", old.dbRemoteControlDeviceInfo.deviceId)
        assertEquals("10", old.properties!!.single().value)
        // The insert only succeeds if the migration created the privacy table, which the version 1
        // schema lacked.
        dao.insertRemoteControlPrivacyInformation(DbRemoteControlRecordPrivacyInfo(type = 1, content = "10.0.0.2", timestamp = 5))
        assertEquals(1, dao.getRemoteControlPrivacyInformation(1, 0, 10).size)
        assertEquals(2, db.openHelper.readableDatabase.version)
        // Closing releases the file so it is not left open for other tests.
        db.close()
    }
}
