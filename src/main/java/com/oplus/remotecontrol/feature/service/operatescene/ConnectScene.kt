package com.oplus.remotecontrol.feature.service.operatescene

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.bi.RemoteControlBi
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.core.model.constans.ConnectCode
import com.oplus.remotecontrol.core.model.constans.PropertyId
import com.oplus.remotecontrol.core.model.data.AnonymousVerifyInfo
import com.oplus.remotecontrol.core.model.data.BaseResult
import com.oplus.remotecontrol.core.model.data.RemoteDeviceInfo
import com.oplus.remotecontrol.core.model.data.SunLoginSessionInfo
import com.oplus.remotecontrol.feature.baseapimodule.BaseConnectState
import com.oplus.remotecontrol.feature.baseapimodule.callback.IOperateResult
import com.oplus.remotecontrol.feature.datatrans.DataTransManager
import com.oplus.remotecontrol.feature.desktop.utils.DesktopConfig
import com.oplus.remotecontrol.feature.filetransfer.connect.FileTransConnectManager
import com.oplus.remotecontrol.feature.server.BusinessServerManager
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataTransferConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteFileTransferConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.datatransfer.RemoteDataTransferApi
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.filetransfer.RemoteFileTransferApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Connects a PC: the device server verifies the device code and password (or the account) and
 * hands out the engine session, then the engine channels of the connect type are opened — the
 * desktop for "desktop", the data and file channels for "fileTrans", all three for "all". Each
 * channel's state is mirrored into the device database. The result reports code 0 with the device, or 1 with the
 * server's or the engine's error code as the message.
 */
class ConnectScene {
    private val scope = createScope(TAG, SupervisorJob() + Dispatchers.IO)
    private val server get() = BusinessServerManager.getInstance()
    private val desktopApi by lazy { RemoteDesktopApi.getApi() }
    private val dataApi by lazy { RemoteDataTransferApi.getApi() }
    private val fileApi by lazy { RemoteFileTransferApi.api }

    private inner class Channel(propertyId: String, val open: (SunLoginSessionInfo, RemoteDeviceInfo) -> Unit, val close: () -> Unit) {
        val state = BaseConnectState(propertyId)

        fun onStatusChanged(remoteState: RemoteConnectState?, errorCode: Int) {
            LogUtils.d(TAG, "channel state $remoteState $errorCode")
            when (remoteState) {
                RemoteConnectState.CONNECTED, RemoteConnectState.DESKTOP_CONNECTED -> {
                    state.setConnectState(STATE_CONNECTED)
                    onChannelResult(this, 0, "")
                }
                RemoteConnectState.DISCONNECTED -> {
                    state.setConnectState(STATE_DISCONNECTED)
                    onChannelResult(this, 1, errorCode.toString())
                }
                else -> if (state.getConnectState() != STATE_CONNECTED) state.setConnectState(STATE_CONNECTING)
            }
        }
    }

    private val desktop = Channel(PropertyId.DESKTOP_CONNECT_STATE, { session, _ ->
        desktopApi.connectDesktop(engineBundle(session.address, session.session))
    }, { desktopApi.disconnectDesktop() })

    private val data = Channel(PropertyId.DATA_TRANS_CONNECT_STATE, { session, device ->
        DataTransManager.getInstance().connect(engineBundle(session.address, session.datatransSession.ifEmpty { session.session }), device)
    }, { DataTransManager.getInstance().disconnect() })

    private val file = Channel(PropertyId.FILE_TRANS_CONNECT_STATE, { session, _ ->
        FileTransConnectManager.instance.connect(engineBundle(session.address, session.filetransSession.ifEmpty { session.session }))
    }, { FileTransConnectManager.instance.disconnect() })

    private val desktopCallback = object : RemoteConnectCallback {
        override fun onStatusChanged(remoteConnectState: RemoteConnectState?, errorCode: Int) =
            desktop.onStatusChanged(remoteConnectState, errorCode)
    }

    private val dataCallback = object : RemoteDataTransferConnectCallback {
        override fun onStatusChanged(remoteConnectState: RemoteConnectState?, errorCode: Int) =
            data.onStatusChanged(remoteConnectState, errorCode)
    }

    private val fileCallback = object : RemoteFileTransferConnectCallback {
        override fun onStatusChanged(remoteConnectState: RemoteConnectState?, errorCode: Int) =
            file.onStatusChanged(remoteConnectState, errorCode)
    }

    /** The connect under way: the channels still to answer, the device once the server gave it, and whom to tell. */
    private class Pending(val channels: MutableSet<Channel>, val result: IOperateResult) {
        var device: RemoteDeviceInfo? = null
    }

    @Volatile
    private var pending: Pending? = null

    fun onCreate() {
        desktopApi.registerConnectionListener(desktopCallback)
        dataApi.registerDataTransferConnectListener(dataCallback)
        fileApi.registerFileTransferConnectListener(fileCallback)
    }

    fun onDestroy() {
        desktopApi.unRegisterConnectionListener(desktopCallback)
        dataApi.unRegisterDataTransferConnectListener(dataCallback)
        fileApi.unRegisterFileTransferConnectListener(fileCallback)
        scope.cancel()
    }

    fun getIsConnecting(): Boolean = pending != null

    /** Checks the device code and password hash of "anonymous_device" with the server. */
    fun deviceVerify(method: String, args: Bundle?, result: IOperateResult) {
        scope.launch {
            val info = args?.getString(KEY_ANONYMOUS).toObject<AnonymousVerifyInfo>()
            val verify = info?.let { server.verifyDevice(it) } ?: BaseResult(ConnectCode.LOCAL_ERROR_PARAM)
            val device = verify.data?.apply { deviceCloudPwd = info?.devicePwd }
            if (device == null) result.onResult(1, verify.code, null) else result.onResult(0, "", device)
        }
    }

    fun connectDeviceWithUserPswWithJob(args: String, extra: Bundle?, type: String, result: IOperateResult) =
        connectWithCode(extra?.getString(KEY_ANONYMOUS).toObject(), type, result)

    /** Connects with the password stored with the device, unless "anonymous_device" names one. */
    fun connectDeviceWithCloudPswWithJob(args: String, extra: Bundle?, type: String, result: IOperateResult) =
        connectWithCode(extra?.getString(KEY_ANONYMOUS).toObject() ?: DeviceStateScene.getInstance().getConnectType(args).let {
            AnonymousVerifyInfo(it.deviceCode, it.password, it.remoteDeviceId)
        }, type, result)

    fun connectSameAccountDeviceWithJob(remoteDeviceId: String, extra: Bundle?, type: String, result: IOperateResult) =
        connect(type, result) {
            val devices = server.getSameAccountDeviceList()
            val device = devices.data?.firstOrNull { it.remoteDeviceId == remoteDeviceId }
                ?: return@connect BaseResult(if (devices.data == null) devices.code else ConnectCode.SERVER_REMOTE_NO_DEVICE)
            val session = server.getSameAccountSession(remoteDeviceId)
            BaseResult(session.code, session.data?.let { device.apply { sessionInfo = it } })
        }

    private fun connectWithCode(info: AnonymousVerifyInfo?, type: String, result: IOperateResult) =
        connect(type, result) {
            info ?: return@connect BaseResult(ConnectCode.LOCAL_ERROR_PARAM)
            val verify = server.verifyDevice(info)
            val device = verify.data ?: return@connect BaseResult(verify.code)
            val session = server.getDeviceSession(info)
            BaseResult(session.code, session.data?.let {
                device.apply {
                    sessionInfo = it
                    deviceCloudPwd = info.devicePwd
                }
            })
        }

    /** The connect is under way from the start, so a cancel while the server answers ends it too. */
    private fun connect(type: String, result: IOperateResult, resolve: suspend () -> BaseResult<RemoteDeviceInfo>) {
        val channels = channelsOf(type)
        val current = Pending(channels.toMutableSet(), result)
        pending = current
        scope.launch {
            val resolved = resolve()
            val device = resolved.data
            val session = device?.sessionInfo
            synchronized(current) {
                if (pending !== current) return@launch
                if (device == null || session == null) {
                    pending = null
                    result.onResult(1, resolved.code, null)
                    return@launch
                }
                current.device = device
                channels.forEach {
                    it.state.setRemoteDevice(device)
                    it.open(session, device)
                }
            }
        }
    }

    private fun onChannelResult(channel: Channel, code: Int, msg: String) {
        val current = pending ?: return
        synchronized(current) {
            if (pending !== current || current.device == null || !current.channels.remove(channel)) return
            if (code != 0 || current.channels.isEmpty()) {
                pending = null
                current.result.onResult(code, msg, if (code == 0) current.device else null)
            }
        }
    }

    private fun channelsOf(type: String): List<Channel> = when (type) {
        TYPE_DESKTOP -> listOf(desktop)
        TYPE_FILE -> listOf(data, file)
        else -> listOf(desktop, data, file)
    }

    private fun engineBundle(address: String, session: String) = Bundle().apply {
        putString("address", address)
        putString("session", session)
    }

    fun connectFailBi(code: String, source: Int, sameAccount: Boolean, type: String, deviceType: Int) {
        BiHelper.Builder(BaseApplication.getAppContext())
            .logTag(RemoteControlBi.LOG_TAG_REMOTE_CONTROL)
            .event(RemoteControlBi.EVENT_REMOTE_CONTROL_REMOTE_PANEL)
            .data(RemoteControlBi.DATA_REMOTE_CONTROL_DESKTOP_RESULT, RemoteControlBi.RESULT_FAIL)
            .data(RemoteControlBi.DATA_REMOTE_CONTROL_DESKTOP_FAIL_CODE, code)
            .data(RemoteControlBi.DATA_REMOTE_CONTROL_DESKTOP_SOURCE, source)
            .data(RemoteControlBi.DATA_REMOTE_CONTROL_DESKTOP_IS_SAME_ACCOUNT, sameAccount)
            .data(RemoteControlBi.DATA_REMOTE_CONTROL_CONNECT_DEVICE_TYPE, deviceType)
            .data(RemoteControlBi.DATA_REMOTE_CONTROL_DESKTOP, type)
            .upload()
    }

    /** Closes the channels of [type]; a connect still under way ends as cancelled. */
    fun disconnectDevice(args: String, bundle: Bundle?, type: String): Bundle {
        val channels = channelsOf(type)
        pending?.let { current ->
            synchronized(current) {
                if (pending === current && current.channels.any { it in channels }) {
                    pending = null
                    current.result.onResult(1, ConnectCode.CONNECT_CANCELED, null)
                }
            }
        }
        channels.forEach {
            it.close()
            it.state.setConnectState(STATE_DISCONNECTED)
        }
        return IpcBaseResponseHelper.buildIpcResBundle(0)
    }

    fun disconnectDeviceForce(args: String, bundle: Bundle?, type: String): Bundle = disconnectDevice(args, bundle, type)

    /** Opens the desktop screen for the device the desktop channel connected. */
    fun startRemoteControlDesktop(): Bundle {
        val context = BaseApplication.getAppContext()
        val device = desktop.state.getRemoteDevice()
        return try {
            context.startActivity(Intent(ACTION_DESK).setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(KEY_DEVICE_ID, device?.oafDeviceId).putExtra(KEY_DEVICE_NAME, device?.deviceName)
                .putExtra(DesktopConfig.DEVICE_TYPE, device?.deviceType))
            IpcBaseResponseHelper.buildIpcResBundle(0)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "no desktop screen: $e")
            IpcBaseResponseHelper.buildIpcResBundle(1, e.toString())
        }
    }

    fun setDeviceSystemVersion(bundle: Bundle?): Bundle {
        desktopApi.setSystemVersion(bundle?.getInt(KEY_SYSTEM_VERSION) ?: 0)
        return IpcBaseResponseHelper.buildIpcResBundle(0)
    }

    fun controlPrivacyMode(bundle: Bundle?): Bundle =
        IpcBaseResponseHelper.buildIpcResBundle(desktopApi.enableBlackScreen(bundle?.getBoolean(KEY_PRIVACY_MODE) ?: false))

    companion object {
        private const val TAG = "ConnectScene"
        private const val KEY_ANONYMOUS = "anonymous_device"
        private const val KEY_SYSTEM_VERSION = "system_version"
        private const val KEY_PRIVACY_MODE = "privacy_mode"
        private const val ACTION_DESK = "oplus.action.remotecontrol.desk"
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_DEVICE_NAME = "deviceName"
        private const val TYPE_DESKTOP = "desktop"
        private const val TYPE_FILE = "fileTrans"
        private const val STATE_DISCONNECTED = 0
        private const val STATE_CONNECTING = 1
        private const val STATE_CONNECTED = 2
    }
}
