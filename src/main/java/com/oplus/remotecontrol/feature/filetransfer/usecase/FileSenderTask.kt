/*
 * Gives one outgoing file transfer a task object that passes every call to a SendFileImp built
 * from the picked Uris, the device maximum size and the task id. Each method logs under a tag that
 * carries the task id and then delegates to senderImp, so this class keeps no state of its own.
 * Sending starts with sendFiles, and resuming with continueFileSend; both need a Context. Pause,
 * stop, cancel, clear and the status, info and queue accessors need none.
 */
package com.oplus.remotecontrol.feature.filetransfer.usecase

import android.content.Context
import android.net.Uri
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransInfo
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.feature.filetransfer.sendfile.SendFileImp
import java.util.PriorityQueue

/**
 *  Task for send file, when select file, new this instance to handle this file.
 *  del with send file logic
 * */
class FileSenderTask(fileUriList: List<Uri>, deviceMaxSize: Long, taskID: Int)  {

    /**
     * All transfer state is held by senderImp; this wrapper only forwards calls to it and reads
     * values from it.
     */
    private val senderImp = SendFileImp(fileUriList, deviceMaxSize, taskID)
    /**
     * Makes a per-task log tag; for example, taskID 3 gives "[FileSender_3]".
     */
    private val TAG = "[${"FileSender_$taskID"}]"

    fun registerFileSendListener(listener: IFileTransListener) {
        LogUtils.d(TAG, "FileSenderTask registerFileSendListener")
        senderImp.registerFileSenderListener(listener)
    }

    fun unRegisterFileSendListener(listener: IFileTransListener) {
        LogUtils.d(TAG, "FileSenderTask unRegisterFileSendListener")
        senderImp.unRegisterFileSenderListener(listener)
    }

    fun sendFiles(context: Context) {
        LogUtils.d(TAG, "FileSenderTask sendFiles")
        senderImp.sendFiles(context)
    }

    /**
     * @fun    get all of send files uri
     */
    fun getSendFileUriList(): List<Uri> {
        LogUtils.d(TAG, "FileSenderTask getSendFileUriList")
        return senderImp.sendFileUriList
    }

    /**
     * Replaces the implementation's priority queue with the given one, and getPriorityFileQueue
     * then returns it.
     */
    fun setPriorityFileQueue(queue: PriorityQueue<Uri>) {
        LogUtils.d(TAG, "FileSenderTask setPriorityFileQueue")
        senderImp.priorityFileQueue = queue
    }

    fun getPriorityFileQueue(): PriorityQueue<Uri> {
        LogUtils.d(TAG, "FileSenderTask getPriorityFileQueue")
        return senderImp.priorityFileQueue
    }

    fun clear() {
        LogUtils.d(TAG, "FileSenderTask clear")
        senderImp.clear()
    }

    /**
     * The status integer comes straight from senderImp.fileTransStatus.
     */
    fun getSendFileStatus(): Int {
        LogUtils.d(TAG, "getSendFileStatus")
        return senderImp.fileTransStatus
    }

    fun pauseFileSend() {
        LogUtils.d(TAG, "FileSenderTask pauseFileSend")
        senderImp.pauseFileSend()
    }

    fun stopFileSend() {
        LogUtils.d(TAG, "FileSenderTask stopFileSend")
        senderImp.stopFileSend()
    }

    fun cancelFileSend() {
        LogUtils.d(TAG, "FileSenderTask cancelFileSend")
        senderImp.cancelFileSend()
    }

    /**
     * Needs a Context just as sendFiles does, so the caller must still have one when resuming.
     */
    fun continueFileSend(context: Context) {
        LogUtils.d(TAG, "FileSenderTask continueFileSend")
        senderImp.continueFileSend(context)
    }

    fun getSendFileInfo(): FileTransInfo? {
        LogUtils.d(TAG, "FileSenderTask getSendFileInfo")
        return senderImp.sendFileInfo
    }

}
