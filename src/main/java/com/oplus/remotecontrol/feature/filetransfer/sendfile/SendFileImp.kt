/*
 * Sends one task. sendFiles checks the connection, the paths, the files and the PC's room, reports
 * the totals to the PC, then launches sendQueue on an IO coroutine. sendQueue takes the head of
 * the priority queue, has the engine send it and polls its attribute until done, and only then
 * removes it. So a pause, which cancels the engine file, followed by a continue sends the same
 * file again from zero. Stop, cancel and pause change the status, and the coroutine notices on its
 * next check. Every ending goes through end, which tells the listeners and, when given an action,
 * the PC.
 */
package com.oplus.remotecontrol.feature.filetransfer.sendfile

import android.content.Context
import android.net.Uri
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.feature.datatrans.DataTransManager
import com.oplus.remotecontrol.feature.datatrans.database.DataTransferInfo
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransValue
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransferMsgKey
import com.oplus.remotecontrol.feature.filetransfer.connect.FileTransConnectManager
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransInfo
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransResultCode
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileSender
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.filetransfer.RemoteFileTransferApi
import java.io.File
import java.util.PriorityQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sends the files of one task to the PC, one at a time through the engine, and reports their
 * progress. The PC hears of the task (fileNeg "3001" report with the totals) before the first file
 * and of a stop, cancel or failure after it. The engine can't pause a file: a pause cancels the
 * file on the way and a continue sends it again. Statuses are FileTransResultCode values.
 */
class SendFileImp(uris: List<Uri>, private val deviceMaxSize: Long, private val taskID: Int) : IFileSender {

    private val TAG = "SendFileImp_$taskID"
    private val listeners = CopyOnWriteArrayList<IFileTransListener>()
    private val scope = createScope(TAG, SupervisorJob() + Dispatchers.IO)
    private var sendJob: Job? = null

    /**
     * The engine id of the file in flight, NO_FILE between files; cancelCurrentFile reads it from
     * other threads.
     */
    @Volatile
    private var currentId = NO_FILE

    /**
     * PriorityQueue orders the URIs by Uri's natural ordering, so files go out in that order
     * rather than in list order.
     */
    override var priorityFileQueue: PriorityQueue<Uri> = PriorityQueue(uris)
    /**
     * Keeps the given order; used for the path checks and the file count in sendFileInfo.
     */
    override val sendFileUriList: MutableList<Uri> = uris.toMutableList()
    override var sendFileInfo: FileTransInfo? = null

    @Volatile
    override var fileTransStatus: Int = FileTransResultCode.FILE_TRANS_UNKNOWN

    override fun sendFiles(context: Context) {
        // These early failures pass a null action, so the PC is not told; only the size failure
        // below tells it.
        if (FileTransConnectManager.instance.fileTransState != 2) {
            end(FileTransResultCode.FILE_TRANS_DISCONNECT, null)
            return
        }
        // Each URI is resolved to a path by FileTransUtil; one null or empty path fails the whole
        // task.
        val files = sendFileUriList.map { FileTransUtil.getRealPathFromURI(context, it) }
        if (files.any { it.isNullOrEmpty() }) {
            end(FileTransResultCode.LOCAL_ERROR_PATH_NULL, null)
            return
        }
        if (files.any { !File(it!!).exists() }) {
            end(FileTransResultCode.LOCAL_ERROR_FILE_NOT_FOUND, null)
            return
        }
        // sizeOf counts directories recursively.
        val totalSize = files.sumOf { sizeOf(File(it!!)) }
        sendFileInfo = FileTransInfo(files.size, totalSize)
        // The PC has room for deviceMaxSize bytes (0: not known).
        if (deviceMaxSize in 1 until totalSize) {
            end(FileTransResultCode.FILE_TRANS_FAIL, SunDataTransValue.DATA_TYPE_ANDROID_FILE_STATUS_FAIL)
            return
        }
        tellRemote(mapOf(
            SunDataTransferMsgKey.TASK_ID to taskID,
            SunDataTransferMsgKey.IS_SEND to true,
            SunDataTransferMsgKey.TOTAL_SIZE to totalSize,
            SunDataTransferMsgKey.TOTAL_FILES to files.size,
        ))
        // Set before the launch, because sendQueue returns at once unless the status is
        // transferring.
        fileTransStatus = FileTransResultCode.FILE_IS_TRANSFERRING
        sendJob = scope.launch { sendQueue(context, totalSize) }
    }

    private suspend fun sendQueue(context: Context, totalSize: Long) {
        var sentSize = 0L
        var lastProgress = -1
        while (true) {
            // The head is only peeked; it is removed once the engine reports it done.
            val uri = priorityFileQueue.peek() ?: break
            // While paused, it waits POLL_MS and looks again, without touching the engine.
            if (fileTransStatus == FileTransResultCode.FILE_TRANS_PAUSE) {
                delay(POLL_MS)
                continue
            }
            // Any status other than transferring here means the task was stopped, cancelled or
            // ended, so the coroutine leaves without reporting success.
            if (fileTransStatus != FileTransResultCode.FILE_IS_TRANSFERRING) return
            // The path is resolved again for each file; a null result becomes an empty path.
            val file = File(FileTransUtil.getRealPathFromURI(context, uri) ?: "")
            val id = RemoteFileTransferApi.api.sendFile(file.path, file.isDirectory)
            // A negative id means the engine did not take the file; the task ends and the PC is
            // told it failed.
            if (id < 0) {
                end(FileTransResultCode.SDK_FILE_ID_ERROR, SunDataTransValue.DATA_TYPE_ANDROID_FILE_STATUS_FAIL)
                return
            }
            currentId = id
            while (true) {
                // The poll interval comes from FileTransUtil.updateProgressTime for the task's
                // total size.
                delay(FileTransUtil.updateProgressTime(totalSize))
                if (FileTransConnectManager.instance.fileTransState != 2) {
                    end(FileTransResultCode.FILE_TRANS_DISCONNECT, null)
                    return
                }
                val attr = RemoteFileTransferApi.api.getFileAttribute(id)
                // The status is checked before the failed status, so once a pause, stop or cancel
                // has changed it, this file's engine status is not looked at and cannot end the
                // task as a failure. After a pause, the break returns to the outer loop's wait.
                if (fileTransStatus != FileTransResultCode.FILE_IS_TRANSFERRING) break
                if (attr.status == STATUS_FAILED) {
                    end(FileTransResultCode.FILE_TRANS_FAIL, SunDataTransValue.DATA_TYPE_ANDROID_FILE_STATUS_FAIL)
                    return
                }
                listeners.forEach { it.onProgressEachFile(file.name, attr.transferedSize, attr.totalSize) }
                // The bytes of finished files plus the current file's: 300 done and 200 of the
                // current file out of 1000 gives 500*100/1000 = 50.
                val transferred = sentSize + attr.transferedSize
                sendFileInfo = FileTransInfo(sendFileUriList.size, totalSize, transferred, file.name)
                // A totalSize of 0 reports 100 straight away.
                val progress = if (totalSize > 0) (transferred * FULL / totalSize).toInt() else FULL
                if (progress != lastProgress) {
                    lastProgress = progress
                    listeners.forEach { it.onProgress(progress) }
                }
                if (attr.isDone) {
                    // sentSize grows by the file's total as the engine reports it.
                    sentSize += attr.totalSize
                    priorityFileQueue.poll()
                    break
                }
            }
            // Cleared when the file is done or when the inner loop left on a status change.
            currentId = NO_FILE
        }
        // With the queue empty, success is reported only if the status is still transferring.
        if (fileTransStatus == FileTransResultCode.FILE_IS_TRANSFERRING) {
            end(FileTransResultCode.FILE_TRANS_SUCCESS, null)
        }
    }

    /**
     * A directory is the sum of its children; a directory whose listFiles returns null counts as
     * 0.
     */
    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()

    /**
     * The status is set first, the PC is told only when an action is given, and the listeners are
     * told last.
     */
    private fun end(code: Int, remoteAction: String?) {
        LogUtils.d(TAG, "end $code")
        fileTransStatus = code
        remoteAction?.let {
            tellRemote(mapOf(SunDataTransferMsgKey.TASK_ID to taskID, SunDataTransferMsgKey.ACTION to it))
        }
        listeners.forEach { it.onResult(code) }
    }

    private fun tellRemote(body: Map<String, Any>) {
        val info = DataTransferInfo(
            SunDataTransValue.TYPE_FILE, SunDataTransValue.EVENT_REPORT_ANDROID_FILE_INFO, body
        )
        // If serialization gives null, an empty string is sent.
        DataTransManager.instance.sendData(info.toJson() ?: "")
    }

    private fun cancelCurrentFile() {
        // Read once into a local, since the queue coroutine may reset it to NO_FILE at the same
        // time.
        val id = currentId
        if (id != NO_FILE) {
            RemoteFileTransferApi.api.cancelFile(id)
        }
    }

    override fun registerFileSenderListener(listener: IFileTransListener) {
        listeners.addIfAbsent(listener)
    }

    override fun unRegisterFileSenderListener(listener: IFileTransListener) {
        listeners.remove(listener)
    }

    override fun stopFileSend() = finishEarly(
        FileTransResultCode.FILE_TRANS_STOP, SunDataTransValue.DATA_TYPE_ANDROID_FILE_STATUS_STOP
    )

    override fun cancelFileSend() = finishEarly(
        FileTransResultCode.FILE_TRANS_CANCEL, SunDataTransValue.DATA_TYPE_ANDROID_FILE_STATUS_CANCEL
    )

    private fun finishEarly(code: Int, remoteAction: String) {
        // Only a transferring or paused task acts; a repeat call, or one after the end, is
        // ignored.
        if (fileTransStatus == FileTransResultCode.FILE_IS_TRANSFERRING ||
            fileTransStatus == FileTransResultCode.FILE_TRANS_PAUSE
        ) {
            // The status is set before the file is cancelled, so the coroutine's next check leaves
            // the loop instead of looking at the cancelled file's engine status.
            fileTransStatus = code
            cancelCurrentFile()
            end(code, remoteAction)
        }
    }

    override fun pauseFileSend() {
        if (fileTransStatus == FileTransResultCode.FILE_IS_TRANSFERRING) {
            fileTransStatus = FileTransResultCode.FILE_TRANS_PAUSE
            // The head stays in the queue, so continue sends this file again from its start.
            // sentSize is unchanged, so progress drops back to the finished files' bytes.
            cancelCurrentFile()
        }
    }

    override fun continueFileSend(context: Context) {
        if (fileTransStatus == FileTransResultCode.FILE_TRANS_PAUSE) {
            // This only changes the status. The coroutine's pause wait sees it within POLL_MS and
            // sends the head file again; context is not used.
            fileTransStatus = FileTransResultCode.FILE_IS_TRANSFERRING
        }
    }

    override fun clear() {
        // Cancels the job and drops the listeners; the status and any engine file in flight are
        // left as they are.
        sendJob?.cancel()
        listeners.clear()
    }

    companion object {
        private const val NO_FILE = -1
        private const val FULL = 100
        private const val POLL_MS = 100L
        private const val STATUS_FAILED = 3
    }
}
