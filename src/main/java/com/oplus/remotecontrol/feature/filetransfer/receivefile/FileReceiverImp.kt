/*
 * Receives one task the PC sends. The engine callback claims arriving file ids for this task, up
 * to fileNum, in a CLAIMED set shared by all receivers, so no two tasks take the same file.
 * startFileReceiverListener points the engine at the save path, registers that callback and
 * launches one poll coroutine. Each tick the poll sums the claimed files' transferred bytes,
 * reports per-file and percentage progress, and finishes once fileNum files are done. Every ending
 * goes through end, which records the status, unregisters the callback, releases the claimed ids
 * and tells the listeners; the poll stops once the status is neither transferring nor paused.
 */
package com.oplus.remotecontrol.feature.filetransfer.receivefile

import android.media.MediaScannerConnection
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.feature.filetransfer.connect.FileTransConnectManager
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransInfo
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransResultCode
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileReceiver
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteFileReceiveCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.filetransfer.RemoteFileTransferApi
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Receives the files of one task that the PC sends: the engine saves them in the save path, and
 * their progress is read back until fileNum files of totalSize bytes have all arrived. Statuses are
 * FileTransResultCode values.
 */
class FileReceiverImp(
    private val totalSize: Long,
    private val fileNum: Int,
    private val taskID: Int,
    dragMessage: DragMessage?,
) : IFileReceiver {

    private val TAG = "FileReceiverImp_$taskID"
    private val listeners = CopyOnWriteArrayList<IFileTransListener>()
    /**
     * Engine file ids owned by this task, at most fileNum of them. The poll sums them, finish
     * lists their paths, and cancel and error stop them in the engine.
     */
    private val fileIds = CopyOnWriteArrayList<Int>()
    /**
     * The poll runs in this scope on the IO dispatcher; clear cancels its job.
     */
    private val scope = createScope(TAG, SupervisorJob() + Dispatchers.IO)
    private var pollJob: Job? = null
    /**
     * Read from settings at construction. setReceiveFileSavePath only changes where files go if it
     * runs before startFileReceiverListener hands the path to the engine.
     */
    private var savePath = SettingsUtil.getFileSavePath()

    override val filePathList: MutableList<String> = CopyOnWriteArrayList()
    /**
     * Starts with the task totals and zero bytes transferred; the poll replaces it on every tick.
     */
    override var receiveFileInfo: FileTransInfo? = FileTransInfo(fileNum, totalSize)
    override var dragFileMessage: DragMessage = dragMessage ?: DragMessage()

    /**
     * Volatile because control calls write it and the poll coroutine reads it on an IO thread.
     */
    @Volatile
    override var receiveFileStatus: Int = FileTransResultCode.FILE_TRANS_UNKNOWN

    private val fileReceiveCallback = object : RemoteFileReceiveCallback {
        override fun onNewFileArrived(fileIndex: Int) {
            // A file the engine reports without a path is ignored.
            val path = RemoteFileTransferApi.api.getFileAttribute(fileIndex).filePath ?: return
            // Drag-info files are read by the download processor, not saved for the user.
            if (path.contains(DRAG_INFO_FILE)) {
                return
            }
            // CLAIMED is a plain HashSet shared by every receiver, so each access to it holds its
            // lock. An id is taken only while this task has fewer than fileNum ids and no other
            // task holds it. For example, with fileNum 2 and ids 5, 6 and 7 arriving, 5 and 6 are
            // claimed and 7 is left for another receiver.
            synchronized(CLAIMED) {
                if (fileIds.size >= fileNum || !CLAIMED.add(fileIndex)) {
                    return
                }
                fileIds.add(fileIndex)
            }
            LogUtils.d(TAG, "onNewFileArrived $fileIndex")
        }
    }

    override fun waitingFileReceiver() {
        receiveFileStatus = FileTransResultCode.FILE_TRANS_WAITING
    }

    override fun startFileReceiverListener() {
        LogUtils.d(TAG, "startFileReceiverListener $savePath")
        // The directory is created before the engine is told to write into it.
        File(savePath).mkdirs()
        RemoteFileTransferApi.api.setSavePath(savePath)
        // Set before the poll is launched, because the poll loop runs only while the status is
        // transferring or paused and would otherwise exit at once.
        receiveFileStatus = FileTransResultCode.FILE_IS_TRANSFERRING
        RemoteFileTransferApi.api.registerFileReceiveListener(fileReceiveCallback)
        // This guard stops a repeated start from launching a second poll.
        if (pollJob == null) {
            pollJob = scope.launch { poll() }
        }
    }

    private suspend fun poll() {
        // Starting at -1 means the first computed percentage, even 0, is always reported.
        var lastProgress = -1
        // Holds the last transferred size for each id. put returns the previous value, so the
        // per-file callback fires the first time a file is seen (null differs from any size) and
        // again whenever its size changes.
        val eachSize = HashMap<Int, Long>()
        while (scope.isActive && receiveFileStatus.isRunning()) {
            // FileTransUtil.updateProgressTime derives the wait between ticks from the task's
            // total size.
            delay(FileTransUtil.updateProgressTime(totalSize))
            // Any state other than 2 ends the task as a disconnect.
            if (FileTransConnectManager.instance.fileTransState != 2) {
                fileReceiveError(FileTransResultCode.FILE_TRANS_DISCONNECT)
                return
            }
            var transferred = 0L
            var done = 0
            for (id in fileIds) {
                val attr = RemoteFileTransferApi.api.getFileAttribute(id)
                // One failed file fails the whole task, and fileReceiveError cancels the rest in
                // the engine.
                if (attr.status == STATUS_FAILED) {
                    fileReceiveError(FileTransResultCode.FILE_TRANS_FAIL)
                    return
                }
                transferred += attr.transferedSize
                if (attr.isDone) done++
                if (eachSize.put(id, attr.transferedSize) != attr.transferedSize) {
                    listeners.forEach {
                        it.onProgressEachFile(attr.filePath ?: "", attr.transferedSize, attr.totalSize)
                    }
                }
                // Holds the running sum up to this file and the path of the last file looked at;
                // after the loop it carries the full sum.
                receiveFileInfo = FileTransInfo(fileNum, totalSize, transferred, attr.filePath ?: "")
            }
            // This is an integer percentage: 512 of 2048 bytes gives 512*100/2048 = 25. A
            // totalSize of 0 keeps it at 0.
            val progress = if (totalSize > 0) (transferred * FULL / totalSize).toInt() else 0
            if (progress != lastProgress) {
                lastProgress = progress
                listeners.forEach { it.onProgress(progress) }
            }
            // The status is checked again because a stop or cancel from another thread may have
            // ended the task during this tick, and finish would then report success over it. With
            // fileNum 0, this check holds on the first tick and the task finishes with an empty
            // list.
            if (done >= fileNum && receiveFileStatus.isRunning()) {
                finish()
                return
            }
        }
    }

    private fun finish() {
        // Paths are read from the engine at finish time; a file without a path is left out of the
        // list.
        fileIds.forEach { id ->
            RemoteFileTransferApi.api.getFileAttribute(id).filePath?.let { filePathList.add(it) }
        }
        LogUtils.d(TAG, "received $filePathList")
        // The received paths are handed to the media scanner, with no MIME types and no completion
        // callback.
        MediaScannerConnection.scanFile(
            BaseApplication.getAppContext(), filePathList.toTypedArray(), null, null
        )
        end(FileTransResultCode.FILE_TRANS_SUCCESS)
    }

    private fun end(code: Int) {
        // The status is set first, so the poll loop and the isFinished checks see the task as
        // ended before the listeners run.
        receiveFileStatus = code
        RemoteFileTransferApi.api.unRegisterFileReceiveListener(fileReceiveCallback)
        // Released ids can be claimed by a later task.
        synchronized(CLAIMED) { CLAIMED.removeAll(fileIds) }
        listeners.forEach { it.onResult(code) }
    }

    override fun fileReceiveError(code: Int) {
        LogUtils.w(TAG, "fileReceiveError $code")
        // This acts only once: a finished task ignores it. A task still waiting or unknown is
        // ended here as well.
        if (!receiveFileStatus.isFinished()) {
            cancelEngineFiles()
            end(code)
        }
    }

    override fun registerFileReceiveListener(listener: IFileTransListener) {
        // addIfAbsent means a listener registered twice still gets one callback.
        listeners.addIfAbsent(listener)
    }

    override fun unRegisterFileReceiveListener(listener: IFileTransListener) {
        listeners.remove(listener)
    }

    /**
     * Only a paused task resumes. The poll kept running during the pause and picks up again on its
     * next tick.
     */
    override fun continueFileReceiver() {
        if (receiveFileStatus == FileTransResultCode.FILE_TRANS_PAUSE) {
            receiveFileStatus = FileTransResultCode.FILE_IS_TRANSFERRING
        }
    }

    /**
     * Detaches everything without changing receiveFileStatus, without telling the listeners and
     * without cancelling the files in the engine.
     */
    override fun clear() {
        RemoteFileTransferApi.api.unRegisterFileReceiveListener(fileReceiveCallback)
        synchronized(CLAIMED) { CLAIMED.removeAll(fileIds) }
        listeners.clear()
        // Cancelling the job ends the poll at its next suspension in delay.
        pollJob?.cancel()
    }

    override fun setReceiveFileSavePath(rootPath: String) {
        savePath = rootPath
    }

    override fun pauseFileReceiver() {
        // Pausing only changes the status; the engine is not told, and the poll keeps reading
        // progress.
        if (receiveFileStatus == FileTransResultCode.FILE_IS_TRANSFERRING) {
            receiveFileStatus = FileTransResultCode.FILE_TRANS_PAUSE
        }
    }

    override fun cancelFileReceiver() {
        if (!receiveFileStatus.isFinished()) {
            // The engine is told to stop each file before its partial copy is deleted; files
            // already done are kept.
            cancelEngineFiles()
            // A cancelled task keeps no half-written files.
            fileIds.forEach { id ->
                val attr = RemoteFileTransferApi.api.getFileAttribute(id)
                if (!attr.isDone) attr.filePath?.let { FileTransUtil.deleteFile(it) }
            }
            end(FileTransResultCode.FILE_TRANS_CANCEL)
        }
    }

    private fun cancelEngineFiles() {
        fileIds.forEach { RemoteFileTransferApi.api.cancelFile(it) }
    }

    /** Transferring or paused: the poll keeps going (a paused PC sends nothing). */
    private fun Int.isRunning() =
        this == FileTransResultCode.FILE_IS_TRANSFERRING || this == FileTransResultCode.FILE_TRANS_PAUSE

    /**
     * These are the five ending statuses; error and cancel act only while the status is none of
     * them.
     */
    private fun Int.isFinished() = this == FileTransResultCode.FILE_TRANS_SUCCESS ||
        this == FileTransResultCode.FILE_TRANS_CANCEL || this == FileTransResultCode.FILE_TRANS_FAIL ||
        this == FileTransResultCode.FILE_TRANS_STOP || this == FileTransResultCode.FILE_TRANS_DISCONNECT

    companion object {
        private const val FULL = 100
        /**
         * A file whose engine attribute status equals this value ends the task as FILE_TRANS_FAIL.
         */
        private const val STATUS_FAILED = 3
        const val DRAG_INFO_FILE = "Drag_Info_OPlus_Connect"

        /** Engine file ids already taken by a task: each file the PC sends belongs to one task. */
        private val CLAIMED = HashSet<Int>()
    }
}
