/*
 * Sending-side contract: holds a priority queue of URIs, needs a Context to start or continue
 * sending, registers listeners separately, and reports an integer status alongside current file
 * info.
 */
package com.oplus.remotecontrol.feature.filetransfer.inter

import android.content.Context
import android.net.Uri
import java.util.PriorityQueue

interface IFileSender {
    var priorityFileQueue: PriorityQueue<Uri>
    fun sendFiles(context: Context)
    fun registerFileSenderListener(listener: IFileTransListener)
    fun unRegisterFileSenderListener(listener: IFileTransListener)
    fun stopFileSend()
    fun continueFileSend(context: Context)
    fun clear()
    val sendFileInfo: FileTransInfo?
    val sendFileUriList: MutableList<Uri>
    val fileTransStatus: Int
    fun pauseFileSend()
    fun cancelFileSend()
}
