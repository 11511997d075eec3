/*
 * Answers whether a file transfer is running, combining ReceiveFileManager's receives with
 * FileSendProcessor's sends; only synchronous calls are answered.
 */
package com.oplus.remotecontrol.feature.service.processor

import android.os.Bundle
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.receivefile.ReceiveFileManager
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper

/**
 * Whether files move between the phone and the PC: receives (SDK downloads, desktop drags) and
 * sends. Answers carry the key "is_file_transferring".
 */
class FileTransProcessor : IProcessor {

    override fun onCreate() {
        LogUtils.d(TAG, "onCreate")
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
    }

    override fun getProcessorTag(): String = PROCESSOR_TAG

    /**
     * Cancels nothing here; sends are cancelled by FileSendProcessor.
     */
    override fun cancelAllProcess(args: String, bundle: Bundle?, callerId: Int) {
        LogUtils.d(TAG, "cancelAllProcess")
    }

    override suspend fun asyncProcess(method: String, args: String, bundle: Bundle?, callerId: Int) {
        LogUtils.e(TAG, "asyncProcess: not exit method: $method")
    }

    override fun syncProcess(method: String, args: String, bundle: Bundle?, callerId: Int): Bundle? {
        LogUtils.i(TAG, "syncProcess: method: $method")
        // is_file_transferring counts any receive or send; the sdk variant counts only receives
        // flagged true and ignores sends; the desktop variant counts receives flagged false plus
        // sends. Unknown methods get code 5 with no is_file_transferring key.
        val transferring = when (method) {
            "is_file_transferring" ->
                ReceiveFileManager.instance.isFileTransferring() || FileSendProcessor.isSending()
            "is_file_transferring_in_sdk" -> ReceiveFileManager.instance.isFileTransferring(true)
            "is_file_transferring_in_desktop" ->
                ReceiveFileManager.instance.isFileTransferring(false) || FileSendProcessor.isSending()
            else -> return IpcBaseResponseHelper.buildIpcResBundle(5)
        }
        return Bundle().apply { putBoolean("is_file_transferring", transferring) }
    }

    companion object {
        const val PROCESSOR_TAG = "PROCESSOR_TAG_FILE_TRANS"
        private const val TAG = "FileTransProcessor"
    }
}
