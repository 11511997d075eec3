/*
 * Runs phone-to-PC file sends for callers of the core service. A caller first asks
 * prepare_send_file, which checks the transfer state, sums the file sizes and hands out a new task
 * id without creating a task. send_file then builds a FileSenderTask under that id, stores it in
 * TASKS and starts it. Pause, continue, cancel and query look the task up by id. The task's
 * onResult removes it, so TASKS holds the sends that have not yet reported a result.
 */
package com.oplus.remotecontrol.feature.service.processor

import android.net.Uri
import android.os.Bundle
import android.os.DeadObjectException
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.connect.FileTransConnectManager
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.feature.filetransfer.usecase.FileSenderTask
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.fluidcloud.FluidCloudConfig
import com.oplus.remotecontrol.fluidcloud.filetransfer.ClickCancelTransferListener
import com.oplus.remotecontrol.fluidcloud.filetransfer.FileTransferFluidCloudManager
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import com.oplus.remotecontrol.remotecontrolsdk.callback.IResultCallback
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends files of the phone (bundle "send_file_uri_list") to the PC: prepare_send_file gives the task
 * id, the number and size of the files; send_file runs the task, with progress and result on the
 * bundle's IResultCallback ("callback_binder") and on the capsule; pause, continue and cancel act
 * on a task id.
 */
class FileSendProcessor : IProcessor {

    override fun onCreate() {
        LogUtils.d(TAG, "onCreate")
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
    }

    override fun getProcessorTag(): String = PROCESSOR_TAG

    override fun cancelAllProcess(args: String, bundle: Bundle?, callerId: Int) {
        LogUtils.d(TAG, "cancelAllProcess")
        // Cancels every known task; each leaves TASKS only when its onResult arrives.
        TASKS.values.forEach { it.cancelFileSend() }
    }

    override fun syncProcess(method: String, args: String, bundle: Bundle?, callerId: Int): Bundle? {
        LogUtils.i(TAG, "syncProcess: method: $method")
        // Unknown methods get an error bundle with code 5.
        return when (method) {
            "prepare_send_file" -> prepareSendFile(bundle)
            "query_file_send_info" -> querySendFileInfo(bundle)
            else -> IpcBaseResponseHelper.buildIpcResBundle(5)
        }
    }

    override suspend fun asyncProcess(method: String, args: String, bundle: Bundle?, callerId: Int) {
        LogUtils.i(TAG, "asyncProcess: method: $method")
        // Only a null bundle stops here; a bundle without task_id reads as id 0.
        val taskId = bundle?.getInt("task_id") ?: return
        when (method) {
            "send_file" -> sendFile(taskId, bundle)
            "pause_send_file" -> TASKS[taskId]?.pauseFileSend()
            "continue_send_file" -> TASKS[taskId]?.continueFileSend(BaseApplication.getAppContext())
            "cancel_send_file" -> TASKS[taskId]?.cancelFileSend()
            else -> LogUtils.e(TAG, "asyncProcess: not exit method: $method")
        }
    }

    /**
     * A missing list gives an empty list.
     */
    private fun uris(bundle: Bundle?): List<Uri> =
        bundle?.getParcelableArrayList("send_file_uri_list", Uri::class.java) ?: emptyList()

    private fun prepareSendFile(bundle: Bundle?): Bundle {
        val context = BaseApplication.getAppContext()
        val uris = uris(bundle)
        val response = Bundle()
        // Answers only task_id -1 when fileTransState is not 2 or no uri was given.
        if (FileTransConnectManager.instance.fileTransState != 2 || uris.isEmpty()) {
            response.putInt("task_id", ERROR_TASK_ID)
            return response
        }
        // A uri without a real path counts as 0 bytes. Example: files of 1000 and 2500 bytes give
        // send_file_size 3500 and send_file_num 2.
        val size = uris.sumOf { File(FileTransUtil.getRealPathFromURI(context, it) ?: "").length() }
        // Ids rise from 1 and are shared by all instances; no task exists until send_file.
        response.putInt("task_id", TASK_IDS.incrementAndGet())
        response.putInt("send_file_num", uris.size)
        response.putLong("send_file_size", size)
        return response
    }

    private fun querySendFileInfo(bundle: Bundle?): Bundle {
        // Unknown or ended task ids get an error bundle with code 5.
        val info = TASKS[bundle?.getInt("task_id") ?: ERROR_TASK_ID]?.getSendFileInfo()
            ?: return IpcBaseResponseHelper.buildIpcResBundle(5)
        return Bundle().apply {
            putInt("send_file_num", info.fileNum)
            putLong("send_file_size", info.totalSize)
            putLong("each_file_transfer_size", info.transferredSize)
        }
    }

    private fun sendFile(taskId: Int, bundle: Bundle) {
        // A missing binder gives a null callback, and every report is then skipped.
        val callback = IResultCallback.Stub.asInterface(bundle.getBinder("callback_binder"))
        val uris = uris(bundle)
        val task = FileSenderTask(uris, 0, taskId)
        // Stored before sending so pause, continue, cancel and query can find it at once.
        TASKS[taskId] = task
        // The capsule's listener follows the progress, and its cancel button cancels this task.
        task.registerFileSendListener(
            FileTransferFluidCloudManager.getInstance().watch(
                FluidCloudConfig.FILE_SEND, uris.size,
                object : ClickCancelTransferListener {
                    override fun onSendCancel() = task.cancelFileSend()
                    override fun onReceiveCancel() = Unit
                },
            ),
        )
        task.registerFileSendListener(object : IFileTransListener {
            // Each report goes out under method send_file and carries task_id plus its own fields.
            override fun onProgress(progress: Int) = report("send_update_progress") {
                putInt("result_send_progress", progress)
            }

            override fun onProgressEachFile(fileName: String, cSize: Long, tSize: Long) =
                report("send_each_file_progress") {
                    putString("each_file_path", fileName)
                    putLong("each_file_size", tSize)
                    putLong("each_file_transfer_size", cSize)
                }

            override fun onResult(transResult: Int) {
                // Removed before the result goes out, so isSending already reflects the end when
                // the client hears of it.
                TASKS.remove(taskId)
                report("send_result") { putInt("result_code", transResult) }
            }

            private fun report(arg: String, fill: Bundle.() -> Unit) {
                // A dead client is only logged, and the transfer keeps going.
                try {
                    callback?.result("send_file", arg, Bundle().apply { putInt("task_id", taskId) }.apply(fill))
                } catch (e: DeadObjectException) {
                    LogUtils.d(TAG, e.toString())
                }
            }
        })
        // Started only after both listeners are registered.
        task.sendFiles(BaseApplication.getAppContext())
    }

    companion object {
        const val PROCESSOR_TAG = "PROCESSOR_TAG_FILE_SEND"
        private const val TAG = "FileSendProcessor"
        private const val ERROR_TASK_ID = -1
        private val TASK_IDS = AtomicInteger()

        /** The send tasks that have not ended, by task id. */
        private val TASKS = ConcurrentHashMap<Int, FileSenderTask>()

        /**
         * True while any send has not reported its result; FileTransProcessor combines it with the
         * receive state.
         */
        fun isSending(): Boolean = TASKS.isNotEmpty()
    }
}
