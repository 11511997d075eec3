/*
 * Turns a provider call's method name into one of three kinds of work. It reads the device table
 * into a bundle, writes devices passed in the extras and then notifies an export URI, or forwards
 * a request to the core service through IpcManager under a query or connect process tag. Connect
 * picks its request from how DeviceStateScene says the device was added, while disconnect and
 * cancel pass the id on as given. Database work blocks the calling thread through runBlocking.
 */
package com.oplus.remotecontrol.datasync.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.model.data.AnonymousVerifyInfo
import com.oplus.remotecontrol.devicemanager.constants.Constants.EXPORT_URI
import com.oplus.remotecontrol.devicemanager.constants.Constants.EXPORT_URI_DELETE
import com.oplus.remotecontrol.devicemanager.constants.Constants.EXPORT_URI_UPDATE
import com.oplus.remotecontrol.devicemanager.data.RemoteDevice
import com.oplus.remotecontrol.devicemanager.data.toRemoteControlDevice
import com.oplus.remotecontrol.devicemanager.data.toRemoteDeviceInfo
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.devicemanager.util.RemoteControlDeviceManager
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.service.ipc.IpcRequestConst
import com.oplus.remotecontrol.feature.service.operatescene.DeviceStateScene
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Answers SyncContentProvider.call for system apps: the stored devices (bundle key
 * [KEY_DEVICE_LIST], a list of RemoteDevice) and, through the core service, connect, disconnect
 * and the desktop screen. [arg] is the device id for connect and disconnect.
 */
class MethodDispatcher(private val context: Context) {
    /**
     * Both are fetched through getInstance on each use instead of being held in fields.
     */
    private val deviceManager get() = RemoteControlDeviceManager.getInstance()
    private val ipc get() = IpcManager.getInstance()

    /**
     * Returns null for an unknown method and for a connect or device change with missing input;
     * every other branch returns a bundle.
     */
    fun dispatch(method: String, arg: String?, extras: Bundle?): Bundle? {
        LogUtils.d(TAG, "dispatch $method")
        return when (method) {
            // Returns the stored list and also asks the service to refresh devices, ignoring that
            // reply; the ONCE variant only reads.
            Constants.QUERY_RC_DEVICE -> queryDevices().also { query(IpcRequestConst.METHOD_QUERY_REFRESH_DEVICES) }
            Constants.QUERY_RC_DEVICE_ONCE -> queryDevices()
            Constants.STOP_QUERY_RC_DEVICE -> query(IpcRequestConst.METHOD_QUERY_STOP_REFRESH)
            Constants.UPDATE_RC_DEVICE -> changeDevices(extras, EXPORT_URI_UPDATE) { deviceManager.updateRemoteControlDeviceWithProperties(it) }
            Constants.DELETE_RC_DEVICE -> changeDevices(extras, EXPORT_URI_DELETE) { deviceManager.deleteDevice(it) }
            Constants.START_REMOTE_DESK -> connectRequest(IpcRequestConst.METHOD_JUMP_REMOTE_CONTROL_ACTIVITY, "", null)
            // The bare connect and disconnect names behave as their ALL variants.
            Constants.CONNECT_RC_DEVICE, Constants.CONNECT_RC_DEVICE_ALL -> connect(arg, IpcRequestConst.METHOD_CONNECT_TYPE_ALL)
            Constants.CONNECT_RC_DEVICE_DESKTOP -> connect(arg, IpcRequestConst.METHOD_CONNECT_TYPE_DESKTOP)
            Constants.CONNECT_RC_DEVICE_FILE -> connect(arg, IpcRequestConst.METHOD_CONNECT_TYPE_FILE)
            Constants.DISCONNECT_RC_DEVICE, Constants.DISCONNECT_RC_DEVICE_ALL -> disconnect(arg, IpcRequestConst.METHOD_CONNECT_TYPE_ALL)
            Constants.DISCONNECT_RC_DEVICE_DESKTOP -> disconnect(arg, IpcRequestConst.METHOD_CONNECT_TYPE_DESKTOP)
            Constants.DISCONNECT_RC_DEVICE_FILE -> disconnect(arg, IpcRequestConst.METHOD_CONNECT_TYPE_FILE)
            Constants.CANCEL_CONNECT -> connectRequest(IpcRequestConst.METHOD_CANCEL_CONNECT, arg ?: "", null)
            else -> null
        }
    }

    private fun queryDevices(): Bundle = Bundle().apply {
        // first() takes the Flow's current list and stops collecting, so the calling thread waits
        // for one read only.
        val devices = runBlocking { deviceManager.getAllRemoteControlDeviceInfoWithProperty().first() }
        putParcelableArrayList(KEY_DEVICE_LIST, ArrayList(devices.toRemoteDeviceInfo()))
    }

    private fun changeDevices(extras: Bundle?, path: String, change: suspend (List<RemoteControlDeviceInfoWithProperty>) -> Unit): Bundle? {
        // Setting the class loader first lets the RemoteDevice parcelables be rebuilt when the
        // list is read.
        extras?.classLoader = RemoteDevice::class.java.classLoader
        // Missing extras or a missing list returns null and writes nothing.
        val devices = extras?.getParcelableArrayList(KEY_DEVICE_LIST, RemoteDevice::class.java) ?: return null
        runBlocking { change(devices.toRemoteControlDevice()) }
        // Observers hear of the change only after the write has finished, at EXPORT_URI plus the
        // update or delete path.
        context.contentResolver.notifyChange(Uri.parse(EXPORT_URI + path), null)
        return Bundle()
    }

    private fun query(method: String): Bundle =
        ipc.remoteRequest(IpcRequestConst.PROCESS_TAG_QUERY, method, "", null)

    private fun connectRequest(method: String, args: String, bundle: Bundle?): Bundle =
        ipc.remoteRequest(IpcRequestConst.PROCESS_TAG_CONNECT, method, args, bundle)

    /** Connects the stored device [deviceId] the way it was added: same account, user or cloud password. */
    private fun connect(deviceId: String?, type: String): Bundle? {
        // A null id returns null without contacting the service.
        deviceId ?: return null
        // Each request name is its base plus the connect type, e.g. METHOD_CONNECT_WITH_CLOUD_PSW
        // + METHOD_CONNECT_TYPE_FILE. A same-account device is addressed by its remote device id,
        // not the stored id. A user-password device also sends the verify info, and any other
        // device falls to the cloud-password request.
        val connectType = DeviceStateScene.getInstance().getConnectType(deviceId)
        return when {
            connectType.isSameAccount ->
                connectRequest(IpcRequestConst.METHOD_CONNECT_WITH_SAME_ACCOUNT + type, connectType.remoteDeviceId, null)
            connectType.getIsUserPsw() -> connectRequest(IpcRequestConst.METHOD_CONNECT_WITH_USER_PSW + type, deviceId, Bundle().apply {
                // If Gson cannot write the info, toJson gives null and the bundle holds null under
                // this key.
                putString(KEY_ANONYMOUS, AnonymousVerifyInfo(connectType.deviceCode, connectType.password, connectType.remoteDeviceId).toJson())
            })
            else -> connectRequest(IpcRequestConst.METHOD_CONNECT_WITH_CLOUD_PSW + type, deviceId, null)
        }
    }

    /**
     * A null id is sent as an empty string instead of returning null.
     */
    private fun disconnect(deviceId: String?, type: String): Bundle =
        connectRequest(IpcRequestConst.METHOD_DISCONNECT_SUNLOGIN + type, deviceId ?: "", null)

    companion object {
        private const val TAG = "MethodDispatcher"
        // Public, because queryDevices writes the list and changeDevices reads it under this same
        // key.
        const val KEY_DEVICE_LIST = "rc_device_list"
        private const val KEY_ANONYMOUS = "anonymous_device"
    }
}
