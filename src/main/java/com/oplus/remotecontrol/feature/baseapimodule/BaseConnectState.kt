/*
 * Keeps one integer connection state per instance for the current remote device, saves changes to
 * the local database as a device property keyed by propertyId, and passes values on to registered
 * listeners. setConnectState changes the in-memory value and, only on a real change, calls
 * updateDeviceState2Db. That method reads the stored device and its properties, then inserts or
 * updates rows on an IO scope. The database write uses whatever device setRemoteDevice last
 * stored, so a state set before any device is known is never saved. setDeviceStateChange notifies
 * listeners on its own and does not touch the stored state.
 */
package com.oplus.remotecontrol.feature.baseapimodule

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.feature.baseapimodule.callback.IDeviceSessionConnectStateListener
import com.oplus.remotecontrol.feature.baseapimodule.db.LocalDataSource
import com.oplus.remotecontrol.feature.baseapimodule.db.toDbRemoteControlDeviceInfoList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class BaseConnectState(private val propertyId: String) {
    /**
     * SupervisorJob keeps one failed database write from cancelling the scope and the writes
     * launched after it.
     */
    val ioScope = CommonUtils.createScope(propertyId, SupervisorJob() + Dispatchers.IO)
    private val tag = propertyId
    /**
     * Starts at 0, which isDesktopDisconnect treats as disconnected.
     */
    private var mConnectState: Int = 0
    /**
     * Iteration works on a snapshot, so a listener may unregister itself inside onResult without
     * breaking the loop in setDeviceStateChange.
     */
    private val mDeviceStateChangeListeners: MutableList<IDeviceSessionConnectStateListener> =
        CopyOnWriteArrayList()
    var isP2PConnected = false
    private var mDevice: RemoteDeviceInfo? = null
    /**
     * The lock is held across the whole query-then-write sequence, so two calls cannot both find
     * no row and both insert.
     */
    private val writeMutex = Mutex()

    /**
     * The state is stored as its decimal string, for example 2 becomes "2", on the row for this
     * propertyId and device.
     */
    private suspend fun insertDeviceState(state: Int, deviceId: String) {
        LocalDataSource.getInstance().insertDeviceProperties(
            listOf(
                DeviceProperty(
                    propertyId,
                    state.toString(),
                    deviceId
                )
            )
        )
    }

    /**
     * Same row shape as insertDeviceState, but it changes an existing property row instead of
     * adding one.
     */
    private suspend fun updateDeviceState(state: Int, deviceId: String) {
        LocalDataSource.getInstance().updateDeviceProperties(
            listOf(
                DeviceProperty(
                    propertyId,
                    state.toString(),
                    deviceId
                )
            )
        )
    }

    /**
     * There are three outcomes: an unknown device gets a device row plus a property row; a known
     * device that already has this property gets an update; a known device without it gets a new
     * property row. For example, state 1 for an unknown device stores nothing.
     */
    open fun updateDeviceState2Db(state: Int, device: RemoteDeviceInfo?) {
        // Writes run on Dispatchers.IO one at a time, in the order of the calls.
        ioScope.launch(start = CoroutineStart.UNDISPATCHED) {
            writeMutex.withLock {
            LogUtils.d(tag, "updateDeviceState2Db state $state   =  $device")
            // A null device or a device with no oafDeviceId ends the write without touching the
            // database.
            val device = device ?: return@launch
            val deviceId = device.oafDeviceId ?: return@launch
            val deviceWithProperties =
                LocalDataSource.getInstance().queryDeviceWithProperty(deviceId) ?: run {
                    // Unknown devices are only stored once they reach state 2
                    if (state != 2) {
                        return@launch
                    }
                    if (!DeviceUtil.isAllowedDeviceId(deviceId)) {
                        return@launch
                    }
                    // The device row and the property row are both built from the passed
                    // device.
                    val list = device.let {
                        listOf(it).toDbRemoteControlDeviceInfoList()
                    }
                    LocalDataSource.getInstance().insertDevices(list)
                    insertDeviceState(state, deviceId)
                    return@launch
                }
            // This checks for a property row with this instance's propertyId; rows for other
            // propertyIds on the same device do not count.
            deviceWithProperties.properties?.find { it.propertyId == propertyId }
                ?.let {
                    updateDeviceState(state, deviceId)
                    return@launch
                }
            insertDeviceState(state, deviceId)
            }
        }
    }

    fun getConnectState(): Int {
        LogUtils.d(tag, "mConnectState $mConnectState")
        return mConnectState
    }

    /**
     * Setting the same value again neither logs nor writes. A change from 0 to 3 saves 2.
     */
    fun setConnectState(state: Int) {
        if (mConnectState != state) {
            mConnectState = state
            LogUtils.d(tag, "setConnectState state $state   =  $mConnectState")
            // State 3 is stored as 2
            updateDeviceState2Db(
                if (mConnectState == 3) 2 else mConnectState,
                mDevice
            )
        }
    }

    fun isDesktopDisconnect(): Boolean {
        return mConnectState == 0
    }

    fun getRemoteDevice(): RemoteDeviceInfo? {
        return mDevice
    }

    /**
     * A null device is ignored, so the previous device stays in place.
     */
    fun setRemoteDevice(device: RemoteDeviceInfo?) {
        LogUtils.d(tag, "setRemoteDevice $device")
        if (device == null) {
            return
        }
        // The reset runs before mDevice is replaced, so the saved 0 goes to the old device's row.
        if (mDevice?.oafDeviceId != device.oafDeviceId && mConnectState != 0) {
            setConnectState(0)
        }
        mDevice = device
    }

    fun registerConnectStateListener(
        listener: IDeviceSessionConnectStateListener,
        callbackNow: Boolean
    ) {
        // Registering the same listener twice keeps one entry, but callbackNow still delivers the
        // current state each time.
        if (!mDeviceStateChangeListeners.contains(listener)) {
            mDeviceStateChangeListeners.add(listener)
        }
        if (callbackNow) {
            listener.onResult(mConnectState, mDevice)
        }
    }

    fun unRegisterConnectStateListener(listener: IDeviceSessionConnectStateListener) {
        if (mDeviceStateChangeListeners.isNotEmpty()) {
            mDeviceStateChangeListeners.remove(listener)
        }
    }

    /**
     * Every listener receives the given value with the current device, even if it differs from
     * mConnectState.
     */
    fun setDeviceStateChange(connect: Int) {
        for (state in mDeviceStateChangeListeners) {
            state.onResult(connect, mDevice)
        }
    }
}
