/*
 * Keeps clients informed about the stored remote devices and works out how to reach one. Changes
 * in the device database reach dbListener once onCreate has registered it. broadcast turns each
 * changed batch into RemoteDeviceInternal items and sends it to every client listener. A refresh
 * job on the IO scope asks the business server for each unconnected device's state. It writes
 * changed values back through the device manager, which in turn fires the database listener.
 * onDestroy unregisters and cancels the running refresh.
 */
package com.oplus.remotecontrol.feature.service.operatescene

import android.os.Bundle
import android.os.RemoteCallbackList
import android.os.RemoteException
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.core.model.constans.ConnectCode
import com.oplus.remotecontrol.core.model.constans.PropertyId
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.baseapimodule.db.LocalDataSource
import com.oplus.remotecontrol.feature.server.BusinessServerManager
import com.oplus.remotecontrol.feature.server.model.DeviceConnectType
import com.oplus.remotecontrol.feature.service.db.getRemoteControlDeviceState
import com.oplus.remotecontrol.feature.service.db.toRemoteDeviceInfoInternal
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteDeviceInternal
import com.oplus.remotecontrol.remotecontrolsdk.callback.IDeviceListChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The stored devices as the service sees them: how each is connected (same account, user or cloud
 * password), their online state refreshed from the server, and the change listeners of clients.
 */
class DeviceStateScene private constructor() {
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later refresh jobs can
     * still launch.
     */
    private val scope = createScope(TAG, SupervisorJob() + Dispatchers.IO)
    /**
     * A getter, so the manager instance is fetched on every use rather than held in a field.
     */
    private val deviceManager get() = RemoteControlDeviceManager.getInstance()
    /**
     * Client callbacks across processes; RemoteCallbackList drops a client whose process dies.
     */
    private val listeners = RemoteCallbackList<IDeviceListChangeListener>()

    /**
     * Written and read from different threads; holds the latest launched refresh, and stays null
     * until the first one.
     */
    @Volatile
    private var refreshJob: Job? = null

    /**
     * Each event forwards only the changed devices (deviceList), never newTotalList.
     */
    private val dbListener = object : RemoteControlDeviceManager.IDeviceChangeListener {
        override fun onDeviceInfoAdd(deviceList: List<RemoteControlDeviceInfoWithProperty>, newTotalList: List<RemoteControlDeviceInfoWithProperty>) =
            broadcast(deviceList) { onDeviceAdd(it) }

        override fun onDeviceInfoRemove(deviceList: List<RemoteControlDeviceInfoWithProperty>, newTotalList: List<RemoteControlDeviceInfoWithProperty>) =
            broadcast(deviceList) { onDeviceRemove(it) }

        override fun onDeviceInfoUpdate(deviceList: List<RemoteControlDeviceInfoWithProperty>, newTotalList: List<RemoteControlDeviceInfoWithProperty>) =
            broadcast(deviceList) { onDeviceUpdate(it) }
    }

    /**
     * Must run before any database change can be forwarded to clients.
     */
    fun onCreate() {
        deviceManager.registerDeviceChangeListener(dbListener)
    }

    /**
     * Cancelling the refresh stops further server queries; client listeners stay registered in
     * listeners.
     */
    fun onDestroy() {
        deviceManager.unRegisterDeviceChangeListener(dbListener)
        refreshJob?.cancel()
    }

    /**
     * How the stored device [deviceId] is reached: same account, or by its code with the password
     * the user stored (update_psw) or else the cloud password stored with the device.
     */
    fun getConnectType(deviceId: String): DeviceConnectType = runBlocking {
        // runBlocking blocks the calling thread until both database reads finish. An unknown
        // device gives a default DeviceConnectType().
        val device = LocalDataSource.getInstance().queryDeviceWithProperty(deviceId)?.dbRemoteControlDeviceInfo
            ?: return@runBlocking DeviceConnectType()
        // A null code becomes an empty string, which is still used as the key of the property
        // lookup below.
        val code = device.deviceCode ?: ""
        val userPsw = LocalDataSource.getInstance().queryPropertyValue(code, PropertyId.USER_NAME)
        // Password order: the stored property, else devicePassword, else empty. isUserPsw is true
        // only when the property was found, and isSameAccount only when sameAccount is 1.
        DeviceConnectType(
            remoteDeviceId = device.remoteDeviceId ?: "",
            deviceCode = code,
            password = userPsw ?: device.devicePassword ?: "",
            isUserPsw = userPsw != null,
            isSameAccount = device.sameAccount == 1,
            connectDeviceType = device.deviceType
        )
    }

    /**
     * Blocks until the device flow emits once and returns that snapshot; later updates are not
     * seen.
     */
    fun getDeviceList(): List<RemoteControlDeviceInfoWithProperty> =
        runBlocking { deviceManager.getAllRemoteControlDeviceInfoWithProperty().first() }

    /**
     * Starts one round only when no refresh is running. The answer is code 0 in both cases, so the
     * caller can't tell a new round from one already in progress.
     */
    fun refreshBusinessDevice(args: String, extra: Bundle?): Bundle {
        if (!isRefreshJobStateActive()) {
            createQueryThenRefreshJob(1)
        }
        return IpcBaseResponseHelper.buildIpcResBundle(0)
    }

    fun stopRefreshBusinessDevice(args: String, extra: Bundle?): Bundle {
        // Cancelling a null or finished job does nothing; the answer is code 0 either way.
        refreshJob?.cancel()
        return IpcBaseResponseHelper.buildIpcResBundle(0)
    }

    /**
     * False when no job was ever started, and when the last one completed or was cancelled.
     */
    fun isRefreshJobStateActive(): Boolean = refreshJob?.isActive == true

    /** Asks the server for the state of every stored device, [rounds] times [REFRESH_PERIOD_MS] apart. */
    fun createQueryThenRefreshJob(rounds: Int) {
        // The new job replaces refreshJob. Example: rounds 3 queries at about 0 s, 5 s and 10 s;
        // rounds 0 launches a job that ends at once.
        refreshJob = scope.launch {
            repeat(rounds) { round ->
                if (round > 0) delay(REFRESH_PERIOD_MS)
                refreshDeviceStates()
            }
        }
    }

    /**
     * Iterates the first emitted device list, so a device added during a round waits for the next
     * one.
     */
    private suspend fun refreshDeviceStates() {
        for (device in deviceManager.getAllRemoteControlDevices().first()) {
            // a connected device keeps its state: its channels report it
            val remoteId = device.remoteDeviceId
            // A device without a remote id can't be asked about and is skipped as well.
            if (device.deviceState == DEVICE_CONNECTED || remoteId.isNullOrEmpty()) continue
            val result = BusinessServerManager.getInstance().getDeviceStatus(remoteId)
            // No data with code NO_NETWORD leaves the stored state alone; no data with any other
            // code counts as state 0. Example: stored state 1 and a failure with another code
            // writes 0.
            val state = result.data?.let { getRemoteControlDeviceState(it) }
                ?: if (result.code == ConnectCode.NO_NETWORD) continue else 0
            // Writes only on change, so a round does not fire an update event for every device.
            if (state != device.deviceState) {
                LogUtils.d(TAG, "device ${device.deviceId} state $state")
                deviceManager.updateDeviceState(device.deviceId, state)
            }
        }
    }

    fun registerDeviceChangeListener(listener: IDeviceListChangeListener?) {
        // A null listener is ignored.
        listener?.let { listeners.register(it) }
    }

    fun unRegisterDeviceChangeListener(listener: IDeviceListChangeListener?) {
        listener?.let { listeners.unregister(it) }
    }

    /**
     * Converts the batch once and runs call on every registered listener with that same list.
     */
    private fun broadcast(devices: List<RemoteControlDeviceInfoWithProperty>, call: IDeviceListChangeListener.(List<RemoteDeviceInternal>) -> Unit) {
        val list = devices.toRemoteDeviceInfoInternal()
        // RemoteCallbackList allows only one broadcast at a time, so concurrent database events
        // wait here.
        synchronized(listeners) {
            val count = listeners.beginBroadcast()
            try {
                for (i in 0 until count) {
                    try {
                        // A RemoteException from one client is logged, and the loop goes on to the
                        // others.
                        listeners.getBroadcastItem(i).call(list)
                    } catch (e: RemoteException) {
                        LogUtils.w(TAG, "listener gone: $e")
                    }
                }
            } finally {
                // finishBroadcast must follow every beginBroadcast, even when a call throws
                // something other than RemoteException.
                listeners.finishBroadcast()
            }
        }
    }

    companion object {
        private const val TAG = "DeviceStateScene"
        /**
         * Value of deviceState that the refresh treats as connected and leaves alone.
         */
        private const val DEVICE_CONNECTED = 2
        private const val REFRESH_PERIOD_MS = 5000L

        /**
         * lazy's default synchronized mode builds one instance even when threads race for it.
         */
        private val INSTANCE by lazy { DeviceStateScene() }

        @JvmStatic
        fun getInstance(): DeviceStateScene = INSTANCE
    }
}
