/*
 * Sends the files the user picked to the PC, and receives files dragged out of the desktop,
 * through requests to the service's IPC processors on RemoteThreadPool. Sending is done in two
 * steps: a blocking prepare request that returns a task id, then an asynchronous send request
 * carrying a callback binder that reports the result. Receiving builds a task bundle that holds
 * the drag's details and a callback binder that collects the saved paths. The results arrive off
 * the main thread, so LiveData is updated with postValue.
 */
package com.oplus.remotecontrol.feature.desktop.viewmodel

import android.app.Application
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransResultCode
import com.oplus.remotecontrol.feature.filetransfer.receivefile.DragMessage
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.service.ipc.IpcRequestConst
import com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Files the user picked on the desktop screen, sent to the PC by the service's file-send
 * processor: [sendingCount] is how many are on their way (0 when none), [sendResult] the last
 * send's result code (0 sent).
 */
class RemoteControlDesktopViewModel(application: Application, private val bundle: Bundle?) :
    AndroidViewModel(application) {

    val sendingCount = MutableLiveData(0)
    val sendResult = MutableLiveData<Int>()

    /**
     * Read from the bundle on every access. A missing bundle or a missing key gives an empty
     * string.
     */
    private val deviceId: String get() = bundle?.getString(KEY_DEVICE_ID) ?: ""

    /**
     * One callback object is shared by every send from this view model, and only arg "send_result"
     * is acted on. A missing bundle or a missing result code counts as 0, and the count returns to
     * 0 whatever number of sends are still pending.
     */
    private val callback = object : IResultCallback.Stub() {
        override fun result(method: String?, arg: String?, bundle: Bundle?) {
            if (arg == "send_result") {
                sendingCount.postValue(0)
                sendResult.postValue(bundle?.getInt("result_code") ?: 0)
            }
        }
    }

    fun sendFiles(uris: List<Uri>) {
        // An empty list returns before any IPC request, and sendingCount is left unchanged.
        if (uris.isEmpty()) {
            return
        }
        // The list is copied into an ArrayList because putParcelableArrayList accepts only an
        // ArrayList.
        val files = Bundle().apply { putParcelableArrayList(KEY_URI_LIST, ArrayList(uris)) }
        RemoteThreadPool.getInstance().execute {
            val ipc = IpcManager.instance
            // This request blocks the pool thread until it returns. A reply without a task id
            // reads as -1.
            val taskId = ipc.remoteRequest(PROCESSOR_TAG, "prepare_send_file", deviceId, files).getInt(KEY_TASK_ID, -1)
            LogUtils.d(TAG, "sendFiles ${uris.size} as task $taskId")
            // A negative task id posts -1 as the result, leaves sendingCount unchanged and sends
            // nothing.
            if (taskId < 0) {
                sendResult.postValue(RESULT_NOT_CONNECTED)
                return@execute
            }
            // The count is posted before the async request is issued.
            sendingCount.postValue(uris.size)
            // Bundle(files) copies the prepare bundle, so the task id and binder are added to a
            // new bundle and the first request's bundle is not changed.
            ipc.remoteRequestAsync(PROCESSOR_TAG, "send_file", deviceId, Bundle(files).apply {
                putInt(KEY_TASK_ID, taskId)
                putBinder("callback_binder", callback)
            })
        }
    }

    /**
     * A PC file dragged out of the desktop: its receive task is built under [taskId] with the drag's
     * message, and starts once dropped on an app (FileDragManagerWrapper). When all files are
     * saved, their paths go to [onReceived].
     */
    fun receiveDraggedFiles(taskId: Int, message: DragMessage, onReceived: (List<String>) -> Unit) {
        // The callback runs on binder threads, hence the CopyOnWriteArrayList. addIfAbsent skips a
        // path that is reported more than once, and null or empty paths are never added.
        val paths = CopyOnWriteArrayList<String>()
        val task = Bundle().apply {
            putInt(KEY_TASK_ID, taskId)
            putInt(IpcRequestConst.KEY_FILE_DOWNLOAD_NUM, message.allFileNum)
            putLong(IpcRequestConst.KEY_FILE_DOWNLOAD_SIZE, message.allFileSize)
            putBoolean(IpcRequestConst.KEY_IS_DRAG_FILE_DOWNLOAD, true)
            putString(IpcRequestConst.KEY_DRAG_MESSAGE, message.toJson())
            putBinder(IpcRequestConst.KEY_CALLBACK_BINDER, object : IResultCallback.Stub() {
                override fun result(method: String?, arg: String?, bundle: Bundle?) {
                    when (arg) {
                        IpcRequestConst.ARG_DOWNLOAD_EACH_FILE_PROGRESS ->
                            bundle?.getString(IpcRequestConst.KEY_EACH_FILE_PATH)?.takeIf { it.isNotEmpty() }
                                ?.let { paths.addIfAbsent(it) }
                        IpcRequestConst.ARG_DOWNLOAD_CALLBACK_RESULT ->
                            if (bundle?.getInt(IpcRequestConst.KEY_RESULT_CODE) == FileTransResultCode.FILE_TRANS_SUCCESS) {
                                onReceived(paths)
                            }
                    }
                }
            })
        }
        // The build request is sent with an empty device id, and its returned bundle is not used.
        RemoteThreadPool.getInstance().execute {
            IpcManager.instance.remoteRequest(
                IpcRequestConst.PROCESS_TAG_FILE_DOWNLOAD, IpcRequestConst.METHOD_BUILD_RECEIVE_FILE_TASK, "", task
            )
        }
    }

    companion object {
        private const val TAG = "RemoteControlDesktopViewModel"
        private const val PROCESSOR_TAG = "PROCESSOR_TAG_FILE_SEND"
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_URI_LIST = "send_file_uri_list"
        private const val KEY_TASK_ID = "task_id"
        private const val RESULT_NOT_CONNECTED = -1
    }
}
