/*
 * Gives one received file transfer a task object that implements IFileReceiver by delegating to a
 * FileReceiverImp built from the same constructor arguments. Every property read or write and
 * every method call is passed straight to that implementation. All of them except clear are first
 * logged under a tag that carries the task id. The wrapper holds no transfer state of its own, so
 * file paths, drag message, status and listeners all live in receiverImp.
 */
package com.oplus.remotecontrol.feature.filetransfer.usecase

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransInfo
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileReceiver
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.feature.filetransfer.receivefile.DragMessage
import com.oplus.remotecontrol.feature.filetransfer.receivefile.FileReceiverImp

/**
 *  Task for receive file, when receive a file, new this instance to handle this file.
 *  del with receive file logic
 *  must get {@link DragMessage}
 * */
class FileReceiverTask(deviceRemoteTime: Long = 0, bossSize: Int = 0, taskID:Int, dragMessage: DragMessage?): IFileReceiver{

    /**
     * deviceRemoteTime and bossSize default to 0 when omitted, and the implementation gets them
     * unchanged together with the task id and the possibly null drag message.
     */
    private val receiverImp = FileReceiverImp(deviceRemoteTime, bossSize, taskID, dragMessage)
    /**
     * Makes a per-task log tag; for example, taskID 7 gives "[FileReceiver_7]".
     */
    private val TAG = "[${"FileReceiver_$taskID"}]"
    override val filePathList: MutableList<String>
        get() {
            LogUtils.d(TAG, "getFilePathList")
            return receiverImp.filePathList
        }

    /**
     * Both the getter and the setter go to receiverImp, so this wrapper keeps no copy of the
     * message.
     */
    override var dragFileMessage: DragMessage
        get() {
            LogUtils.d(TAG, "getDragFileMessage")
            return receiverImp.dragFileMessage
        }
        set(message) {
            LogUtils.d(TAG, "setDragFileMessage")
            receiverImp.dragFileMessage = message
        }

    override val receiveFileInfo: FileTransInfo?
        get() {
            LogUtils.d(TAG, "getReceiveFileInfo")
            return receiverImp.receiveFileInfo
        }

    override fun startFileReceiverListener() {
        LogUtils.d(TAG, "startFileReceiverListener")
        receiverImp.startFileReceiverListener()
    }

    /**
     * The same listener object is passed to receiverImp, which is why
     * unRegisterFileReceiveListener must be given that same instance to remove it.
     */
    override fun registerFileReceiveListener(listener: IFileTransListener) {
        LogUtils.d(TAG, "registerFileReceiveListener")
        receiverImp.registerFileReceiveListener(listener)
    }

    override fun waitingFileReceiver() {
        LogUtils.d(TAG, "waitingFileReceiver")
        receiverImp.waitingFileReceiver()
    }

    override fun pauseFileReceiver() {
        LogUtils.d(TAG, "pauseFileReceiver")
        receiverImp.pauseFileReceiver()
    }

    override fun continueFileReceiver() {
        LogUtils.d(TAG, "continueFileReceiver")
        receiverImp.continueFileReceiver()
    }

    override fun cancelFileReceiver() {
        LogUtils.d(TAG, "cancelFileReceiver")
        receiverImp.cancelFileReceiver()
    }

    override fun setReceiveFileSavePath(path: String) {
        LogUtils.d(TAG, "setReceiveFileSavePath")
        receiverImp.setReceiveFileSavePath(path)
    }

    /**
     * The setter logs the new status value before handing it on, so status changes can be traced
     * per task in the log.
     */
    override var receiveFileStatus: Int
        get() {
            LogUtils.d(TAG, "getReceiveFileStatus")
            return receiverImp.receiveFileStatus
        }
        set(status) {
            LogUtils.d(TAG, "setReceiveFileStatus $status")
            receiverImp.receiveFileStatus = status
        }

    override fun unRegisterFileReceiveListener(listener: IFileTransListener) {
        LogUtils.d(TAG, "unRegisterFileReceiveListener")
        receiverImp.unRegisterFileReceiveListener(listener)
    }

    override fun fileReceiveError(reason: Int) {
        LogUtils.d(TAG, "fileReceiveError")
        receiverImp.fileReceiveError(reason)
    }

    /**
     * Unlike the other members this writes no log entry before delegating.
     */
    override fun clear() {
        receiverImp.clear()
    }

}
