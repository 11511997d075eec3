/*
 * Keeps one FileReceiverTask per PC task id in a concurrent map. buildReceiverTask must run first;
 * every other call on an id that is not in the map does nothing. Start, pause, continue, cancel
 * and the cellular reminder also send the PC a response code through tellRemote, using the drag
 * variant when the task's dragNum is above 0. A task removes itself from the map when it reports
 * any result, so the PC can reuse its id; clear drops every task without ending it or telling the
 * PC.
 */
package com.oplus.remotecontrol.feature.filetransfer.receivefile

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.feature.datatrans.DataTransManager
import com.oplus.remotecontrol.feature.datatrans.database.DataTransferInfo
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransCode
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransValue
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransferMsgKey
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransResultCode
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.feature.filetransfer.usecase.FileReceiverTask
import com.oplus.remotecontrol.fluidcloud.FluidCloudConfig
import com.oplus.remotecontrol.fluidcloud.filetransfer.ClickCancelTransferListener
import com.oplus.remotecontrol.fluidcloud.filetransfer.FileTransferFluidCloudManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The receive tasks by the PC's task id. Each step of a task is also told to the PC over the data
 * channel: a fileNeg "2002" response with the task id and a SunDataTransCode.
 */
class ReceiveFileManager private constructor() {

    /**
     * Besides the receiver, it keeps the totals returned by getFileInfo and whether the task is an
     * SDK task, which decides the capsule and which cancelAll variant takes it.
     */
    private class Task(val task: FileReceiverTask, val fileNum: Int, val fileSize: Long, val isSdk: Boolean)

    private val tasks = ConcurrentHashMap<Int, Task>()

    /**
     * The last drag message set for any task, shared across all tasks until cleared.
     */
    @Volatile
    private var dragMessage: DragMessage? = null

    fun buildReceiverTask(fileSize: Long, fileNum: Int, taskId: Int, drag: DragMessage?, isSdk: Boolean) {
        LogUtils.d(TAG, "buildReceiverTask $taskId $fileNum $fileSize sdk=$isSdk")
        // A task still stored under the same id is cleared, so its listeners are dropped and its
        // poll stopped, before it is replaced; the PC is not told.
        tasks.remove(taskId)?.task?.clear()
        val task = FileReceiverTask(fileSize, fileNum, taskId, drag)
        // A finished task leaves the list, so the PC may use its id again.
        task.registerFileReceiveListener(object : IFileTransListener {
            override fun onProgress(progress: Int) = Unit
            override fun onProgressEachFile(fileName: String, cSize: Long, tSize: Long) = Unit
            override fun onResult(transResult: Int) {
                tasks.remove(taskId)
            }
        })
        tasks[taskId] = Task(task, fileNum, fileSize, isSdk)
    }

    fun setSavePath(taskId: Int, path: String) {
        tasks[taskId]?.task?.setReceiveFileSavePath(path)
    }

    fun registerFileTransListener(taskId: Int, listener: IFileTransListener) {
        tasks[taskId]?.task?.registerFileReceiveListener(listener)
    }

    /** A desktop receive (not one for the SDK) shows on the file-transfer capsule once it starts. */
    fun startFileReceiverTask(taskId: Int) {
        val task = tasks[taskId] ?: return
        // The status is read before startFileReceiverListener sets it to transferring. A task that
        // is already transferring or paused is being restarted and does not get a second capsule
        // listener.
        val started = task.task.receiveFileStatus.let {
            it == FileTransResultCode.FILE_IS_TRANSFERRING || it == FileTransResultCode.FILE_TRANS_PAUSE
        }
        if (!task.isSdk && !started) {
            // watch returns a listener that is registered on the task; a cancel click on the
            // capsule cancels the task with USER_REFUSE_TRANSFER.
            task.task.registerFileReceiveListener(
                FileTransferFluidCloudManager.getInstance().watch(
                    FluidCloudConfig.FILE_RECEIVE, task.fileNum,
                    object : ClickCancelTransferListener {
                        override fun onSendCancel() = Unit
                        override fun onReceiveCancel() =
                            cancelFileReceiverTask(taskId, SunDataTransCode.USER_REFUSE_TRANSFER)
                    },
                ),
            )
        }
        task.task.startFileReceiverListener()
        // The PC gets the start code only after the engine side is started.
        tellRemote(taskId, startCode(task))
    }

    fun waitFileReceiverTask(taskId: Int) {
        tasks[taskId]?.task?.waitingFileReceiver()
    }

    fun pauseFileReceiverTask(taskId: Int) {
        val task = tasks[taskId] ?: return
        task.task.pauseFileReceiver()
        // The PC is told the pause code even when the task was not transferring and so did not
        // change state.
        tellRemote(taskId, if (task.isDrag()) SunDataTransCode.RECEIVE_DRAG_FILE_PAUSE_FROM_MAC else SunDataTransCode.RECEIVE_FILE_PAUSE_FROM_MAC)
    }

    fun continueFileReceiverTask(taskId: Int) {
        val task = tasks[taskId] ?: return
        task.task.continueFileReceiver()
        tellRemote(taskId, if (task.isDrag()) SunDataTransCode.RECEIVE_DRAG_FILE_CONTINUE_FROM_MAC else SunDataTransCode.RECEIVE_FILE_CONTINUE_FROM_MAC)
    }

    fun stopReceiverTask(taskId: Int) {
        // The stop goes through the error path: engine files are cancelled and the result removes
        // the task, but the PC is not told here and partial files are not deleted.
        tasks[taskId]?.task?.fileReceiveError(FileTransResultCode.FILE_TRANS_STOP)
    }

    /**
     * @param status the reason the PC is told, e.g. SunDataTransCode.USER_REFUSE_TRANSFER
     */
    fun cancelFileReceiverTask(taskId: Int, status: Int) {
        val task = tasks[taskId] ?: return
        // The PC hears the reason first; cancelFileReceiver then cancels the engine files, deletes
        // unfinished ones, and its result removes the task from the map.
        tellRemote(taskId, status)
        task.task.cancelFileReceiver()
    }

    /** The task waits while the user is asked about mobile data. */
    fun cellularRemindFileReceiverTask(taskId: Int) {
        // waitingFileReceiver returns Unit, so the elvis returns only when no task has this id,
        // and only then is the PC not told.
        tasks[taskId]?.task?.waitingFileReceiver() ?: return
        tellRemote(taskId, SunDataTransCode.DRAG_CELLULAR_REMIND)
    }

    /** Number of files and total bytes of the task. */
    fun getFileInfo(taskId: Int): Pair<Int, Long>? = tasks[taskId]?.let { Pair(it.fileNum, it.fileSize) }

    /**
     * True while the id is in the map, that is, built and neither ended with a result nor cleared.
     */
    fun isTaskIdExit(taskId: Int): Boolean = tasks.containsKey(taskId)

    /**
     * A waiting task counts here as well (see isTransferring).
     */
    fun isFileTransferring(): Boolean = tasks.values.any { it.isTransferring() }

    fun isFileTransferring(isSdk: Boolean): Boolean = tasks.values.any { it.isSdk == isSdk && it.isTransferring() }

    fun setDragFileMessage(taskId: Int, message: DragMessage) {
        tasks[taskId]?.task?.dragFileMessage = message
        dragMessage = message
    }

    /** The drag message the PC sent last, until it is cleared. */
    fun getDragFileMessage(): DragMessage? = dragMessage

    fun clearDragFileMessage() {
        dragMessage = null
    }

    fun cancelAllDeskTopDownloadTask() = cancelAll { !it.isSdk }

    fun cancelAllSdkDownloadTask() = cancelAll { it.isSdk }

    /**
     * Each task is cleared before the map is emptied; no result is reported and the PC is not
     * told.
     */
    fun clear() {
        tasks.values.forEach { it.task.clear() }
        tasks.clear()
        dragMessage = null
    }

    private fun cancelAll(which: (Task) -> Boolean) {
        // filter copies the matching entries into a new map first, so tasks that remove themselves
        // from tasks on their result do not disturb this loop.
        tasks.filter { which(it.value) }.forEach { (id, task) ->
            cancelFileReceiverTask(id, if (task.isDrag()) SunDataTransCode.DRAG_USER_REFUSE_TRANSFER else SunDataTransCode.USER_REFUSE_TRANSFER)
        }
    }

    private fun Task.isDrag() = task.dragFileMessage.dragNum > 0

    private fun Task.isTransferring() = when (task.receiveFileStatus) {
        FileTransResultCode.FILE_IS_TRANSFERRING, FileTransResultCode.FILE_TRANS_PAUSE,
        FileTransResultCode.FILE_TRANS_WAITING -> true
        else -> false
    }

    private fun startCode(task: Task) =
        if (task.isDrag()) SunDataTransCode.RECEIVE_DRAG_FILE_START_FROM_MAC else SunDataTransCode.RECEIVE_FILE_START_FROM_MAC

    /**
     * Each message carries TYPE_FILE, EVENT_RESPONSE_MAC_FILE_INFO, and a body of the task id plus
     * "code".
     */
    private fun tellRemote(taskId: Int, code: Int) {
        val info = DataTransferInfo(
            SunDataTransValue.TYPE_FILE,
            SunDataTransValue.EVENT_RESPONSE_MAC_FILE_INFO,
            mapOf(SunDataTransferMsgKey.TASK_ID to taskId, KEY_CODE to code),
        )
        // If serialization gives null, an empty string is sent.
        DataTransManager.instance.sendData(info.toJson() ?: "")
    }

    companion object {
        private const val TAG = "ReceiveFileManager"
        private const val KEY_CODE = "code"

        /**
         * Created eagerly; getInstance returns this same object.
         */
        @JvmField
        val instance = ReceiveFileManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
