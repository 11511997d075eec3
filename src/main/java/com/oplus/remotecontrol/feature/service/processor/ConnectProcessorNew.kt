/*
 * Serves remote-device connect, verify, cancel and disconnect requests by handing them to
 * ConnectScene and turning its IOperateResult callbacks into response Bundles. syncProcess picks
 * an action from the method string, and each connect action blocks its caller with runBlocking.
 * Inside, suspendCancellableCoroutine waits until a callback resumes it with a bundle from
 * IpcBaseResponseHelper. A failure with 5301 or 5302 on the desktop or all type goes to
 * reconnectDevice, which stores a Retry in the shared retries set and reruns the same attempt two
 * seconds later with the same continuation. cancelConnect takes matching retries from that set
 * under the same lock and answers them as cancelled, so a pending retry is answered either by the
 * cancel or by its own rerun.
 */
package com.oplus.remotecontrol.feature.service.processor

import android.os.Bundle
import android.os.SystemClock
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.model.constans.ConnectCode
import com.oplus.remotecontrol.core.model.data.AnonymousVerifyInfo
import com.oplus.remotecontrol.feature.baseapimodule.callback.IOperateResult
import com.oplus.remotecontrol.feature.service.operatescene.ConnectScene
import com.oplus.remotecontrol.feature.service.operatescene.DeviceStateScene
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.apache.commons.codec.digest.DigestUtils

/**
 * One instance owns one lazily built ConnectScene and one coroutine scope, and it forwards
 * onCreate and onDestroy to that scene.
 */
class ConnectProcessorNew : IProcessor {

    companion object {
        private const val TAG = "ConnectProcessorNew"
        private const val TYPE_DESKTOP = "desktop"
        private const val TYPE_FILE = "fileTrans"
        private const val TYPE_ALL = "all"
        private const val USER_PSW = "userPsw"
        private const val CLOUD_PSW = "cloudPsw"
        private const val SAME_ACCOUNT = "sameAccount"
        const val PROCESSOR_TAG = "PROCESSOR_TAG_CONNECT"
        const val SERVICE_NAME = "com.oplus.remotecontrol.feature.settings.RemoteKeepForeService"
        const val PACKAGE_NAME = "com.oplus.remotecontrol"
        /**
         * isNeedReconnect compares with <=, and counting starts at 0. Failures at tryCount 0
         * through 4 each schedule a retry, while a failure at tryCount 5 is reported, so a connect
         * makes at most six attempts.
         */
        private const val CONNECT_MAX_TIME = 4
        /**
         * Milliseconds waited before each retry, so five retries add at least ten seconds before
         * the final answer.
         */
        private const val CONNECT_WAIT_PERIOD = 2000L
    }

    private val mConnectScene: ConnectScene by lazy { ConnectScene() }
    /**
     * The SupervisorJob keeps one failed retry coroutine from cancelling the others, and
     * Dispatchers.Default runs the retry delays away from the thread that runBlocking holds.
     */
    private val scope = CommonUtils.createScope(TAG, SupervisorJob() + Dispatchers.Default)

    /** A retry waiting to run: its connect type and the caller it answers. */
    private class Retry(val type: String, val cancellable: CancellableContinuation<Bundle>)

    /** The retries waiting to run, under this processor's lock. */
    private val retries = mutableSetOf<Retry>()

        /**
         * Fire-and-forget connect that answers through the IResultCallback binder in the bundle
         * rather than by a return value. Unlike the other connect paths it calls ConnectScene
         * directly, so its failures are passed on once and never retried.
         */
        private suspend fun connectDeviceJustPsw(args: String, bundle: Bundle?, type: String, tryCount: Int) {
            val deviceInfo = DeviceStateScene.getInstance().getConnectType(args)
            val devicePsw = bundle?.getString("device_psw")
            val callback = IResultCallback.Stub.asInterface(bundle?.getBinder("callback_binder"))
            // A request that arrives while a connect is running is refused at once with the code
            // string "10000" and an empty bundle, and no second connect is started.
            if(mConnectScene.getIsConnecting()) {
                callback.result("", "10000", Bundle())
                return
            }
            // Passes the scene's int code on as a string, with the message or an empty string when
            // that is null.
            val iOperateResult: IOperateResult = object : IOperateResult {
                override fun onResult(code: Int, msg: String?, operateData: Any?) {
                    callback.result(msg ?: "", code.toString(), Bundle())
                }
            }
            // A missing or blank password means the connect path is chosen from the stored device
            // info, and that info's own password goes into the identity JSON.
            if (devicePsw==null || devicePsw.isBlank()) {
                val extra = Bundle()
                val identifyJson = AnonymousVerifyInfo(deviceInfo.deviceCode?:"", deviceInfo.password , deviceInfo?.remoteDeviceId?:"").toJson()
                extra.putString("anonymous_device", identifyJson)
                extra.putInt("connect_source", 1)
                extra.putLong("connect_open_time", SystemClock.elapsedRealtime())
                extra.putInt("connect_device_type", 11)
                // Same-account is checked first, then the user-password flag, and cloud password
                // is the fallback.
                if (deviceInfo.isSameAccount) {
                    mConnectScene.connectSameAccountDeviceWithJob(deviceInfo.remoteDeviceId, extra, type, iOperateResult)
                } else if (deviceInfo.getIsUserPsw()) {
                    mConnectScene.connectDeviceWithUserPswWithJob(args, extra, type, iOperateResult)
                }else{
                    mConnectScene.connectDeviceWithCloudPswWithJob(args, extra, type, iOperateResult)
                }
            }else{
                val extra = Bundle()
                // The identity carries the SHA-256 hex digest of the typed password, not its text;
                // joining one string with an empty separator leaves it unchanged.
                val identifyJson = AnonymousVerifyInfo(deviceInfo.deviceCode?:"", DigestUtils("SHA-256").digestAsHex(java.lang.String.join("", devicePsw)), deviceInfo?.remoteDeviceId?:"").toJson()
                extra.putString("anonymous_device", identifyJson)
                // A typed password always takes the user-password path, even for a same-account
                // device.
                mConnectScene.connectDeviceWithUserPswWithJob(args, extra, type, iOperateResult)
            }
        }

    /**
     * Starts the chain at tryCount 0 and suspends until some attempt in that chain, or a cancel,
     * resumes the continuation.
     */
    private suspend fun connectDeviceWithCloudPsw(args: String, extra: Bundle?, type: String): Bundle {
        return suspendCancellableCoroutine { cancellableContinuation ->
            connectDeviceWithCloudPswWithJob(args, extra, type, 0, cancellableContinuation)
        }
    }

    /**
     * Makes one attempt. The callback either schedules the next attempt or resumes the caller.
     */
    private fun connectDeviceWithCloudPswWithJob(args: String, extra: Bundle?, type: String, tryCount: Int, cancellable: CancellableContinuation<Bundle>) {
        val iOperateResult: IOperateResult = object : IOperateResult {
            override fun onResult(code: Int, msg: String?, operateData: Any?) {
                synchronized(Any()) {
                    LogUtils.d(TAG, "ConnectDevice CloudPsw code: $code msg: $msg")
                    if (code != 0) {
                        // For example, msg "5301" with type all at tryCount 2 schedules attempt 3,
                        // while the same failure with type fileTrans is reported at once.
                        if (isNeedReconnect(msg, type, tryCount)) {
                            reconnectDevice(args, extra, type, CLOUD_PSW, tryCount + 1, cancellable)
                            return
                        } else {
                            // The final failure is reported with msg, or "20001" when msg is null,
                            // with connect_source and connect_device_type from extra (0 when extra
                            // is absent or the key is missing), and false for not same-account.
                            mConnectScene.connectFailBi(
                                msg ?: "20001",
                                extra?.getInt("connect_source", 0) ?: 0,
                                false, type, extra?.getInt("connect_device_type", 0) ?: 0
                            )
                        }
                    }
                    // Success and final failure both reach this point. The retry branch returns
                    // first, so only the last attempt resumes the continuation.
                    val bundle = IpcBaseResponseHelper.buildIpcResBundle(code, msg ?: "", operateData)
                    cancellable.resume(bundle)
                }
            }
        }
        // The result comes back through iOperateResult, on whatever thread ConnectScene calls it.
        mConnectScene.connectDeviceWithCloudPswWithJob(args, extra, type, iOperateResult)
    }

    private suspend fun connectDeviceWithUserPsw(args: String, extra: Bundle?, type: String): Bundle {
        return suspendCancellableCoroutine { cancellableContinuation ->
            connectDeviceWithUserPswWithJob(args, extra, type, 0, cancellableContinuation)
        }
    }

    /**
     * Same flow as the cloud-password attempt, except that a retry reruns this method with the
     * USER_PSW tag.
     */
    private fun connectDeviceWithUserPswWithJob(args: String, extra: Bundle?, type: String, tryCount: Int, cancellable: CancellableContinuation<Bundle>) {
        val iOperateResult: IOperateResult = object : IOperateResult {
            override fun onResult(code: Int, msg: String?, operateData: Any?) {
                LogUtils.d(TAG, "ConnectDevice UserPsw code: $code msg: $msg")
                if (code != 0) {
                    if (isNeedReconnect(msg, type, tryCount)) {
                        reconnectDevice(args, extra, type, USER_PSW, tryCount + 1, cancellable)
                        return
                    } else {
                        mConnectScene.connectFailBi(
                            msg ?: "20001",
                            extra?.getInt("connect_source", 0) ?: 0,
                            false, type, extra?.getInt("connect_device_type", 0) ?: 0
                        )
                    }
                }
                val bundle = IpcBaseResponseHelper.buildIpcResBundle(code, msg ?: "", operateData)
                cancellable.resume(bundle)
            }
        }
        mConnectScene.connectDeviceWithUserPswWithJob(args, extra, type, iOperateResult)
    }

    private suspend fun connectSameAccountDevice(args: String, extra: Bundle?, type: String): Bundle {
        return suspendCancellableCoroutine { cancellableContinuation ->
            connectSameAccountDeviceWithJob(args, extra, type, 0, cancellableContinuation)
        }
    }

    /**
     * Same flow again, with the SAME_ACCOUNT tag for retries.
     */
    private fun connectSameAccountDeviceWithJob(args: String, extra: Bundle?, type: String, tryCount: Int, cancellable: CancellableContinuation<Bundle>) {
        val iOperateResult: IOperateResult = object : IOperateResult {
            override fun onResult(code: Int, msg: String?, operateData: Any?) {
                LogUtils.d(TAG, "ConnectDevice SameAccount code: $code msg: $msg")
                if (code != 0) {
                    if (isNeedReconnect(msg, type, tryCount)) {
                        reconnectDevice(args, extra, type, SAME_ACCOUNT, tryCount + 1, cancellable)
                        return
                    } else {
                        // Passes true here where the password paths pass false, marking this
                        // failure as same-account.
                        mConnectScene.connectFailBi(
                            msg ?: "20001",
                            extra?.getInt("connect_source", 0) ?: 0,
                            true, type, extra?.getInt("connect_device_type", 0) ?: 0
                        )
                    }
                }
                val bundle = IpcBaseResponseHelper.buildIpcResBundle(code, msg ?: "", operateData)
                cancellable.resume(bundle)
            }
        }
        mConnectScene.connectSameAccountDeviceWithJob(args, extra, type, iOperateResult)
    }

    /**
     * Never retries; whatever ConnectScene reports is wrapped and returned. syncProcess passes its
     * args string in as method.
     */
    private suspend fun deviceVerify(method: String, args: Bundle?): Bundle {
        return suspendCancellableCoroutine { cancellableContinuation ->
            val iOperateResult: IOperateResult = object : IOperateResult {
                override fun onResult(code: Int, msg: String?, operateData: Any?) {
                    val bundle = IpcBaseResponseHelper.buildIpcResBundle(code, msg ?: "", operateData)
                    cancellableContinuation.resume(bundle)
                }
            }
            mConnectScene.deviceVerify(method, args, iOperateResult)
        }
    }

    /**
     * 是否需要重新连接
     */
    private fun isNeedReconnect(msg: String?, type: String, time: Int): Boolean {
        // 仅错误码 5301/5302 触发重连
        if (msg == "5301" || msg == "5302") {
            // 仅全部/桌面控制类型允许重连
            if (type == TYPE_DESKTOP || type == TYPE_ALL) {
                // 次数不超过最大次数时重连
                if (time <= CONNECT_MAX_TIME) {
                    // Only the codes 5301 and 5302, on the desktop or all type, while tryCount is
                    // at most CONNECT_MAX_TIME.
                    return true
                }
            }
        }
        // A null msg, the fileTrans type or a tryCount above 4 all lead to a reported failure.
        return false
    }

    private fun reconnectDevice(args: String, extra: Bundle?, type: String, connectState: String, tryCount: Int, cancellable: CancellableContinuation<Bundle>) {
        // Retry is a plain class, so the set compares entries by identity, and remove(wait)
        // matches only this entry even when another retry has the same type.
        val wait = Retry(type, cancellable)
        // Registered before the launch, so a cancel that arrives during the delay can find it.
        synchronized(this) { retries.add(wait) }
        scope.launch {
            delay(CONNECT_WAIT_PERIOD)
            // A cancel while waiting has answered the caller; the retry then does not run.
            synchronized(this@ConnectProcessorNew) {
                // When remove fails, cancelConnect has already resumed this continuation, and
                // running the attempt would resume it a second time, which kotlinx rejects.
                // Holding the lock makes the remove and the rerun start one step against a cancel.
                if (!retries.remove(wait)) return@launch
                LogUtils.d(TAG, "reconnectDevice fail reconnect $tryCount")
                // connectState picks which attempt method reruns, with the raised tryCount and the
                // same continuation.
                when (connectState) {
                    CLOUD_PSW -> connectDeviceWithCloudPswWithJob(args, extra, type, tryCount, cancellable)
                    USER_PSW -> connectDeviceWithUserPswWithJob(args, extra, type, tryCount, cancellable)
                    SAME_ACCOUNT -> connectSameAccountDeviceWithJob(args, extra, type, tryCount, cancellable)
                }
            }
        }
    }

    /** Ends a retry of [type]'s channels waiting to run, answered as cancelled, then the scene's connect and channels. */
    private fun cancelConnect(args: String, bundle: Bundle?, type: String): Bundle = synchronized(this) {
        // A cancel of type all matches every retry, and a retry of type all matches every cancel;
        // otherwise the types must be equal. For example, a pending desktop retry is left alone by
        // a fileTrans cancel but taken by an all cancel. filter builds a new list, so removing
        // from the set inside forEach is allowed.
        retries.filter { type == TYPE_ALL || it.type == TYPE_ALL || it.type == type }.forEach {
            retries.remove(it)
            // Code 1 with CONNECT_CANCELED becomes the return value of the runBlocking call that
            // is waiting in syncProcess.
            it.cancellable.resume(IpcBaseResponseHelper.buildIpcResBundle(1, ConnectCode.CONNECT_CANCELED))
        }
        // Runs under the lock as well, and the scene's disconnect result is the response to the
        // cancel.
        mConnectScene.disconnectDevice(args, bundle, type)
    }

    /**
     * Handles only the one fileTrans password method. Any other method string does nothing here.
     */
    override suspend fun asyncProcess(method: String, args: String, bundle: Bundle?, pid: Int) {
        LogUtils.i(TAG, "ConnectProcessor.asyncProcess: method: $method")
        when (method) {
            "connect_device_pswconnect_file" -> {
                connectDeviceJustPsw(args, bundle, TYPE_FILE, 0)
            }
        }
    }

    /**
     * Clears pending retries of every type and disconnects every channel.
     */
    override fun cancelAllProcess(args: String, bundle: Bundle?, pid: Int) {
        cancelConnect(args, bundle, TYPE_ALL)
    }

    override fun getProcessorTag(): String = PROCESSOR_TAG

    override fun onCreate() {
        LogUtils.d(TAG, "onCreate")
        mConnectScene.onCreate()
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        mConnectScene.onDestroy()
    }

    @Throws(IOException::class)
    override fun syncProcess(method: String, args: String, bundle: Bundle?, pid: Int): Bundle {
        LogUtils.i(TAG, "ConnectProcessor.syncProcess: method: $method")
        val invoke: Bundle = when (method) {
            "connect_device_verify" -> {
                runBlocking { deviceVerify(args, bundle) }
            }

            "cnnect_with_cloud_pswconnect_all" -> {
                runBlocking { connectDeviceWithCloudPsw(args, bundle, TYPE_ALL) }
            }

            "cancel_connectconnect_all" -> {
                cancelConnect(args, bundle, TYPE_ALL)
            }

            "disconnect_sunloginconnect_all" -> {
                cancelConnect(args, bundle, TYPE_ALL)
            }

            "cancel_connect" -> {
                cancelConnect(args, bundle, TYPE_ALL)
            }

            "disconnect_sunlogin_forceconnect_all" -> {
                // Goes straight to the scene and leaves any pending retries in the set untouched.
                mConnectScene.disconnectDeviceForce(args, bundle, TYPE_ALL)
            }

            "connect_with_user_pswconnect_all" -> {
                runBlocking { connectDeviceWithUserPsw(args, bundle, TYPE_ALL) }
            }

            "connect_with_same_accountconnect_all" -> {
                runBlocking { connectSameAccountDevice(args, bundle, TYPE_ALL) }
            }

            "cnnect_with_cloud_pswconnect_desktop" -> {
                runBlocking { connectDeviceWithCloudPsw(args, bundle, TYPE_DESKTOP) }
            }

            "connect_with_user_pswconnect_desktop" -> {
                runBlocking { connectDeviceWithUserPsw(args, bundle, TYPE_DESKTOP) }
            }

            "connect_with_same_accountconnect_desktop" -> {
                runBlocking { connectSameAccountDevice(args, bundle, TYPE_DESKTOP) }
            }

            "cancel_connectconnect_desktop" -> {
                cancelConnect(args, bundle, TYPE_DESKTOP)
            }

            "disconnect_sunloginconnect_desktop" -> {
                cancelConnect(args, bundle, TYPE_DESKTOP)
            }

            "cnnect_with_cloud_pswconnect_file" -> {
                runBlocking { connectDeviceWithCloudPsw(args, bundle, TYPE_FILE) }
            }

            "connect_with_user_pswconnect_file" -> {
                runBlocking { connectDeviceWithUserPsw(args, bundle, TYPE_FILE) }
            }

            "connect_with_same_accountconnect_file" -> {
                runBlocking { connectSameAccountDevice(args, bundle, TYPE_FILE) }
            }

            "cancel_connectconnect_file" -> {
                cancelConnect(args, bundle, TYPE_FILE)
            }

            "disconnect_sunloginconnect_file" -> {
                cancelConnect(args, bundle, TYPE_FILE)
            }

            "jump_remote_control_activity" -> {
                mConnectScene.startRemoteControlDesktop()
            }

            "set_system_version" -> {
                mConnectScene.setDeviceSystemVersion(bundle)
            }

            "change_privacy_mode" -> {
                mConnectScene.controlPrivacyMode(bundle)
            }

            else -> {
                // An unknown method string is answered with a bundle of code 5.
                IpcBaseResponseHelper.buildIpcResBundle(5)
            }
        }
        return invoke
    }
}
