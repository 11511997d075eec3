package com.oplus.remotecontrol.feature.baseapimodule.db

import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceDatabase
import com.oplus.remotecontrol.devicemanager.database.RemoteControlRepository
import kotlinx.coroutines.flow.first

/**
 * The service's access to the device database (devices and their per-channel properties).
 */
class LocalDataSource private constructor() {
    private val repository get() = RemoteControlRepository.getInstance()

    suspend fun insertDevices(devices: List<DbRemoteControlDeviceInfo>) =
        repository.insertRemoteControlDevice(devices)

    suspend fun insertDeviceProperties(properties: List<DeviceProperty>) =
        repository.insertDeviceProperties(properties)

    suspend fun updateDeviceProperties(properties: List<DeviceProperty>) =
        repository.updateDeviceProperties(properties)

    /** The stored device of this id with its properties, null when it is not stored. */
    suspend fun queryDeviceWithProperty(deviceId: String): RemoteControlDeviceInfoWithProperty? =
        repository.getMacDeviceById(listOf(deviceId)).first().firstOrNull()

    /** A property stored under [deviceId] whether or not a device row has that id (update_psw keys by device code). */
    fun queryPropertyValue(deviceId: String, propertyId: String): String? =
        RemoteControlDeviceDatabase.getInstance(BaseApplication.getAppContext()).openHelper.readableDatabase.query(
            "SELECT property_value FROM device_property WHERE device_id = ? AND property_id = ?",
            arrayOf(deviceId, propertyId)
        ).use { if (it.moveToFirst()) it.getString(0) else null }

    companion object {
        private val INSTANCE by lazy { LocalDataSource() }

        @JvmStatic
        fun getInstance(): LocalDataSource = INSTANCE
    }
}
