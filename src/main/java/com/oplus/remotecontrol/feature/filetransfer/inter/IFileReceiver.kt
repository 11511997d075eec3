/*
 * Receiving-side contract: exposes received paths, current file info, a mutable drag summary and
 * an integer status, takes a save root path, registers IFileTransListener observers, and is driven
 * by wait, listen, pause, continue, cancel and clear calls.
 */
package com.oplus.remotecontrol.feature.filetransfer.inter

import com.oplus.remotecontrol.feature.filetransfer.receivefile.DragMessage

interface IFileReceiver {
    val filePathList: MutableList<String>
    val receiveFileInfo: FileTransInfo?
    var dragFileMessage: DragMessage
    var receiveFileStatus: Int
    fun waitingFileReceiver()
    fun startFileReceiverListener()
    fun fileReceiveError(code: Int)
    fun registerFileReceiveListener(listener: IFileTransListener)
    fun unRegisterFileReceiveListener(listener: IFileTransListener)
    fun continueFileReceiver()
    fun clear()
    fun setReceiveFileSavePath(rootPath: String)
    fun pauseFileReceiver()
    fun cancelFileReceiver()
}
