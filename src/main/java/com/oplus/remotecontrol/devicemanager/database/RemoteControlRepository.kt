/*
 * Wraps the DAO as a process-wide singleton that callers use to store, update, delete and watch
 * device rows, their property rows and privacy records. The batch methods split a list of
 * device-with-properties objects into a device list and a flattened property list. They then write
 * both lists inside one Room transaction on the shared database, so a failure rolls back both
 * tables. Read methods hand back the DAO's Flow objects, while the privacy record calls are plain
 * blocking calls.
 */
package com.oplus.remotecontrol.devicemanager.database

import android.content.Context
import android.provider.Settings
import androidx.room.Transaction
import androidx.room.withTransaction
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import kotlinx.coroutines.flow.Flow

/**
 * getInstance passes only the context, so the DAO is always the one from the shared database built
 * with the application context.
 */
class RemoteControlRepository private constructor(
    context: Context,
    private val remoteControlDao: RemoteControlDao =
        RemoteControlDeviceDatabase.getInstance(BaseApplication.getAppContext())
            .remoteControlDao()
) {

    companion object {
        const val TAG = "RemoteControlRepository"

        @Volatile
        private var instance: RemoteControlRepository? = null

        /**
         * This uses the same double-checked locking as the database holder. The first caller
         * creates the repository, and later calls return that same object whatever context they
         * pass.
         */
        fun getInstance(context: Context = BaseApplication.getAppContext()): RemoteControlRepository {
            return instance ?: synchronized(this) {
                LogUtils.d(TAG, "getInstance")
                instance ?: RemoteControlRepository(context).also {
                    instance = it
                }
            }
        }
    }

    suspend fun insertRemoteControlDevice(deviceList: List<DbRemoteControlDeviceInfo>) {
        remoteControlDao.insertRemoteControlDevice(deviceList)
    }

    suspend fun updateRemoteControlDevice(deviceList: List<DbRemoteControlDeviceInfo>) {
        remoteControlDao.updateRemoteControlDevice(deviceList)
    }

    @Transaction
    suspend fun insertRemoteControlDeviceInfoWithProperties(deviceList: List<RemoteControlDeviceInfoWithProperty>) {
        val deviceInfoList = mutableListOf<DbRemoteControlDeviceInfo>()
        val propertyList = mutableListOf<DeviceProperty>()
        // Only devices whose type is 12, 11 or 6 are kept, and only those devices' properties come
        // with them. For example, a list with types [6, 3] writes one device row and only the
        // first device's properties.
        deviceList.forEach { deviceInfo ->
            if (deviceInfo.dbRemoteControlDeviceInfo.deviceType == 12
                || deviceInfo.dbRemoteControlDeviceInfo.deviceType == 11
                || deviceInfo.dbRemoteControlDeviceInfo.deviceType == 6
            ) {
                deviceInfoList.add(deviceInfo.dbRemoteControlDeviceInfo)
                deviceInfo.properties?.let { propertyList.addAll(it) }
            }
        }
        LogUtils.d(TAG, "insertRemoteControlDeviceInfoWithProperties deviceInfo ->$deviceInfoList")
        // Device rows are inserted before property rows within one transaction, so if either
        // insert throws, neither set of rows is written.
        RemoteControlDeviceDatabase.getInstance(BaseApplication.getAppContext()).withTransaction {
            remoteControlDao.insertRemoteControlDevice(deviceInfoList)
            LogUtils.d(TAG, "insertRemoteControlDeviceInfoWithProperties properties ->$propertyList")
            remoteControlDao.insertDeviceProperties(propertyList)
        }
        // Set flag that devices have been stored
        Settings.Secure.putInt(
            BaseApplication.getAppContext().contentResolver,
            "settings_opsynergy_has_device",
            1
        )
    }

    @Transaction
    suspend fun updateRemoteControlDeviceWithProperties(deviceList: List<RemoteControlDeviceInfoWithProperty>) {
        val deviceInfoList = mutableListOf<DbRemoteControlDeviceInfo>()
        val propertyList = mutableListOf<DeviceProperty>()
        // Unlike the insert, no type filter is applied here: every device and all of its
        // properties are passed to the update.
        deviceList.forEach { deviceInfo ->
            deviceInfoList.add(deviceInfo.dbRemoteControlDeviceInfo)
            deviceInfo.properties?.let { propertyList.addAll(it) }
        }
        LogUtils.d(TAG, "updateRemoteControlDevice ->$deviceInfoList")
        LogUtils.d(TAG, "updateDeviceProperties ->$propertyList")
        RemoteControlDeviceDatabase.getInstance(BaseApplication.getAppContext()).withTransaction {
            remoteControlDao.updateRemoteControlDevice(deviceInfoList)
            remoteControlDao.updateDeviceProperties(propertyList)
        }
    }

    @Transaction
    suspend fun deleteDevice(deviceList: List<RemoteControlDeviceInfoWithProperty>) {
        LogUtils.d(TAG, "deleteDevice")
        val deviceInfoList = mutableListOf<DbRemoteControlDeviceInfo>()
        val propertyList = mutableListOf<DeviceProperty>()
        deviceList.forEach { deviceInfo ->
            deviceInfoList.add(deviceInfo.dbRemoteControlDeviceInfo)
            deviceInfo.properties?.let { propertyList.addAll(it) }
        }
        // Both deletes run in one transaction, so if the property delete fails, the device
        // deletion is rolled back as well.
        RemoteControlDeviceDatabase.getInstance(BaseApplication.getAppContext()).withTransaction {
            remoteControlDao.deleteDevice(deviceInfoList)
            remoteControlDao.deleteDeviceProperties(propertyList)
        }
    }

    @Transaction
    suspend fun deleteDeviceFromId(deviceIds: List<String>) {
        LogUtils.d(TAG, "deleteDeviceFromId")
        // This works from ids alone, so the caller need not load the rows first. Devices and their
        // properties are removed by the same id list in one transaction.
        RemoteControlDeviceDatabase.getInstance(BaseApplication.getAppContext()).withTransaction {
            remoteControlDao.deleteDeviceFromId(deviceIds)
            remoteControlDao.deleteDevicePropertiesFromId(deviceIds)
        }
    }

    /**
     * Returns the DAO's Flow unchanged, with no filtering or mapping done here.
     */
    suspend fun getAllMacRemoteControlDevices(): Flow<List<RemoteControlDeviceInfoWithProperty>> {
        return remoteControlDao.getAllMacRemoteControlDevices()
    }

    suspend fun getAllRemoteControlDevices(): Flow<List<DbRemoteControlDeviceInfo>> {
        return remoteControlDao.getAllRemoteControlDevices()
    }

    suspend fun getMacDeviceById(deviceIdList: List<String>): Flow<List<RemoteControlDeviceInfoWithProperty>> {
        return remoteControlDao.getMacDeviceById(deviceIdList)
    }

    /**
     * Returns plain device rows typed DbRemoteControlDeviceInfo, not the device-with-properties
     * type.
     */
    suspend fun getRemoteControlDeviceByIdWithProperties(
        deviceIdList: List<String>
    ): Flow<List<DbRemoteControlDeviceInfo>> {
        return remoteControlDao.getRemoteControlDeviceByIdWithProperty(deviceIdList)
    }

    suspend fun getAllRemoteControlDeviceInfoWithProperty(): Flow<List<RemoteControlDeviceInfoWithProperty>> {
        return remoteControlDao.getRemoteControlDeviceInfoWithProperty()
    }

    /**
     * Passes the id and state straight to the DAO. No transaction is opened and no check is made
     * here that the id exists.
     */
    suspend fun updateDeviceState(deviceId: String, deviceState: Int) {
        LogUtils.d(TAG, "updateDeviceState")
        remoteControlDao.updateDeviceState(id = deviceId, state = deviceState)
    }

    suspend fun updateSameAccountState(deviceId: String, sameAccountState: Int) {
        LogUtils.d(TAG, "updateSameAccountState")
        remoteControlDao.updateSameAccountState(
            id = deviceId,
            state = sameAccountState
        )
    }

    suspend fun insertDeviceProperties(properties: List<DeviceProperty>) {
        remoteControlDao.insertDeviceProperties(properties)
    }

    suspend fun updateDeviceProperties(properties: List<DeviceProperty>) {
        remoteControlDao.updateDeviceProperties(properties)
    }

    /**
     * This is not a suspend function, so it runs on the calling thread. That also works on the
     * main thread, because the database allows main-thread queries.
     */
    fun insertRemoteControlCollectDevices(dbRemoteControlDeviceInfo: DbRemoteControlRecordPrivacyInfo) {
        remoteControlDao.insertRemoteControlPrivacyInformation(dbRemoteControlDeviceInfo)
    }

    /**
     * This is also blocking. The three arguments go to the DAO in the same order, and its result
     * list is returned as it is.
     */
    fun queryRemoteControlCollectDevices(
        firstType: Int,
        secondType: Long,
        secondTypeTimeStamp: Long
    ): List<DbRemoteControlRecordPrivacyInfo> {
        return remoteControlDao.getRemoteControlPrivacyInformation(
            firstType,
            secondType,
            secondTypeTimeStamp
        )
    }
}
