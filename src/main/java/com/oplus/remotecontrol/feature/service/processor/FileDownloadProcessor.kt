/*
 * Serves the download side of remote file transfer over IPC. asyncProcess and syncProcess route
 * method strings to handlers: receive tasks held by ReceiveFileManager are built, started, set
 * waiting, paused, continued, stopped and cancelled here, thumbnail and file-list queries go to
 * ThumbnailScene, and drag actions go to DragDownLoadFileScene. An SDK download sends a file-path
 * request through DataTransManager and suspends. It resumes when the peer's reply comes in through
 * mDataReceiverListener and invokes receiveFileInfoCallback, which builds the task and hands its
 * id back to the blocked binder call. Incoming data messages are parsed into DataTransferInfo,
 * dispatched by type and event to start, cancel and drag handlers, and then relayed raw to every
 * client registered in mRemoteDataReceiverListeners. onCreate must run first to attach the data
 * and file-arrival listeners, and onDestroy detaches them.
 */
package com.oplus.remotecontrol.feature.service.processor

import android.os.Binder
import android.os.Bundle
import android.os.DeadObjectException
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.os.SystemClock

import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.BiUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.VersionCompareUtil
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.feature.datatrans.DataTransManager
import com.oplus.remotecontrol.feature.datatrans.callback.IDataTransReceiveListener
import com.oplus.remotecontrol.feature.datatrans.database.DataTransferInfo
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransCode
import com.oplus.remotecontrol.feature.filetransfer.connect.FileTransConnectManager
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransResultCode
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.feature.filetransfer.receivefile.DragMessage
import com.oplus.remotecontrol.feature.filetransfer.receivefile.ReceiveFileManager
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.feature.service.ipc.IpcResponseErrorCode
import com.oplus.remotecontrol.feature.service.operatescene.DragDownLoadFileScene
import com.oplus.remotecontrol.feature.service.operatescene.ThumbnailScene
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import com.oplus.remotecontrol.remotecontrolsdk.callback.IReceiveData
import com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteFileReceiveCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.filetransfer.RemoteFileTransferApi

import java.util.HashMap
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("TooManyFunctions")
class FileDownloadProcessor : IProcessor {
    /**
     * Handles preview, thumbnail, file-list and keyword-search queries for asyncProcess; one
     * instance serves this processor for its whole life.
     */
    private val mThumbnailScene = ThumbnailScene()

    /**
     * Runs the SDK download bridge and the drag-file polling on IO threads, and SupervisorJob
     * keeps one failed child from cancelling the others. It is a var because cancelAllProcess
     * swaps in a fresh scope.
     */
    private var ioCoroutineScope = CommonUtils.createScope(TAG, SupervisorJob() + Dispatchers.IO)

    /**
     * Clients that want every raw data string from the peer. RemoteCallbackList keys entries by
     * the listener binder and drops an entry by itself when that client's process dies.
     */
    private val mRemoteDataReceiverListeners =
        RemoteCallbackList<IReceiveData?>()

    /**
     * Holds the single pending SDK download request. dealWithRemoteStartMessage and
     * dealWithRemoteCancelMessage invoke it when the peer answers. Null means no request is
     * waiting: a start for an unknown task is then dropped, and a cancel is handled as an ordinary
     * task cancel.
     */
    var receiveFileInfoCallback: ((Bundle) -> Bundle)? = null

    /**
     * A coroutine Mutex, so a request that is queued behind another suspends instead of holding an
     * IO thread.
     */
    private val mDownloadRequestMutex = Mutex()

    /**
     * The reply handler is stored before the request is sent, so a reply that comes back quickly
     * already finds it.
     */
    private fun requestDownloadFile(requestData: String, callback: ((Bundle) -> Bundle)?) {
        receiveFileInfoCallback = callback
        DataTransManager.instance.sendData(requestData)
    }

    /**
     * Suspends until the remote reply invokes receiveFileInfoCallback. The callback merges the
     * reply into the caller's bundle, forces action_status to "sdk_download" so the task starts at
     * once, builds the task and resumes with that response. The field holds only one pending
     * request, so callers wait their turn on mDownloadRequestMutex. A cancelled wait clears it.
     */
    private suspend fun requestDownloadFileSuspend(requestData: String, bundle: Bundle?): Bundle {
        LogUtils.d(TAG, "requestDownloadFileSuspend")
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { receiveFileInfoCallback = null }
            requestDownloadFile(requestData) {
                LogUtils.d(TAG, "receiveFileInfoCallback ")
                bundle?.putAll(it)
                receiveFileInfoCallback = null
                bundle?.putString("action_status", "sdk_download")
                val response = buildDownloadRemoteFileTask("", bundle)
                LogUtils.d(TAG, "response = $response")
                continuation.resume(response)
                response
            }
        }
    }

    /**
     * Without these registrations no peer reply ever reaches receiveFileInfoCallback, so every SDK
     * download would sit out the full TIME_OUT and answer ERROR_TASK_ID.
     */
    override fun onCreate() {
        LogUtils.d(TAG, "onCreate")
        DataTransManager.instance.registerDataTranReceiveListener(mDataReceiverListener)
        RemoteFileTransferApi.api.registerFileReceiveListener(mRemoteFileReceiveCallback)
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        // A suspended SDK request is not resumed here. Its binder call ends only when TIME_OUT
        // expires.
        receiveFileInfoCallback = null
        DataTransManager.instance.unRegisterDataTranReceiveListener(mDataReceiverListener)
        RemoteFileTransferApi.api.unRegisterFileReceiveListener(mRemoteFileReceiveCallback)
    }

    /**
     * Handles calls that return nothing. Results reach the client only through the callback binder
     * inside the bundle, when a handler sends one, and an unknown method is only logged.
     */
    override suspend fun asyncProcess(
        method: String,
        args: String,
        bundle: Bundle?,
        callerId: Int,
    ) {
        LogUtils.i(TAG, "FileDownloadProcessor.asyncProcess: method: $method")
        // The plain cancel, continue and pause methods validate the bundle and reply through
        // callback_binder. The rc_ versions act on task_id and send no reply.
        when (method) {
            "get_remote_file_previews" -> getRemoteFilePreviews(args, bundle)
            "get_remote_file_thumbnails" -> getRemoteFileThumbnails(args, bundle)
            "query_search_word_remote_file_list" -> querySearchKeyWordRemoteFileList(args, bundle)
            "query_remote_file_list" -> queryRemoteFileList(args, bundle)
            "remove_remote_file" -> removeRemoteFile(args, bundle)

            "cancel_download_remote_file" -> cancelDownloadRemoteFile(args, bundle)
            "continue_download_remote_file" -> continueDownloadRemoteFile(args, bundle)
            "pause_download_remote_file" -> pauseDownloadRemoteFile(args, bundle)

            "rc_cancel_download_file" -> rcCancelDownloadFile(args, bundle)
            "rc_continue_download_file" -> rcContinueDownloadFile(args, bundle)
            "rc_pause_download_file" -> rcPauseDownloadFile(args, bundle)
            "rc_start_download_file" -> rcStartDownloadFile(args, bundle)
            "rc_stop_download_file" -> rcStopDownloadFile(args, bundle)
            "rc_download_file_register_data_trans_listener" -> registerDataReceiveListener(
                args,
                bundle,
            )

            "rc_download_file_unregister_data_trans_listener" -> unRegisterDataReceiverListener(
                args,
                bundle,
            )

            else -> LogUtils.e(TAG, "FileDownloadProcessor.asyncProcess: not exit method: $method")
        }
    }

    /**
     * Handles calls whose Bundle goes straight back to the binder caller, and an unknown method
     * gets buildIpcResBundle(5). download_remote_file blocks the calling thread for up to
     * TIME_OUT, while build_download_file_task lets a caller build a task from its own bundle at
     * once.
     */
    override fun syncProcess(
        method: String,
        args: String,
        bundle: Bundle?,
        callerId: Int,
    ): Bundle? {
        LogUtils.i(TAG, "FileDownloadProcessor.syncProcess: method: $method")
        return when (method) {
            "download_remote_file_id" -> queryFileTaskId(args, bundle)
            "cancel_desktop_receive_task" -> cancelAllDeskTopDownloadTask(args, bundle)

            "download_remote_file" -> downloadRemoteFileSDK(args, bundle)
            "build_download_file_task" -> buildDownloadRemoteFileTask(args, bundle)

            "rc_download_file_info_query" -> queryDownloadFileInfo(args, bundle)
            "cancel_all_sdk_receive_task" -> cancelAllSdkDownloadTask(args, bundle)

            "rc_get_drag_file_message" -> DragDownLoadFileScene.getDragFileMessage(args, bundle)
            "rc_drag_cellular_remind_download_file" -> {
                DragDownLoadFileScene.cellularRemindDownLoadFile(
                    args,
                    bundle,
                )
            }

            "rc_drag_task_clear" -> DragDownLoadFileScene.clearTask(args, bundle)
            else -> IpcBaseResponseHelper.buildIpcResBundle(5)
        }
    }

    /**
     * Clears every receive task and cancels every coroutine on the IO scope. A download request
     * suspended there is cancelled, which clears receiveFileInfoCallback, but its blocked binder
     * call still waits out TIME_OUT and then answers ERROR_TASK_ID.
     */
    override fun cancelAllProcess(args: String, bundle: Bundle?, callerId: Int) {
        LogUtils.d(TAG, "cancelAllProcess")
        ReceiveFileManager.instance.clear()
        // A new scope replaces the cancelled one, so later downloads and drag polling still run.
        ioCoroutineScope.cancel()
        ioCoroutineScope = CommonUtils.createScope(TAG, SupervisorJob() + Dispatchers.IO)
    }

    override fun getProcessorTag(): String {
        LogUtils.d(TAG, "getProcessorTag")
        return PROCESSOR_TAG
    }

    /**
     * download remote file
     */
    private fun downloadRemoteFileSDK(args: String, bundle: Bundle?): Bundle {
        // Bridges the suspending request into this synchronous IPC call. The binder thread blocks
        // for up to TIME_OUT (20,000 ms). On timeout or failure the caller gets task_id
        // ERROR_TASK_ID (-1), and the request is cancelled so a late reply builds no task.
        val future = CompletableFuture<Bundle>()
        // The request runs on the IO scope rather than on the binder thread, so the binder thread
        // can wait on the future with a deadline. Time spent queued on mDownloadRequestMutex
        // counts toward that same deadline.
        val job = ioCoroutineScope.launch {
            val response = syncDownloadRemoteFileSDK(args, bundle)
            future.complete(response)
        }
        return try {
            future.get(TIME_OUT, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            LogUtils.e(TAG, "downloadRemoteFileSDK timeout")
            // Cancelling the job cancels the suspended wait inside withLock, which also releases
            // mDownloadRequestMutex for the next queued request.
            job.cancel()
            Bundle().also {
                it.putInt("task_id", ERROR_TASK_ID)
            }
        } catch (e: ExecutionException) {
            LogUtils.e(TAG, "downloadRemoteFileSDK executionException")
            Bundle().also {
                it.putInt("task_id", ERROR_TASK_ID)
            }
        }
    }

    /**
     * Checks the links and the input, packs the path list into a request and waits for the peer's
     * reply. Each early exit answers with a code in task_id instead of throwing. ERROR_TASK_ID
     * (-1) is returned when either link is in a state other than 2, or when save_file_path or
     * download_file_paths is absent. TOO_MANY_FILES (-2) is returned when the request is too long
     * for the peer.
     */
    private suspend fun syncDownloadRemoteFileSDK(args: String, bundle: Bundle?): Bundle {
        LogUtils.d(TAG, "downloadRemoteFile")
        if (FileTransConnectManager.instance.fileTransState != 2) {
            LogUtils.d(TAG, "File trans disconnect")
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", ERROR_TASK_ID)
            return errorResponse
        }
        if (DataTransManager.instance.dataTransState != 2) {
            LogUtils.d(TAG, "data trans disconnect")
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", ERROR_TASK_ID)
            return errorResponse
        }
        val downloadFilePathList = bundle?.getStringArrayList("download_file_paths")
        val savePath = bundle?.getString("save_file_path")
        if (savePath == null) {
            LogUtils.d(TAG, "downloadRemoteFileSDK savePath is null")
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", ERROR_TASK_ID)
            return errorResponse
        }
        LogUtils.d(TAG, "downloadRemoteFileSDK savePath is $savePath")
        if (downloadFilePathList == null) {
            LogUtils.d(TAG, "downloadRemoteFileSDK filePathList is null")
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", ERROR_TASK_ID)
            return errorResponse
        }
        val dataJson = buildDownloadFileData(downloadFilePathList)
        LogUtils.d(TAG, "sendFileMessage dataLength = ${dataJson.length}")
        val connectDeviceInfo = DataTransManager.instance.getConnectDevice()
        // A peer that reports no device info is compared as version "0".
        val remoteVersion = connectDeviceInfo?.version ?: "0"
        // 3.1判断是否是分包的情况
        if (dataJson.length >= MAX_DATA_LENGTH && !VersionCompareUtil.macSupportDataFragmentation(
                remoteVersion,
            )
        ) {
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", TOO_MANY_FILES)
            return errorResponse
        }
        // The device type goes into the caller's bundle because that same bundle, merged with the
        // reply, is what buildDownloadRemoteFileTask reads to tag this task's analytics.
        bundle?.putInt(
            "connect_device_type",
            BiUtils.getDeviceTypeToInt(connectDeviceInfo?.deviceType),
        )
        // The lock is held through the whole round trip to the peer, so a slow peer can delay each
        // later SDK download by up to TIME_OUT.
        val response = mDownloadRequestMutex.withLock { requestDownloadFileSuspend(dataJson, bundle) }
        LogUtils.d(TAG, "response: Bundle = $response")
        return response
    }

    /**
     * Answers buildIpcResBundle(0) once ReceiveFileManager has been told to cancel; no task id or
     * link state is checked.
     */
    private fun cancelAllDeskTopDownloadTask(args: String, bundle: Bundle?): Bundle {
        LogUtils.d(TAG, "cancelAllDeskTopDownloadTask")
        ReceiveFileManager.instance.cancelAllDeskTopDownloadTask()
        return IpcBaseResponseHelper.buildIpcResBundle(0)
    }

    /**
     * Also runs from the death recipient in registerFileReceiveListener with a null bundle, which
     * this method never reads.
     */
    private fun cancelAllSdkDownloadTask(args: String, bundle: Bundle?): Bundle {
        LogUtils.d(TAG, "cancelAllDownloadTask")
        ReceiveFileManager.instance.cancelAllSdkDownloadTask()
        return IpcBaseResponseHelper.buildIpcResBundle(0)
    }

    /**
     * build remote file task
     * @param bundle task info from sdk, include task_id, download_num, download_total_size, save_file_path,
     * action_status, connect_device_type, is_rc_drag_download_file, key_drag_message, callback_binder
     * action_status "sdk_download" starts receiving, "isWaiting" sets the task waiting, others start later
     * @return response with task_id, an error code in task_id on failure
     */
    private fun buildDownloadRemoteFileTask(args: String, bundle: Bundle?): Bundle {
        LogUtils.d(TAG, "buildDownloadRemoteFileTask")
        if (FileTransConnectManager.instance.fileTransState != 2) {
            LogUtils.d(TAG, "File trans disconnect")
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", ERROR_TASK_ID)
            return errorResponse
        }
        if (DataTransManager.instance.dataTransState != 2) {
            LogUtils.d(TAG, "data trans disconnect")
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", ERROR_TASK_ID)
            return errorResponse
        }

        // Bundle.getInt and getLong give 0 for a missing key, so these three are null only when
        // the bundle itself is null. A missing download_num therefore reads as 0.
        val taskId = bundle?.getInt("task_id")
        val fileNum = bundle?.getInt("download_num")
        val fileSize = bundle?.getLong("download_total_size")
        val savePath = bundle?.getString("save_file_path")
        val actionStatus = bundle?.getString("action_status")
        val type: Int = bundle?.getInt("connect_device_type") ?: 0
        val isRcDragDownloadFile = bundle?.getBoolean("is_rc_drag_download_file") ?: false
        val callback = IResultCallback.Stub.asInterface(bundle?.getBinder("callback_binder"))
        val dragFileMessageJson = bundle?.getString("key_drag_message") ?: ""
        val dragFileMessage = dragFileMessageJson.toObject<DragMessage>()
        LogUtils.d(
            TAG,
            "fileNum$fileNum fileSize$fileSize deviceType$type",
        )
        if (taskId == null || fileNum == null || fileSize == null) {
            LogUtils.d(TAG, "taskId = $taskId or fileNum= $fileNum or fileSize=$fileSize is NULL")
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", ERROR_TASK_ID)
            return errorResponse
        }
        // A file count of 0 is rejected with RESULT_CODE_FILE_NOT_EXIST (-3), except for drag
        // downloads, which may be built with no file count.
        if (!isRcDragDownloadFile && fileNum == 0) {
            val errorResponse = Bundle()
            errorResponse.putInt("task_id", RESULT_CODE_FILE_NOT_EXIST)
            return errorResponse
        }
        // This one flag decides both whether the task starts now and whether its result is
        // reported to analytics.
        val isSdkDownload = actionStatus == "sdk_download"
        // 4.1生成buildReceiverTask
        ReceiveFileManager.instance.buildReceiverTask(
            fileSize,
            fileNum,
            taskId,
            dragFileMessage,
            isSdkDownload,
        )
        // 4.2创建文件接收监听
        val startTime = SystemClock.elapsedRealtime()
        // The listener is attached before the task is started or set waiting below, so the task's
        // progress and result reach the caller's callback binder.
        registerFileReceiveListener(
            fileSize,
            fileNum,
            taskId,
            type,
            startTime,
            isSdkDownload,
            callback!!,
        )
        if (savePath != null) {
            LogUtils.d(TAG, "buildDownload FIle task savePath =$savePath")
            ReceiveFileManager.instance.setSavePath(taskId, savePath)
        }
        // Any other status, a missing one included, leaves the task built but idle until
        // rcStartDownloadFile or a peer startSend message starts it.
        when (actionStatus) {
            "sdk_download" -> {
                // 执行启动接收
                ReceiveFileManager.instance.startFileReceiverTask(taskId)
            }
            "isWaiting" -> {
                // 执行待下载状态
                ReceiveFileManager.instance.waitFileReceiverTask(taskId)
            }
            else -> {
                LogUtils.d(
                    TAG,
                    "drag or desktop download action " +
                        "start receive after cellular and permission check remind",
                )
            }
        }

        // On success the caller's own task_id is echoed back. The failures above put ERROR_TASK_ID
        // or RESULT_CODE_FILE_NOT_EXIST in the same key instead.
        val response = Bundle()
        response.putInt("task_id", taskId)
        LogUtils.d(TAG, "response = $response")
        return response
    }

    /**
     * query download file info
     */
    private fun queryDownloadFileInfo(args: String, bundle: Bundle?): Bundle {
        // taskId is null only for a null bundle, since a missing key reads as 0. A known task gets
        // back its file count and total size from ReceiveFileManager, and anything else gets
        // buildIpcResBundle(5).
        val taskId = bundle?.getInt("task_id")
        if (taskId == null) {
            LogUtils.w(TAG, "taskId is NULL")
        }

        taskId?.let {
            val fileInfo = ReceiveFileManager.instance.getFileInfo(it)
            fileInfo?.let { info ->
                return Bundle().apply {
                    putInt("download_num", info.first)
                    putLong("download_total_size", info.second)
                }
            }
        }
        return IpcBaseResponseHelper.buildIpcResBundle(5)
    }

    /**
     * Answers task_id 1 whatever the bundle holds.
     */
    private fun queryFileTaskId(args: String, bundle: Bundle?): Bundle {
        LogUtils.d(TAG, "queryUserPath")
        val response = Bundle()
        response.putInt("task_id", 1)
        return response
    }

    /**
     * Validates with checkInputBundle, pauses through rcPauseDownloadFile and then reports
     * FILE_TRANS_SUCCESS. The success reply does not depend on what ReceiveFileManager did with
     * the pause, and a dead client only produces a log entry.
     */
    private fun pauseDownloadRemoteFile(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "pauseDownloadRemoteFile")
        val callback = IResultCallback.Stub.asInterface(bundle?.getBinder("callback_binder"))
        // A failed check has sent its error code through the callback; nothing else is done.
        if (!checkInputBundle(bundle, "pause_download_remote_file")) return
        rcPauseDownloadFile("", bundle)
        try {
            val response = Bundle()
            response.putInt("result_code", FileTransResultCode.FILE_TRANS_SUCCESS)
            callback.result("pause_download_remote_file", "", response)
        } catch (e: DeadObjectException) {
            LogUtils.d(TAG, e.toString())
        }
    }

    /**
     * Follows the same validate, act and reply sequence as pauseDownloadRemoteFile, resuming the
     * task through rcContinueDownloadFile.
     */
    private fun continueDownloadRemoteFile(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "continueDownloadRemoteFile")
        val callback = IResultCallback.Stub.asInterface(bundle?.getBinder("callback_binder"))
        if (!checkInputBundle(bundle, "continue_download_remote_file")) return
        rcContinueDownloadFile("", bundle)
        try {
            val response = Bundle()
            response.putInt("result_code", FileTransResultCode.FILE_TRANS_SUCCESS)
            callback.result("continue_download_remote_file", "", response)
        } catch (e: DeadObjectException) {
            LogUtils.d(TAG, e.toString())
        }
    }

    private fun cancelDownloadRemoteFile(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "cancelDownloadRemoteFile")
        val callback = IResultCallback.Stub.asInterface(bundle?.getBinder("callback_binder"))
        if (!checkInputBundle(bundle, "cancel_download_remote_file")) return
        // rcCancelDownloadFile reads the cancel reason from the bundle, so it is written into the
        // caller's bundle first. A cancel that arrives through this method is always recorded as
        // USER_REFUSE_TRANSFER.
        bundle?.putInt(
            "cancel_download_status",
            SunDataTransCode.USER_REFUSE_TRANSFER,
        )
        rcCancelDownloadFile("", bundle)
        try {
            val response = Bundle()
            response.putInt("result_code", FileTransResultCode.FILE_TRANS_SUCCESS)
            callback.result("cancel_download_remote_file", "", response)
        } catch (e: DeadObjectException) {
            LogUtils.d(TAG, e.toString())
        }
    }

    /**
     * Passes the cancel reason on to ReceiveFileManager. A bundle without cancel_download_status
     * reads it as 0, which is the case for cancels coming from dealWithRemoteCancelMessage.
     */
    private fun rcCancelDownloadFile(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "rcCancelDownloadFile")
        val taskId = bundle?.getInt("task_id")
        val cancelDownloadStatus = bundle?.getInt("cancel_download_status")
        if (taskId == null || cancelDownloadStatus == null) {
            LogUtils.w(
                TAG,
                "taskId${taskId} or cancelDownloadStatus${cancelDownloadStatus} is NULL",
            )
            return
        }
        cancelDownloadStatus.let { ReceiveFileManager.instance.cancelFileReceiverTask(taskId, it) }
    }

    /**
     * Acts on task_id and sends no reply. A null bundle is only logged, while a bundle missing the
     * key reaches ReceiveFileManager as task 0.
     */
    private fun rcStopDownloadFile(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "rcStopDownloadFile")
        val taskId = bundle?.getInt("task_id")
        if (taskId == null) {
            LogUtils.w(TAG, "taskId is NULL")
            return
        }
        ReceiveFileManager.instance.stopReceiverTask(taskId)
    }

    /**
     * Reached after validation from continueDownloadRemoteFile, and directly, with no validation,
     * from rc_continue_download_file.
     */
    private fun rcContinueDownloadFile(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "rcContinueDownloadFile")
        val taskId = bundle?.getInt("task_id")
        if (taskId == null) {
            LogUtils.w(TAG, "taskId is NULL")
            return
        }
        ReceiveFileManager.instance.continueFileReceiverTask(taskId)
    }

    /**
     * Reached the same two ways as rcContinueDownloadFile: from pauseDownloadRemoteFile and from
     * rc_pause_download_file.
     */
    private fun rcPauseDownloadFile(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "rcPauseDownloadFile")
        val taskId = bundle?.getInt("task_id")

        if (taskId == null) {
            LogUtils.w(TAG, "taskId is NULL")
            return
        }
        ReceiveFileManager.instance.pauseFileReceiverTask(taskId)
    }

    /**
     * Starts a task that buildDownloadRemoteFileTask left idle, such as a drag or desktop download
     * built without sdk_download.
     */
    private fun rcStartDownloadFile(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "rcStartDownloadFile")
        val taskId = bundle?.getInt("task_id")

        if (taskId == null) {
            LogUtils.w(TAG, "taskId is NULL")
            return
        }
        ReceiveFileManager.instance.startFileReceiverTask(taskId)
    }

    /**
     * Reports a finished SDK download with its size, count and device type. Speed is size per
     * millisecond since the startTime taken in buildDownloadRemoteFileTask; for example, 5,000,000
     * over 2,000 ms gives 2,500.0. Result value 0 marks success.
     */
    private fun remoteFileSuccessBi(
        fileSize: Long,
        fileNum: Int,
        startTime: Long,
        connectDeviceType: Int,
    ) {
        val endTime = SystemClock.elapsedRealtime()
        val speed = fileSize / (endTime - startTime).toDouble()
        CommonUtils.uploadBiData(
            BiHelper.Builder(BaseApplication.getAppContext())
                .event("event_start_remote_file_download")
                .logTag("2024120201")
                .data(
                    "data_remote_control_receive_file_result",
                    0,
                )
                .data("data_remote_control_receive_file_size", fileSize)
                .data("data_remote_control_receive_file_count", fileNum)
                .data("data_remote_control_receive_file_speed", speed)
                .data("data_connect_device_type", connectDeviceType),
            "data_local_device_type",
        )
    }

    /**
     * Uses the same event with result value 1, plus the fail code chosen in onResult: 0 for a
     * cancel and 1 for a failure or a disconnect. No speed or file count is sent.
     */
    private fun remoteFileFailBi(fileSize: Long, failCode: Int, connectDeviceType: Int) {
        CommonUtils.uploadBiData(
            BiHelper.Builder(BaseApplication.getAppContext())
                .event("event_start_remote_file_download")
                .logTag("2024120201")
                .data(
                    "data_remote_control_receive_file_result",
                    1,
                )
                .data("data_remote_control_receive_file_size", fileSize)
                .data("data_remote_control_receive_file_fail_code", failCode)
                .data("data_connect_device_type", connectDeviceType),
            "data_local_device_type",
        )
    }

    /**
     * Builds the per-task IFileTransListener that turns ReceiveFileManager events into
     * callback.result calls under download_remote_file. The second argument is
     * download_update_progress, download_each_file_progress or download_result, so the client can
     * tell the three apart.
     */
    private fun registerFileReceiveListener(
        fileSize: Long,
        fileNum: Int,
        taskId: Int,
        type: Int,
        startTime: Long,
        isSdk: Boolean = false,
        callback: IResultCallback,
    ) {
        // When the client process dies, every SDK download task is cancelled, not only this
        // taskId. The link is dropped when the task ends.
        val deathRecipient = IBinder.DeathRecipient {
            LogUtils.d(TAG, "Client process  died clear file transfer task")
            cancelAllSdkDownloadTask("", null)
        }
        callback.asBinder()?.linkToDeath(deathRecipient, 0)
        val receiveFileListener = object : IFileTransListener {
            // Forwards the overall progress value unchanged. If the client has died, the update is
            // only logged.
            override fun onProgress(progress: Int) {
                LogUtils.d(TAG, "receiveFileListener onProgress$progress")
                try {
                    val response = Bundle()
                    response.putInt("result_download_progress", progress)
                    callback.result(
                        "download_remote_file",
                        "download_update_progress",
                        response,
                    )
                } catch (e: DeadObjectException) {
                    LogUtils.d(TAG, e.toString())
                }
            }

            // Sends one update per file, with the file's total size in each_file_size and the
            // amount transferred so far in each_file_transfer_size.
            override fun onProgressEachFile(
                filePath: String,
                transferSize: Long,
                totalSize: Long,
            ) {
                LogUtils.d(
                    TAG,
                    "receiveFileListener onProgressEachFile path$filePath transferredSize$transferSize totalSize${totalSize}",
                )
                try {
                    val response = Bundle()
                    response.putString("each_file_path", filePath)
                    response.putLong("each_file_size", totalSize)
                    response.putLong("each_file_transfer_size", transferSize)
                    callback.result(
                        "download_remote_file",
                        "download_each_file_progress",
                        response,
                    )
                } catch (e: DeadObjectException) {
                    LogUtils.d(TAG, e.toString())
                }
            }

            override fun onResult(result: Int) {
                LogUtils.d(TAG, "receiveFileListener onResult")
                // Unlinking comes first, so a client that dies after its final result no longer
                // cancels every SDK task.
                callback.asBinder()?.unlinkToDeath(deathRecipient, 0)
                try {
                    val response = Bundle()
                    response.putInt("result_code", result)
                    callback.result("download_remote_file", "download_result", response)
                    // Only tasks built with sdk_download report analytics. Other tasks get the
                    // result callback alone, and an unlisted SDK result code is only logged.
                    if (isSdk) {
                        when (result) {
                            FileTransResultCode.FILE_TRANS_SUCCESS -> remoteFileSuccessBi(
                                fileSize,
                                fileNum,
                                startTime,
                                type,
                            )

                            FileTransResultCode.FILE_TRANS_CANCEL -> remoteFileFailBi(
                                fileSize,
                                0,
                                type,
                            )

                            FileTransResultCode.FILE_TRANS_FAIL -> remoteFileFailBi(
                                fileSize,
                                1,
                                type,
                            )

                            FileTransResultCode.FILE_TRANS_DISCONNECT -> remoteFileFailBi(
                                fileSize,
                                1,
                                type,
                            )

                            else -> LogUtils.d(TAG, "sdk receive file resultCode = $result")
                        }
                    }
                } catch (e: DeadObjectException) {
                    LogUtils.d(TAG, e.toString())
                }
            }
        }
        // ReceiveFileManager holds the listener under this taskId, so the events for this task
        // reach it.
        ReceiveFileManager.instance.registerFileTransListener(taskId, receiveFileListener)
    }

    /**
     * Only the preview query takes the application context; the other ThumbnailScene calls get
     * args and bundle alone.
     */
    private suspend fun getRemoteFilePreviews(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "getRemoteFileThumbnails")
        mThumbnailScene.getRemoteFilePreviews(args, bundle, BaseApplication.getAppContext())
    }

    private suspend fun getRemoteFileThumbnails(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "getRemoteFileThumbnails")
        mThumbnailScene.getRemoteFileThumbnails(args, bundle)
    }

    private suspend fun queryRemoteFileList(args: String, bundle: Bundle?) {
        mThumbnailScene.queryRemoteFileList(args, bundle)
    }

    private suspend fun querySearchKeyWordRemoteFileList(args: String, bundle: Bundle?) {
        mThumbnailScene.querySearchKeyWordRemoteFileList(args, bundle)
    }

    private fun searchRemoteFiles(args: String?, bundle: Bundle?) {
        LogUtils.d(TAG, "searchRemoteFiles")
    }

    /**
     * Replies FILE_TRANS_SUCCESS under remove_remote_file; ReceiveFileManager is not called here.
     */
    private fun removeRemoteFile(args: String?, bundle: Bundle?) {
        LogUtils.d(TAG, "removeRemoteFile")
        val callback = IResultCallback.Stub.asInterface(bundle?.getBinder("callback_binder"))
        try {
            val response = Bundle()
            response.putInt("result_code", FileTransResultCode.FILE_TRANS_SUCCESS)
            callback.result("remove_remote_file", "", response)
        } catch (e: DeadObjectException) {
            LogUtils.d(TAG, e.toString())
        }
    }

    /**
     * Wraps the requested paths as a fileNeg message with event 5001, the JSON form sendData puts
     * on the wire. Its length is what syncDownloadRemoteFileSDK compares with MAX_DATA_LENGTH.
     */
    private fun buildDownloadFileData(downloadFilePathList: List<String>): String {
        val dataTransferInfo = DataTransferInfo()
        dataTransferInfo.dateTransType = "fileNeg"
        dataTransferInfo.dateTransEvent = "5001"
        val dataTransMsgBody = HashMap<String, Any>()
        dataTransMsgBody["download_file_paths"] = downloadFilePathList
        dataTransferInfo.dateTransMsgBody = dataTransMsgBody
        return dataTransferInfo.toJson() ?: ""
    }

    /**
     * Every data message from the peer passes through dealWithRemoteData from here.
     */
    private val mDataReceiverListener = object : IDataTransReceiveListener {
        override fun onReceiveData(data: String) {
            LogUtils.d(TAG, "onReceiveData")
            dealWithRemoteData(data)
        }
    }

    /**
     * Handles newly arrived files. When the peer's version supports encoded data, the file is
     * ignored here. Otherwise only a file whose path contains DRAG_INFO_OPLUS_CONNECT is treated
     * as a drag message.
     */
    private val mRemoteFileReceiveCallback = object : RemoteFileReceiveCallback {
        override fun onNewFileArrived(id: Int) {
            LogUtils.d(TAG, "onNewFileArrived $id")
            val connectDevice = DataTransManager.instance.getConnectDevice()
            val remoteVersion = connectDevice?.version ?: "0"
            if (VersionCompareUtil.macSupportEncodeData(remoteVersion)) {
                LogUtils.d(TAG, "remote support send encode data")
                return
            }
            val fileAttribute = RemoteFileTransferApi.api.getFileAttribute(id)
            LogUtils.d(TAG, "dealDragMessageFile transferSize ${fileAttribute.transferedSize}")
            val isDragFile =
                fileAttribute.filePath?.contains(DRAG_INFO_OPLUS_CONNECT) == true
            if (isDragFile) {
                // The first call runs at once on the callback's thread. The coroutine then calls
                // it again every TIME_CHECK_FILE (100 ms) until it returns true or
                // cancelAllProcess cancels the scope.
                dealDragMessageFile(id)
                ioCoroutineScope.launch {
                    // poll until the drag message file has been fully received
                    while (!dealDragMessageFile(id)) {
                        delay(TIME_CHECK_FILE)
                    }
                }
            }
        }
    }

    /**
     * Event 5002 goes to the start handler and event 2001 to the cross-message handler. Any other
     * event is logged and dropped, and a message with no body is dropped silently.
     */
    private fun handleFileTypeData(dataEvent: String?, dataTransMsgBody: Map<String, Any>?) {
        if (dataTransMsgBody == null) {
            return
        }
        when (dataEvent) {
            "5002" -> dealWithRemoteStartMessage(dataTransMsgBody)
            "2001" -> dealWithFileCrossMessage(dataTransMsgBody)

            else -> LogUtils.d(TAG, "receive dataTransEvent $dataEvent")
        }
    }

    /**
     * Returns false while the file is still arriving. Once it is done, the content is read, the
     * file is deleted and, if the content parses as a DragMessage, it is stored under
     * DEFAULT_DRAG_TASK_ID (-100). True is returned even when parsing fails, and that ends the
     * polling in onNewFileArrived.
     */
    private fun dealDragMessageFile(id: Int): Boolean {
        val fileAttribute = RemoteFileTransferApi.api.getFileAttribute(id)
        val transferSize = fileAttribute.transferedSize
        LogUtils.d(TAG, "transferBean:$fileAttribute")
        LogUtils.d(TAG, "dealDragMessageFile transferSize $transferSize")
        if (fileAttribute.isDone) {
            val fileMessage =
                FileTransUtil.readFileFromAbsolutePath(fileAttribute.filePath ?: "")
            LogUtils.d(TAG, "fileMessage$fileMessage")
            FileTransUtil.deleteFile(fileAttribute.filePath ?: "")
            val dragFileMessage = fileMessage.toObject<DragMessage>()
            if (dragFileMessage != null) {
                ReceiveFileManager.instance.setDragFileMessage(
                    DEFAULT_DRAG_TASK_ID,
                    dragFileMessage,
                )
            }
            return true
        }
        return false
    }

    /**
     * Only the cancelSend and fileDelete actions are acted on, and both are handled as a peer
     * cancel of the task named in the body.
     */
    private fun dealWithFileCrossMessage(dataTransMsgBody: Map<String, Any>?) {
        if (dataTransMsgBody == null) {
            return
        }
        val action = dataTransMsgBody["action"]
        when (action) {
            "cancelSend", "fileDelete" -> dealWithRemoteCancelMessage(dataTransMsgBody)
            else -> LogUtils.d(TAG, "receive action ${dataTransMsgBody["action"]}")
        }
    }

    /**
     * Parses the peer's JSON and dispatches on dateTransType. An unparsable message has a null
     * type and only reaches the log. Every message, handled or not, is then relayed raw to
     * registered clients.
     */
    private fun dealWithRemoteData(data: String) {
        LogUtils.d(TAG, "dealWithRemoteData")
        val dataTransferInfo = data.toObject<DataTransferInfo>()
        val dataTransMsgBody = dataTransferInfo?.dateTransMsgBody
        val dataEvent = dataTransferInfo?.dateTransEvent
        val dataType = dataTransferInfo?.dateTransType
        when (dataType) {
            "fileNeg" -> handleFileTypeData(dataEvent, dataTransMsgBody)
            "fileDragMessage" -> dealWithDragMessageData(dataTransMsgBody)
            else -> LogUtils.d(TAG, "receive data dateTransType$dataEvent")
        }
        receiveRemoteDataCallback(data)
    }

    /**
     * The body is a generic map, so the dragFileMessage entry is turned back into JSON and parsed
     * as a DragMessage. On a parse failure nothing is stored.
     */
    private fun dealWithDragMessageData(dataTransMsgBody: Map<String, Any>?) {
        LogUtils.d(TAG, "dealWithDragMessageData")
        val dragFileMessageJson =
            (dataTransMsgBody?.get("dragFileMessage") ?: "").toJson()
        val dragFileMessage = dragFileMessageJson.toObject<DragMessage>()
        if (dragFileMessage == null) {
            return
        }
        ReceiveFileManager.instance.setDragFileMessage(DEFAULT_DRAG_TASK_ID, dragFileMessage)
    }

    private fun dealWithRemoteCancelMessage(dataTransMsgBody: Map<String, Any>?) {
        LogUtils.d(TAG, "dealWithRemoteCancelMessage")
        // Only a Long taskId is read, and any other type or a missing key becomes task 0; for
        // example, 12L gives 12.
        val taskId = (dataTransMsgBody?.get("taskId") as? Long)?.toInt() ?: 0
        // While an SDK request is pending, a remote cancel of a task not built yet answers that
        // request with only a task_id, so the suspended caller resumes instead of waiting for
        // TIME_OUT. A cancel of a built task cancels that task.
        if (receiveFileInfoCallback != null && !ReceiveFileManager.instance.isTaskIdExit(taskId)) {
            LogUtils.d(TAG, "sdk file id is not build error")
            // requestDownloadFileSuspend merges this bundle into the caller's and builds a task
            // from it. Unless the caller's bundle already holds download_num, the count reads 0
            // and buildDownloadRemoteFileTask answers RESULT_CODE_FILE_NOT_EXIST.
            receiveFileInfoCallback?.invoke(Bundle().apply { putInt("task_id", taskId) })
        } else {
            val bundle = Bundle().apply { putInt("task_id", taskId) }
            rcCancelDownloadFile("", bundle)
        }
    }

    /**
     * For a task id not built yet, the start details answer the pending SDK request, whose handler
     * then overrides action_status with sdk_download. With no request pending, the message is
     * dropped. For a known task, only a startSend action starts it.
     */
    private fun dealWithRemoteStartMessage(dataTransMsgBody: Map<String, Any>) {
        // totalSize and totalFiles are cast to Long directly, and totalFiles is narrowed to Int
        // for download_num.
        val fileSize = dataTransMsgBody["totalSize"] as Long
        val fileNum = dataTransMsgBody["totalFiles"] as Long
        val taskId = (dataTransMsgBody["taskId"] as? Long)?.toInt() ?: 0
        val action = dataTransMsgBody["action"] as String
        LogUtils.d(
            TAG,
            "fileSize " + fileSize + " fileNum " + fileNum + " taskId" + taskId + " action" + action,
        )
        if (!ReceiveFileManager.instance.isTaskIdExit(taskId)) {
            receiveFileInfoCallback?.invoke(
                Bundle().apply {
                    putLong("download_total_size", fileSize)
                    putInt("download_num", fileNum.toInt())
                    putInt("task_id", taskId)
                    putString("action_status", action)
                },
            )
            return
        }
        when (action) {
            "startSend" -> ReceiveFileManager.instance.startFileReceiverTask(taskId)
        }
    }

    /**
     * Adds the client's IReceiveData binder from callback_binder, with the caller's pid as its
     * cookie, so the client receives each message that dealWithRemoteData relays.
     */
    private fun registerDataReceiveListener(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "registerDataReceiveListener")
        val dataReceiveListener = IReceiveData.Stub.asInterface(bundle?.getBinder("callback_binder"))
        mRemoteDataReceiverListeners.register(dataReceiveListener, Binder.getCallingPid() as Any)
    }

    private fun receiveRemoteDataCallback(data: String) {
        LogUtils.d(TAG, "receiveRemoteDataCallback")
        // beginBroadcast and finishBroadcast must be paired, and the list allows one broadcast at
        // a time. A RemoteException from one client is logged and the remaining clients still
        // receive the data.
        val n = mRemoteDataReceiverListeners.beginBroadcast()
        repeat(n) { i ->
            try {
                mRemoteDataReceiverListeners.getBroadcastItem(i)?.onReceiveData(data)
            } catch (e: RemoteException) {
                LogUtils.e(TAG, "dealWithRemoteData$e")
            }
        }
        mRemoteDataReceiverListeners.finishBroadcast()
    }

    /**
     * Removes the entry for the client's listener binder, so that client gets no more relayed
     * messages.
     */
    private fun unRegisterDataReceiverListener(args: String, bundle: Bundle?) {
        LogUtils.d(TAG, "unRegisterDataReceiverListener")
        val dataReceiveListener = IReceiveData.Stub.asInterface(bundle?.getBinder("callback_binder"))
        mRemoteDataReceiverListeners.unregister(dataReceiveListener)
    }

    /** False once a check failed and its code (4003, 4012, 4011 or 4004) was sent. */
    private fun checkInputBundle(bundle: Bundle?, function: String): Boolean {
        val taskId = bundle?.getInt("task_id")
        val callback = IResultCallback.Stub.asInterface(bundle?.getBinder("callback_binder"))
        if (taskId == null) {
            try {
                val response = Bundle()
                response.putInt(
                    "result_code",
                    IpcResponseErrorCode.TASK_ID_IS_NULL,
                )
                callback.result(function, "", response)
            } catch (e: DeadObjectException) {
                LogUtils.d(TAG, e.toString())
            }
            return false
        }
        if (FileTransConnectManager.instance.fileTransState != 2) {
            LogUtils.d(TAG, "File trans disconnect")
            try {
                val response = Bundle()
                response.putInt("result_code", IpcResponseErrorCode.FILE_TRANS_DISCONNECT)
                callback.result(function, "", response)
            } catch (e: DeadObjectException) {
                LogUtils.d(TAG, e.toString())
            }
            return false
        }
        if (DataTransManager.instance.dataTransState != 2) {
            LogUtils.d(TAG, "data trans disconnect")
            try {
                val response = Bundle()
                response.putInt("result_code", IpcResponseErrorCode.DATA_TRANS_DISCONNECT)
                callback.result(function, "", response)
            } catch (e: DeadObjectException) {
                LogUtils.d(TAG, e.toString())
            }
            return false
        }
        if (!ReceiveFileManager.instance.isTaskIdExit(taskId)) {
            try {
                val response = Bundle()
                response.putInt("result_code", IpcResponseErrorCode.TASK_ID_IS_NOT_EXIT)
                callback.result(function, "", response)
            } catch (e: DeadObjectException) {
                LogUtils.d(TAG, e.toString())
            }
            return false
        }
        return true
    }

    /**
     * ERROR_TASK_ID, TOO_MANY_FILES and RESULT_CODE_FILE_NOT_EXIST are returned in the task_id key
     * in place of a task id. TIME_OUT bounds future.get and TIME_CHECK_FILE is the polling delay,
     * both in milliseconds. DEFAULT_DRAG_TASK_ID is the slot where drag messages are stored.
     */
    companion object {
        const val PROCESSOR_TAG = "PROCESSOR_TAG_FILE_DOWNLOAD"
        private const val TAG = "FileDownloadProcessor"
        private const val WIDTH = 100
        private const val HEIGHT = 100
        private const val ERROR_TASK_ID = -1
        private const val TOO_MANY_FILES = -2
        private const val RESULT_CODE_FILE_NOT_EXIST = -3
        private const val TIME_CHECK_FILE = 100L
        private const val TIME_OUT = 20 * 1000L
        private const val MAX_DATA_LENGTH = 1000
        private const val DRAG_INFO_OPLUS_CONNECT = "Drag_Info_OPlus_Connect"
        private const val DEFAULT_DRAG_TASK_ID = -100
    }
}
