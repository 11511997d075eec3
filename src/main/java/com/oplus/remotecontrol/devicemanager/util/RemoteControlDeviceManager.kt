package com.oplus.remotecontrol.devicemanager.util

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.devicemanager.database.DbRemoteControlDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.database.RemoteControlRepository
import com.oplus.remotecontrol.devicemanager.device.DeviceChangedType
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The device facade that the settings screens, the desktop and the service use: the stored
 * remote-control devices (with their properties) as Flows of the device database, writes through
 * [RemoteControlRepository], and change listeners.
 *
 * While at least one [IDeviceChangeListener] is registered, the manager watches the device table:
 * each time its content changes it compares the new list with the last one by device id and tells
 * every listener which devices were added, removed or changed, together with the new whole list.
 * The list that is there when watching starts is the baseline and is not reported. Listeners are
 * called on a background thread.
 */
class RemoteControlDeviceManager private constructor(
    private val repositoryProvider: () -> RemoteControlRepository
) {

    /**
     * Told about changes of the stored devices. [deviceList] holds the devices of this change,
     * [newTotalList] all stored devices after it.
     */
    interface IDeviceChangeListener {
        fun onDeviceInfoAdd(
            deviceList: List<RemoteControlDeviceInfoWithProperty>,
            newTotalList: List<RemoteControlDeviceInfoWithProperty>
        )

        fun onDeviceInfoRemove(
            deviceList: List<RemoteControlDeviceInfoWithProperty>,
            newTotalList: List<RemoteControlDeviceInfoWithProperty>
        )

        fun onDeviceInfoUpdate(
            deviceList: List<RemoteControlDeviceInfoWithProperty>,
            newTotalList: List<RemoteControlDeviceInfoWithProperty>
        )
    }

    private val repository: RemoteControlRepository get() = repositoryProvider()

    private val listeners = CopyOnWriteArrayList<IDeviceChangeListener>()

    private val scope = CommonUtils.createScope(TAG, SupervisorJob() + Dispatchers.IO)

    private val lock = Any()

    private var watchJob: Job? = null

    /** The last list seen by the watcher, by device id; null until the first emission. */
    @Volatile
    private var lastDevices: Map<String, RemoteControlDeviceInfoWithProperty>? = null

    suspend fun getAllRemoteControlDeviceInfoWithProperty(): Flow<List<RemoteControlDeviceInfoWithProperty>> =
        repository.getAllRemoteControlDeviceInfoWithProperty()

    suspend fun getAllRemoteControlDevices(): Flow<List<DbRemoteControlDeviceInfo>> =
        repository.getAllRemoteControlDevices()

    suspend fun getAllMacRemoteControlDevices(): Flow<List<RemoteControlDeviceInfoWithProperty>> =
        repository.getAllMacRemoteControlDevices()

    suspend fun insertRemoteControlDeviceInfoWithProperties(deviceList: List<RemoteControlDeviceInfoWithProperty>) =
        repository.insertRemoteControlDeviceInfoWithProperties(deviceList)

    suspend fun updateRemoteControlDeviceWithProperties(deviceList: List<RemoteControlDeviceInfoWithProperty>) =
        repository.updateRemoteControlDeviceWithProperties(deviceList)

    suspend fun deleteDevice(deviceList: List<RemoteControlDeviceInfoWithProperty>) =
        repository.deleteDevice(deviceList)

    suspend fun deleteDeviceFromId(deviceIds: List<String>) =
        repository.deleteDeviceFromId(deviceIds)

    suspend fun updateDeviceState(deviceId: String, deviceState: Int) =
        repository.updateDeviceState(deviceId, deviceState)

    /** Adds [listener] (once) and starts watching the devices if it is the first. */
    fun registerDeviceChangeListener(listener: IDeviceChangeListener?) {
        listener ?: return
        if (listeners.addIfAbsent(listener)) {
            LogUtils.d(TAG, "registerDeviceChangeListener size=${listeners.size}")
            startWatching()
        }
    }

    /** Removes [listener]; watching stops with the last one. */
    fun unRegisterDeviceChangeListener(listener: IDeviceChangeListener?) {
        listener ?: return
        if (listeners.remove(listener)) {
            LogUtils.d(TAG, "unRegisterDeviceChangeListener size=${listeners.size}")
            if (listeners.isEmpty()) stopWatching()
        }
    }

    private fun startWatching() = synchronized(lock) {
        if (watchJob?.isActive == true) return
        lastDevices = null
        watchJob = scope.launch {
            try {
                repository.getAllRemoteControlDeviceInfoWithProperty().collect { onDevices(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtils.e(TAG, "watching devices failed: $e")
            }
        }
    }

    private fun stopWatching() = synchronized(lock) {
        if (listeners.isNotEmpty()) return
        watchJob?.cancel()
        watchJob = null
        lastDevices = null
    }

    private fun onDevices(newList: List<RemoteControlDeviceInfoWithProperty>) {
        val newById = LinkedHashMap<String, RemoteControlDeviceInfoWithProperty>()
        newList.forEach { newById[it.dbRemoteControlDeviceInfo.deviceId] = it }
        val old = lastDevices
        lastDevices = newById
        if (old == null) return
        val added = newList.filter { it.dbRemoteControlDeviceInfo.deviceId !in old }
        val removed = old.values.filter { it.dbRemoteControlDeviceInfo.deviceId !in newById }
        val updated = newList.filter { device ->
            old[device.dbRemoteControlDeviceInfo.deviceId]?.let { it != device } ?: false
        }
        if (added.isNotEmpty()) notify(DeviceChangedType.DEVICE_ADD, added, newList)
        if (removed.isNotEmpty()) notify(DeviceChangedType.DEVICE_REMOVE, removed, newList)
        if (updated.isNotEmpty()) notify(DeviceChangedType.DEVICE_UPDATE, updated, newList)
    }

    private fun notify(
        type: DeviceChangedType,
        changed: List<RemoteControlDeviceInfoWithProperty>,
        total: List<RemoteControlDeviceInfoWithProperty>
    ) {
        LogUtils.d(TAG, "devices changed: $type ${changed.map { it.dbRemoteControlDeviceInfo.deviceId }}")
        listeners.forEach { listener ->
            try {
                when (type) {
                    DeviceChangedType.DEVICE_ADD -> listener.onDeviceInfoAdd(changed, total)
                    DeviceChangedType.DEVICE_REMOVE -> listener.onDeviceInfoRemove(changed, total)
                    else -> listener.onDeviceInfoUpdate(changed, total)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "listener failed: $e")
            }
        }
    }

    companion object {
        private const val TAG = "RemoteControlDeviceManager"

        @Volatile
        private var instance: RemoteControlDeviceManager? = null

        @JvmStatic
        fun getInstance(): RemoteControlDeviceManager =
            instance ?: synchronized(this) {
                instance ?: RemoteControlDeviceManager { RemoteControlRepository.getInstance() }.also { instance = it }
            }
    }
}
