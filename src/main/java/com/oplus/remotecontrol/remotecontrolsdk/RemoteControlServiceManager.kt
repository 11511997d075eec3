/*
 * Client-side proxy that binds to the remote control core service and turns each SDK call into a
 * keyed request that carries a Bundle, with answers coming back through callback binders placed in
 * that Bundle. Most service-bound operations go through syncCall, which runs the action at once
 * when the binder answers a ping, or else queues it and starts a bind. onServiceConnected then
 * registers the device-change listener and drains the queue on the SDK thread pool.
 * serviceInterface, connectState and the queue are shared by callers, binder threads and the pool,
 * and both the death recipient and closeAndRelease reset them. Feature support is decided from
 * metadata and version codes of installed packages, and downloadFile blocks its caller until the
 * service hands back a task id.
 */
package com.oplus.remotecontrol.remotecontrolsdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder
import android.os.RemoteException
import com.oplus.providers.AppSettings
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteDeviceInternal
import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteFileInfoInternal
import com.oplus.remotecontrol.remotecontrolsdk.bean.ThumbnailResult
import com.oplus.remotecontrol.remotecontrolsdk.callback.IDeviceListCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IDeviceListChangeListener
import com.oplus.remotecontrol.remotecontrolsdk.callback.IFileListInfoCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDeviceListCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDeviceListChangeListener
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDownloadRemoteFileCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcGetThumbnailCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcQueryFileListCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcResultCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IThumbnailListCallback
import com.oplus.remotecontrol.remotecontrolsdk.constants.ResultConstant
import com.oplus.remotecontrol.remotecontrolsdk.db.DeviceInfo
import com.oplus.remotecontrol.remotecontrolsdk.db.Square
import com.oplus.remotecontrol.remotecontrolsdk.db.toDeviceInfo
import com.oplus.remotecontrol.remotecontrolsdk.util.ActivityStartUtil
import com.oplus.remotecontrol.remotecontrolsdk.util.RemoteSdkThreadPool
import com.oplus.remotecontrol.remotecontrolsdk.util.SdkLogUtil
import java.util.NoSuchElementException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Serves both the device-control and the file-manager client interfaces from one bound connection,
 * so both sets of calls share its queue, state and listeners.
 */
class RemoteControlServiceManager(private val context: Context) : IDeviceControlClient,
    IFileManagerClient {

    companion object {
        private const val TAG = "RemoteControlServiceManager"

        /**
         * connectState values: startBindService binds only from DISCONNECTED, moves to CONNECTING
         * once bindService returns true, and onServiceConnected sets CONNECTED.
         */
        const val CONNECTED = 1
        const val CONNECTING = 2
        const val DISCONNECTED = 3

        private const val ACTION = "com.oplus.remotecontrol.feature.service.RemoteControlCoreService"
        private const val PACKAGE = "com.oplus.remotecontrol"

        /**
         * getSupportConnect and getSupportFileSearch both compare the linker metadata flag against
         * this minimum, so a flag of 0 or a missing package disables both.
         */
        const val OP_VERSION_CODE = 1  //判断oplus agent是否支持搜索mac地址
        /**
         * Compared with the remote app's package longVersionCode, not with its metadata, by
         * searchKeyWordFileList only.
         */
        const val FILE_SEARCH_REMOTE_VERSION_CODE = 150200000  //远程控制app支持mac地址搜索
        /**
         * Compared with the "remote_versionCode" metadata value read by remoteControlVersionCode.
         */
        const val FILE_SEARCH_VERSION_CODE = 999  //远程控制app支持文件搜索
        const val FILE_CONNECT_VERSION_CODE = 1001 //远程控制app支持远程连接
        /**
         * The same -1 is what downloadFileSuspend returns when no task id could be obtained.
         */
        const val ERROR_TASK_ID = -1
        const val RESULT_MAC_NO_SUPPORT = 1003  //错误码，远程app不支持
    }

    /**
     * SupervisorJob keeps one failed download launch from cancelling the scope for later
     * downloads.
     */
    private val ioCoroutineScope = CommonUtils.createScope("RemoteControlServiceManager", SupervisorJob() + Dispatchers.IO)
    /**
     * Non-null only between onServiceConnected and a disconnect, binder death or closeAndRelease;
     * most calls read it inside syncCall actions, so a null here turns a request into a no-op.
     */
    private var serviceInterface: IServiceInterface? = null
    private val activityStartUtil = ActivityStartUtil(context)
    private var connectState = DISCONNECTED
    /**
     * Actions waiting for a bind; drained once by onServiceConnected, run without an interface by
     * the death recipient, and emptied when binding fails or on release.
     */
    private val initCallbackList = CopyOnWriteArrayList<() -> Unit>()
    /**
     * SDK-side listeners that the single service-side listener below fans out to;
     * CopyOnWriteArrayList lets binder-thread dispatch iterate a snapshot while callers add or
     * remove.
     */
    private val localDeviceListChangeListeners =
        CopyOnWriteArrayList<IRcDeviceListChangeListener>()

    /**
     * One binder stub registered with the service for the life of the connection; each event
     * converts the internal device list once per listener and maps a null list to an empty one.
     */
    private val deviceListChangeListeners = object : IDeviceListChangeListener.Stub() {
        override fun onDeviceAdd(devices: MutableList<RemoteDeviceInternal>?) {
            localDeviceListChangeListeners.forEach {
                it.onDeviceAdd(devices?.toDeviceInfo() ?: emptyList())
            }
        }

        override fun onDeviceRemove(devices: MutableList<RemoteDeviceInternal>?) {
            localDeviceListChangeListeners.forEach {
                it.onDeviceRemove(devices?.toDeviceInfo() ?: emptyList())
            }
        }

        override fun onDeviceUpdate(devices: MutableList<RemoteDeviceInternal>?) {
            localDeviceListChangeListeners.forEach {
                it.onDeviceUpdate(devices?.toDeviceInfo() ?: emptyList())
            }
        }
    }

    /**
     * Dropping the interface and resetting to DISCONNECTED makes the next syncCall queue and
     * rebind. Queued actions are removed and run once without an interface, because the service
     * they targeted is gone, so callers waiting on them are released.
     */
    private val deathRecipient = IBinder.DeathRecipient {
        SdkLogUtil.d(TAG, "service deathRecipient")
        serviceInterface = null
        connectState = DISCONNECTED
        val dropped = initCallbackList.toList()
        initCallbackList.clear()
        dropped.forEach { it.invoke() }
    }

    /**
     * Connection callbacks arrive on the SDK thread pool because startBindService passes its
     * executor to bindService.
     */
    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            SdkLogUtil.d(TAG, "onServiceConnected")
            // State and interface are set before queued actions run, so an action that calls
            // syncCall again finds a live interface instead of queueing itself.
            connectState = CONNECTED
            serviceInterface = IServiceInterface.Stub.asInterface(service)
            // The listener registration and queued actions run off the connection callback, so
            // slow binder requests don't hold it up; registration comes first so device events
            // aren't missed by the queued calls.
            RemoteSdkThreadPool.instance.execute {
                registerDeviceListChangeListener()

                initCallbackList.forEach {
                    try {
                        it.invoke()
                    } catch (e: DeadObjectException) {
                        SdkLogUtil.d(TAG, e.toString())
                    }
                }
                initCallbackList.clear()
            }
            try {
                // Linking to death lets the death recipient drop the interface and release queued
                // actions if the service process dies later.
                serviceInterface?.asBinder()?.linkToDeath(deathRecipient, 0)
            } catch (e: RemoteException) {
                SdkLogUtil.d(TAG, e.toString())
            }
        }

        // Only state is reset here; queued actions and the death link are left to the death
        // recipient and closeAndRelease.
        override fun onServiceDisconnected(name: ComponentName) {
            SdkLogUtil.d(TAG, "onServiceDisconnected")
            connectState = DISCONNECTED
            serviceInterface = null
        }
    }

    /**
     * Builds an explicit intent with the same action and package values as ACTION and PACKAGE,
     * which is what allows binding to a service in another app.
     */
    private fun getBindIntent(): Intent {
        return Intent().apply {
            setAction("com.oplus.remotecontrol.feature.service.RemoteControlCoreService")
            setPackage("com.oplus.remotecontrol")
        }
    }

    /**
     * The password travels in the Bundle while deviceId is passed as the request argument; the
     * outcome arrives asynchronously through the callback binder.
     */
    override fun connectDevice(
        deviceId: String,
        psw: String,
        callback: IRcResultCallback
    ) {
        syncCall {
            serviceInterface?.let { service ->
                val param = Bundle()
                param.putString("device_psw", psw)
                param.putBinder("callback_binder", object : IResultCallback.Stub() {
                    override fun result(method: String?, arg: String?, bundle: Bundle?) {
                        SdkLogUtil.d(TAG, "IResultCallback method$method Bundle $bundle")
                        // The result code is parsed from the arg string, with a null arg mapped to
                        // RESULT_CODE_FAIL_NORMAL; the message passed on is always empty.
                        callback.onResult(arg?.toInt() ?: ResultConstant.RESULT_CODE_FAIL_NORMAL, "")
                    }
                })
                service.requestAsync("PROCESSOR_TAG_CONNECT", "connect_device_pswconnect_file", deviceId, param)
            }
        }
    }

    override fun disconnectDevice(deviceId: String) {
        SdkLogUtil.d(TAG, "disconnectDevice")
        // Uses the blocking request call and ignores its response, so the caller gets no result.
        syncCall {
            serviceInterface?.request("PROCESSOR_TAG_CONNECT",
                "disconnect_sunloginconnect_file", deviceId, null)
        }
    }

    /**
     * The three page-launch methods go through ActivityStartUtil only and don't touch the service
     * connection.
     */
    override fun connectNewDevicePage(context: Context, deviceInfo: DeviceInfo) {
        activityStartUtil.connectNewDevicePage(context, deviceInfo)
    }

    override fun startDevicePanel(context: Context, deviceInfo: DeviceInfo) {
        activityStartUtil.startDevicePanelActivity(context, deviceInfo)
    }

    override fun startFeedbackAndHelper(context: Context) {
        activityStartUtil.startFeedbackAndHelper(context)
    }

    /**
     * Three failure paths report RESULT_CODE_FAIL_NORMAL with an empty list: syncCall could not
     * start a bind, or requestAsync returned false; a null interface inside the action reports
     * nothing.
     */
    override fun queryDeviceList(callback: IRcDeviceListCallback) {
        SdkLogUtil.d(TAG, "queryDeviceList")
        val call = syncCall {
            val param = Bundle()
            param.putBinder("callback_binder", object : IDeviceListCallback.Stub() {
                override fun onResult(code: Int, internalDevices: MutableList<RemoteDeviceInternal>?) {
                    SdkLogUtil.d(TAG, "queryDeviceList onResult code = $code")
                    // A null list from the service leaves the caller's callback uncalled; only a
                    // warning is logged.
                    if (internalDevices == null) {
                        SdkLogUtil.w(TAG, "queryDeviceList list is null")
                    } else {
                        val arrayList = ArrayList<RemoteDeviceInternal>()
                        for (next in internalDevices) {
                            // Devices whose deviceType is 6 are filtered out; for example, three
                            // devices with types 1, 6 and 2 reach the caller as two.
                            if (next.deviceType != 6) {
                                arrayList.add(next)
                            }
                        }
                        callback.onResult(code, arrayList.toDeviceInfo())
                    }
                }
            })
            // Comparing with false on purpose: a null result from a missing interface skips this
            // fallback.
            if (serviceInterface?.requestAsync("PROCESSOR_TAG_QUERY_NEW", "query_all_devices", "", param) == false) {
                callback.onResult(ResultConstant.RESULT_CODE_FAIL_NORMAL, emptyList())
            }
        }
        // syncCall returns false only when binding could not start, in which case the queued
        // action was discarded and would never answer.
        if (!call) {
            callback.onResult(ResultConstant.RESULT_CODE_FAIL_NORMAL, emptyList())
        }
    }

    /**
     * Blocks the calling thread through runBlocking until downloadFileSuspend resumes, and returns
     * the service task id or -1.
     */
    override fun downloadFile(
        deviceId: String, downloadFilePaths: List<String>,
        savePath: String, callback: IRcDownloadRemoteFileCallback
    ) = run {
        SdkLogUtil.d(TAG, "downloadFile")
        runBlocking {
            downloadFileSuspend(deviceId, downloadFilePaths, savePath, callback)
        }
    }

    /**
     * -1 需要sdk自行定义的错误taskId
     */
    private suspend fun downloadFileSuspend(deviceId: String,
                                                    downloadFilePaths: List<String>,
                                                    savePath: String,
                                                    callback: IRcDownloadRemoteFileCallback) : Int {
        // resumed guards the continuation, so it is resumed exactly once whichever of the two
        // paths below gets there first.
        return suspendCancellableCoroutine { continuation ->
            val resumed = AtomicBoolean(false)
            ioCoroutineScope.launch {
                val called = syncCall {
                    val param = Bundle().apply {
                        putString("device_id", deviceId)
                        putStringArrayList("download_file_paths", ArrayList(downloadFilePaths))
                        putString("save_file_path", savePath)
                        putBinder("callback_binder", object : IResultCallback.Stub() {
                            override fun result(method: String?, arg: String?, bundle: Bundle?) {
                                SdkLogUtil.d(TAG, "downloadFile result $method")
                                // The callback binder is shared across progress events, so
                                // anything not tagged as a download is ignored, and each arg value
                                // selects which caller method fires.
                                if (method != "download_remote_file") return
                                when (arg) {
                                    "download_update_progress" -> {
                                        // Bundle.getInt gives 0 for a missing key, so only a null
                                        // bundle suppresses the progress call.
                                        val progress = bundle?.getInt("result_download_progress")
                                        SdkLogUtil.d(TAG, "downloadFile progress${progress}")
                                        progress?.let { callback.onProgress(it) }
                                    }

                                    "download_each_file_progress" -> {
                                        val eachFilePath = bundle?.getString("each_file_path")
                                        val eachFileSize = bundle?.getLong("each_file_size")
                                        val eachFiltTransSize = bundle?.getLong("each_file_transfer_size")
                                        SdkLogUtil.d(TAG, "downloadFile each file path$eachFilePath fileSize$eachFileSize transSize$eachFiltTransSize")
                                        // getLong also defaults to 0, so both sizes are null only
                                        // when the bundle itself is null; a missing path becomes
                                        // an empty string.
                                        if (eachFileSize != null && eachFiltTransSize != null) {
                                            callback.onProgressEachFile(eachFilePath ?: "", eachFileSize, eachFiltTransSize)
                                        }
                                    }

                                    "download_result" -> {
                                        val resultCode = bundle?.getInt("result_code")
                                        SdkLogUtil.d(TAG, "downloadFile resultCode${resultCode}")
                                        resultCode?.let { callback.onResult(it) }
                                    }

                                    else -> SdkLogUtil.e(TAG, "downloadFile arg: $arg")
                                }
                            }
                        })
                    }
                    // This is the blocking request, so the task id is known before resuming; a
                    // RemoteException or a missing interface yields null and then -1.
                    val response = try { serviceInterface?.request(
                        "PROCESSOR_TAG_FILE_DOWNLOAD",
                        "download_remote_file",
                        "",
                        param
                    ) } catch (e: RemoteException) { SdkLogUtil.d(TAG, e.toString()); null }
                    val taskId = response?.getInt("task_id")
                    SdkLogUtil.d(TAG, "response = $taskId")
                    // When the death recipient runs this action with the interface already
                    // cleared, the response is null and the caller is released with -1 instead of
                    // waiting forever.
                    if (resumed.compareAndSet(false, true)) continuation.resume(taskId ?: -1)
                }
                // the queued call was dropped because binding failed, so it will never resume
                if (!called && resumed.compareAndSet(false, true)) {
                    continuation.resume(-1)
                }
            }
        }
    }

    /**
     * cancel, continue and pause share one pattern: the callback binder ignores answers for other
     * methods and forwards result_code with an empty message, and a null bundle produces no
     * answer.
     */
    override fun cancelDownloadFile(
        deviceId: String, taskId: Int, callback: IRcResultCallback
    ) {
        SdkLogUtil.d(TAG, "cancelDownloadFile")
        syncCall {
            val param = Bundle()
            param.putString("device_id", deviceId)
            param.putInt("task_id", taskId)
            param.putBinder("callback_binder", object : IResultCallback.Stub() {
                override fun result(method: String?, arg: String?, bundle: Bundle?) {
                    SdkLogUtil.d(TAG, "IResultCallback method$method Bundle $bundle")
                    if (method != "cancel_download_remote_file") return
                    val resultCode = bundle?.getInt("result_code")
                    resultCode?.let { callback.onResult(it, "") }
                }
            })

            serviceInterface?.requestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "cancel_download_remote_file",
                "",
                param
            )
        }
    }

    override fun continueDownloadFile(deviceId: String, taskId: Int, callback: IRcResultCallback) {
        SdkLogUtil.d(TAG, "continueDownloadFile")
        syncCall {
            val param = Bundle()
            param.putString("device_id", deviceId)
            param.putInt("task_id", taskId)
            param.putBinder("callback_binder", object : IResultCallback.Stub() {
                override fun result(method: String?, arg: String?, bundle: Bundle?) {
                    SdkLogUtil.d(TAG, "IResultCallback method$method Bundle $bundle")
                    if (method != "continue_download_remote_file") return
                    val resultCode = bundle?.getInt("result_code")
                    resultCode?.let { callback.onResult(it, "") }
                }
            })

            serviceInterface?.requestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "continue_download_remote_file",
                "",
                param
            )
        }
    }

    /**
     * Called outside syncCall, so it acts only when an interface is currently held; otherwise it
     * does nothing and does not trigger a bind.
     */
    override fun clearAllDownloadTask() {
        SdkLogUtil.d(TAG, "clearAllDownloadTask")
        serviceInterface?.request(
            "PROCESSOR_TAG_FILE_DOWNLOAD",
            "cancel_all_sdk_receive_task",
            "",
            null
        )
    }

    /**
     * Only changes the local list; the service-side listener is registered once per connection in
     * onServiceConnected.
     */
    override fun registerRemoteDeviceListChangeListener(
        callback: IRcDeviceListChangeListener
    ) {
        SdkLogUtil.d(TAG, "registerRemoteDeviceListChangeListener")
        // The contains check keeps a listener from receiving each event twice when it is
        // registered twice.
        if (!localDeviceListChangeListeners.contains(callback)) {
            localDeviceListChangeListeners.add(callback)
        }
    }

    override fun unRegisterRemoteDeviceListChangeListener(
        callback: IRcDeviceListChangeListener
    ) {
        SdkLogUtil.d(TAG, "unRegisterRemoteDeviceListChangeListener")
        localDeviceListChangeListeners.remove(callback)
    }

    /**
     * Width and height from Square are sent as the requested image size; a null list from the
     * service is dropped after a warning, so the callback is not called.
     */
    override fun getFileThumbnails(
        deviceId: String, thumbnailPaths: List<String>,
        square: Square, callback: IRcGetThumbnailCallback
    ) {
        SdkLogUtil.d(TAG, "getFileThumbnails")
        syncCall {
            val param = Bundle()
            param.putStringArrayList(
                "thumbnail_paths", ArrayList(thumbnailPaths)
            )
            param.putInt("image_width", square.width)
            param.putInt("image_height", square.height)
            param.putBinder("callback_binder", object : IThumbnailListCallback.Stub() {
                override fun onResult(list: MutableList<ThumbnailResult>?) {
                    SdkLogUtil.d(TAG, "IThumbnailListCallback list$list")
                    if (list == null) {
                        SdkLogUtil.w(TAG, "getFileThumbnails list is null")
                        return
                    }
                    callback.onResult(list)
                }
            })

            serviceInterface?.requestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "get_remote_file_thumbnails",
                deviceId,
                param
            )
        }
    }

    /**
     * Both checks re-read package metadata on every call. For example, remote_versionCode 1001
     * with a linker flag of 1 gives true, while 1000 gives false.
     */
    override fun getSupportConnect(): Boolean =
        remoteControlVersionCode >= FILE_CONNECT_VERSION_CODE && linkerVersionCode >= OP_VERSION_CODE
    /**
     * Uses the lower 999 threshold, so a remote_versionCode of 999 or 1000 supports search but not
     * connect.
     */
    override fun getSupportFileSearch(): Boolean =
        remoteControlVersionCode >= FILE_SEARCH_VERSION_CODE && linkerVersionCode >= OP_VERSION_CODE

    /**
     * start and count page through dirPath, and deviceId is the request argument; as with
     * thumbnails, a null list means the callback is not called.
     */
    override fun queryFileList(
        deviceId: String,
        dirPath: String,
        start: Long,
        count: Int,
        callback: IRcQueryFileListCallback
    ) {
        SdkLogUtil.d(TAG, "queryFileList")
        syncCall {
            val param = Bundle()
            param.putString("dir_path", dirPath)
            param.putLong("query_file_list_start", start)
            param.putInt("query_file_list_count", count)
            param.putBinder("callback_binder", object : IFileListInfoCallback.Stub() {
                override fun onResult(
                    code: Int, list: MutableList<RemoteFileInfoInternal>?
                ) {
                    SdkLogUtil.d(TAG, "queryFileList onResult resultcode = $code")
                    if (list == null) {
                        SdkLogUtil.w(TAG, "queryFileList list is null")
                        return
                    }
                    callback.onResult(code, list)
                }
            })

            serviceInterface?.requestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "query_remote_file_list",
                deviceId,
                param
            )
        }
    }

    /**
     * Reuses the file-list query with the "HOME_DIR" path and reports the path of the first entry
     * returned as the message.
     */
    override fun queryUserPath(deviceId: String, callback: IRcResultCallback) {
        SdkLogUtil.d(TAG, "queryUserPath")
        syncCall {
            val param = Bundle()
            param.putString("dir_path", "HOME_DIR")
            param.putBinder("callback_binder", object : IFileListInfoCallback.Stub() {
                override fun onResult(
                    code: Int, list: MutableList<RemoteFileInfoInternal>?
                ) {
                    // An empty or null list, or a first entry without a path, reports the service
                    // code with an empty path, so this callback always fires once the service
                    // answers.
                    if (list.isNullOrEmpty() || list[0].path == null) {
                        callback.onResult(code, "")
                    } else {
                        callback.onResult(code, list[0].path ?: "")
                    }
                }
            })

            serviceInterface?.requestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "query_remote_file_list",
                deviceId,
                param
            )
        }
    }

    /**
     * The preview is written for toPackage to the given uri, and the same uri string is echoed
     * back as the message with the parsed result code.
     */
    override fun getFilePreview(
        deviceId: String, previewPath: String,
        toPackage: String, uri: Uri, square: Square, callback: IRcResultCallback
    ) {
        SdkLogUtil.d(TAG, "getFilePreview")
        syncCall {
            val param = Bundle()
            param.putString("preview_uri", uri.toString())
            param.putString("preview_path", previewPath)
            param.putString("to_package", toPackage)
            param.putInt("image_width", square.width)
            param.putInt("image_height", square.height)
            param.putBinder("callback_binder", object : IResultCallback.Stub() {
                override fun result(method: String?, arg: String?, bundle: Bundle?) {
                    SdkLogUtil.d(TAG, "IResultCallback method$method Bundle $bundle")
                    callback.onResult(arg?.toInt() ?: ResultConstant.RESULT_CODE_FAIL_NORMAL, uri.toString())
                }
            })

            serviceInterface?.requestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "get_remote_file_previews",
                deviceId,
                param
            )
        }
    }

    /**
     * Only device_id and the callback go into the Bundle; removeFilePaths is not placed in the
     * request.
     */
    override fun removeFile(
        deviceId: String,
        removeFilePaths: List<String?>,
        callback: IRcResultCallback
    ) {
        SdkLogUtil.d(TAG, "removeFile")
        syncCall {
            val param = Bundle()
            param.putString("device_id", deviceId)
            param.putBinder("callback_binder", object : IResultCallback.Stub() {
                override fun result(method: String?, arg: String?, bundle: Bundle?) {
                    SdkLogUtil.d(TAG, "IResultCallback method$method Bundle $bundle")
                    if (method != "remove_remote_file") return
                    val resultCode = bundle?.getInt("result_code")
                    resultCode?.let { callback.onResult(it, "") }
                }
            })
            serviceInterface?.requestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "remove_remote_file",
                "",
                param
            )
        }
    }

    override fun searchKeyWordFileList(
        deviceId: String,
        keyWord: String,
        pageNum: Int,
        pageSize: Int,
        callback: IRcQueryFileListCallback
    ) {
        SdkLogUtil.d(TAG, "searchKeyWordFileList")
        // The remote app's package version gates search before any bind: an uninstalled package
        // reads as 0, so the caller gets RESULT_MAC_NO_SUPPORT (1003) with an empty list, and a
        // version of 150200000 or higher goes on to the service.
        if (getPackageNameVersionCode(PACKAGE) < FILE_SEARCH_REMOTE_VERSION_CODE) {
            callback.onResult(RESULT_MAC_NO_SUPPORT, emptyList())
            SdkLogUtil.w(TAG, "searchKeyWordFileList no support")
        }else{
            syncCall {
                val param = Bundle()
                param.putString("search_word", keyWord)
                param.putInt("pageSize", pageSize)
                param.putInt("pageNum", pageNum)
                param.putBinder("callback_binder", object : IFileListInfoCallback.Stub() {
                    override fun onResult(
                        code: Int, list: MutableList<RemoteFileInfoInternal>?
                    ) {
                        SdkLogUtil.d(TAG, "searchKeyWordFileList onResult resultcode = $code")
                        if (list == null) {
                            SdkLogUtil.w(TAG, "searchKeyWordFileList list is null")
                            return
                        }
                        callback.onResult(code, list)
                    }
                })

                serviceInterface?.requestAsync(
                    "PROCESSOR_TAG_FILE_DOWNLOAD",
                    "query_search_word_remote_file_list",
                    deviceId,
                    param
                )
            }
        }
    }

    /**
     * Reads the remote app's application metadata on each access; a missing package, missing
     * metadata or missing key all give 0.
     */
    private val remoteControlVersionCode: Int
        get() {
            var result = 0
            try {
                val manager = context.packageManager
                if (manager != null) {
                    val info =
                        manager.getApplicationInfo(PACKAGE, PackageManager.GET_META_DATA)
                    val metaData = info.metaData
                    result = metaData?.getInt("remote_versionCode") ?: 0
                    SdkLogUtil.d(TAG, "merge flag result -> $result")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                SdkLogUtil.e(TAG, "get package error$e")
            }
            return result
        }

    /**
     * 获取当前oplus agent是否支持 搜索文件扫描mac地址
     */
    private val linkerVersionCode: Int
        get() {
            var result = 0
            try {
                val manager = context.packageManager
                if (manager != null) {
                    val info = manager.getApplicationInfo(
                        "com.oplus.linker",
                        PackageManager.GET_META_DATA
                    )
                    val metaData = info.metaData
                    result = metaData?.getInt("support_remote_mac_search_file") ?: 0
                    SdkLogUtil.d(TAG, "merge flag result -> $result")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                SdkLogUtil.e(TAG, "get package error$e")
            }
            return result
        }

    /**
     * 获取远端app的versionCode
     */
    private fun getPackageNameVersionCode(packageName: String): Long {
        val manager = context.packageManager
        var verCode: Long = 0
        try {
            verCode = manager.getPackageInfo(packageName, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            SdkLogUtil.e(TAG, "exception: $e")
        }
        SdkLogUtil.d(TAG, "packageName $packageName  code: $verCode")
        return verCode
    }

    /**
     * When the service isn't bound the action is only queued and false is returned at once; a true
     * answer is possible only on a live connection, because the blocking request runs inline.
     */
    override fun isFileTransferring(deviceId: String): Boolean {
        SdkLogUtil.d(TAG, "IsFileTransferring")
        var result = false
        syncCall {
            val response = serviceInterface?.request(
                "PROCESSOR_TAG_FILE_TRANS",
                "is_file_transferring",
                deviceId,
                null
            )
            result = response?.getBoolean("is_file_transferring") ?: false
        }
        return result
    }

    override fun pauseDownloadFile(
        deviceId: String, taskId: Int, callback: IRcResultCallback
    ) {
        SdkLogUtil.d(TAG, "pauseDownloadFile")
        syncCall {
            val param = Bundle()
            param.putString("device_id", deviceId)
            param.putInt("task_id", taskId)
            param.putBinder("callback_binder", object : IResultCallback.Stub() {
                override fun result(method: String?, arg: String?, bundle: Bundle?) {
                    SdkLogUtil.d(TAG, "IResultCallback method$method Bundle $bundle")
                    if (method != "pause_download_remote_file") return
                    val resultCode = bundle?.getInt("result_code")
                    resultCode?.let { callback.onResult(it, "") }
                }
            })

            serviceInterface?.requestAsync(
                "PROCESSOR_TAG_FILE_DOWNLOAD",
                "pause_download_remote_file",
                "",
                param
            )
        }
    }

    /**
     * Returns true when the secure setting is absent (default -1) or set to 1, and false for 0 or
     * any other value; a ClassNotFoundException from the settings class also leaves false.
     */
    fun getAppSettingsState(): Boolean {
        var result = false
        try {
            val disabled = AppSettings.Secure.getInt(
                context.contentResolver,
                "remote_control_disabled",
                -1
            )
            if (disabled == -1 || disabled == 1) {
                result = true
            }
        } catch (e: ClassNotFoundException) {
            SdkLogUtil.d(TAG, e.toString())
        }
        return result
    }

    /**
     * Both register and unregister pass the same stub instance, which lets the service match the
     * unregistration to the earlier registration.
     */
    private fun registerDeviceListChangeListener() {
        val param = Bundle()
        param.putBinder("callback_binder", deviceListChangeListeners)
        serviceInterface?.requestAsync(
            "PROCESSOR_TAG_QUERY_NEW",
            "register_remote_device_change_listener",
            "",
            param
        )
    }

    private fun unRegisterDeviceListChangeListener() {
        val param = Bundle()
        param.putBinder("callback_binder", deviceListChangeListeners)
        serviceInterface?.requestAsync(
            "PROCESSOR_TAG_QUERY_NEW",
            "unregister_remote_device_change_listener",
            "",
            param
        )
    }

    /**
     * Clears local listeners as well, so after closeAndRelease callers have to register again to
     * get device events.
     */
    private fun unRegisterAllListener() {
        unRegisterDeviceListChangeListener()
        localDeviceListChangeListeners.clear()
    }

    /**
     * Any state other than DISCONNECTED is treated as a bind already in place or pending, so true
     * is returned without binding again. Callers on other threads wait here, so only one binds.
     */
    @Synchronized
    private fun startBindService(): Boolean {
        if (connectState == DISCONNECTED) {
            try {
                SdkLogUtil.d(TAG, "bindService")
                // The connection comes on the SDK's pool, so a caller blocked on the main thread
                // (downloadFile) still gets it.
                return context.bindService(
                    getBindIntent(),
                    Context.BIND_AUTO_CREATE,
                    RemoteSdkThreadPool.instance::execute,
                    mServiceConnection
                ).also { if (it) connectState = CONNECTING }
            } catch (e: SecurityException) {
                // After a SecurityException the connection is unbound and the state reset, so a
                // later call may try again from DISCONNECTED.
                context.unbindService(mServiceConnection)
                connectState = DISCONNECTED
                SdkLogUtil.d(TAG, e.toString())
            }
            return false
        }
        return true
    }

    /**
     * Returns true when the action ran or was queued behind a bind, and false only when a bind
     * could not be started.
     */
    private fun syncCall(action: () -> Unit): Boolean {
        SdkLogUtil.d(TAG, "syncCall()")
        // Both a live check and a ping are required; a stale interface left after a silent
        // disconnect falls through to queueing and rebinding.
        if (serviceInterface?.asBinder()?.isBinderAlive == true && serviceInterface?.asBinder()?.pingBinder() == true) {
            try {
                action.invoke()
            } catch (e: DeadObjectException) {
                SdkLogUtil.d(TAG, e.toString())
            }
            return true
        } else {
            // Queued before binding so onServiceConnected, which can run on another thread as soon
            // as the bind starts, finds the action.
            initCallbackList.add(action)
            if (!startBindService()) {
                // Clears the whole queue, including actions queued by other callers for an earlier
                // pending bind.
                initCallbackList.clear()
                return false
            }
        }
        return true
    }

    /**
     * The service requests come first because they need the interface that is dropped at the end;
     * later calls rebind through syncCall.
     */
    fun closeAndRelease() {
        SdkLogUtil.d(TAG, "closeAndRelease")
        clearAllDownloadTask()
        unRegisterAllListener()
        try {
            // unlinkToDeath throws NoSuchElementException when no link exists, and unbindService
            // throws IllegalArgumentException when not bound; both are logged so the reset below
            // still runs.
            serviceInterface?.asBinder()?.unlinkToDeath(deathRecipient, 0)
            context.unbindService(mServiceConnection)
        } catch (e: NoSuchElementException) {
            SdkLogUtil.d(TAG, e.toString())
        } catch (e: IllegalArgumentException) {
            SdkLogUtil.d(TAG, e.toString())
        }
        // Resetting to DISCONNECTED without waiting for onServiceDisconnected lets the next
        // syncCall start a fresh bind.
        connectState = DISCONNECTED
        serviceInterface = null
        initCallbackList.clear()
    }
}
