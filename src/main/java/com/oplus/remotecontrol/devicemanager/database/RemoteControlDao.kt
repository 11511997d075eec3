/*
 * Declares Room access to the device, property and privacy-record tables. Device and property
 * reads return Flow, which re-emits when the queried tables change, while the privacy lookup runs
 * once and returns a plain list. Deleting devices by id leaves their property rows in place, so
 * deleteDevicePropertiesFromId is needed to clear those.
 */
package com.oplus.remotecontrol.devicemanager.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import kotlinx.coroutines.flow.Flow

@Dao
interface RemoteControlDao {
    /**
     * REPLACE turns an insert for an existing device_id into a delete and reinsert of that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRemoteControlDevice(device: List<DbRemoteControlDeviceInfo>)

    @Update
    fun updateRemoteControlDevice(devices: List<DbRemoteControlDeviceInfo>)

    @Delete
    fun deleteDevice(device: List<DbRemoteControlDeviceInfo>)

    @Query("SELECT * FROM remotecontrol_device WHERE device_id in (:deviceId)")
    fun getRemoteControlDeviceByIdWithProperty(deviceId: List<String>): Flow<List<DbRemoteControlDeviceInfo>>

    @Transaction
    @Query("SELECT * FROM remotecontrol_device")
    fun getRemoteControlDeviceInfoWithProperty(): Flow<List<RemoteControlDeviceInfoWithProperty>>

    @Query("SELECT * FROM remotecontrol_device")
    fun getAllRemoteControlDevices(): Flow<List<DbRemoteControlDeviceInfo>>

    /**
     * Returns only rows whose device_type column equals 11.
     */
    @Transaction
    @Query("SELECT * FROM remotecontrol_device WHERE device_type = 11")
    fun getAllMacRemoteControlDevices(): Flow<List<RemoteControlDeviceInfoWithProperty>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDeviceProperties(deviceProperties: List<DeviceProperty>)

    /**
     * Changes only the deviceState column of the matching row. An unknown id changes nothing.
     */
    @Query("UPDATE remotecontrol_device SET deviceState  = :state WHERE device_id = :id")
    fun updateDeviceState(id: String, state: Int)

    @Delete
    fun deleteDeviceProperties(list: List<DeviceProperty>)

    @Update
    fun updateDeviceProperties(deviceProperties: List<DeviceProperty>)

    @Transaction
    @Query("SELECT * FROM remotecontrol_device WHERE device_id in (:deviceId)")
    fun getMacDeviceById(deviceId: List<String>): Flow<List<RemoteControlDeviceInfoWithProperty>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRemoteControlPrivacyInformation(record: DbRemoteControlRecordPrivacyInfo)

    /**
     * The time range is half-open: startTime is included and endTime excluded, so adjacent windows
     * never count a record twice.
     */
    @Query("SELECT * FROM collect_privacy WHERE " +
            "timestamp >= :startTime AND " +
            "timestamp < :endTime and " +
            "type = :type;")
    fun getRemoteControlPrivacyInformation(type: Int, startTime: Long, endTime: Long): List<DbRemoteControlRecordPrivacyInfo>

    @Query("UPDATE remotecontrol_device SET sameAccount  = :state WHERE device_id = :id")
    fun updateSameAccountState(id: String?, state: Int)

    @Query("DELETE FROM remotecontrol_device WHERE device_id in (:id)")
    fun deleteDeviceFromId(id: List<String>)

    @Query("DELETE FROM device_property WHERE device_id in (:id)")
    fun deleteDevicePropertiesFromId(id: List<String>)
}
