/*
 * Asks the user, through a dialog, whether a file transfer should go ahead on a cellular
 * connection, and suspends the caller until an answer arrives. showCellularTipsDialogIfNeed
 * returns true at once unless the connected flag, isCellularTipsEnabled and isFile are all true.
 * For a received file it first passes the task id to ReceiveFileManager. The dialog listener
 * resumes with false on cancel and true on continue. A continue also copies the dialog's ignore
 * flag into isCellularTipsEnabled, which then decides whether later calls on the same instance
 * show the dialog at all.
 */
package com.oplus.remotecontrol.feature.filetransfer.usecase

import android.content.Context
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.inter.CellularTipsDialogListener
import com.oplus.remotecontrol.feature.filetransfer.receivefile.ReceiveFileManager
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransDialogUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class CellularTips {
    companion object {
        private const val TAG = "CellularTips"
        private const val SELECT_CANCEL = 0
        private const val SELECT_CONTINUE = 1
    }

    /**
     * Starts true and is changed only by a continue choice; once it is false, every later call
     * returns true without a dialog.
     */
    private var isCellularTipsEnabled = true

    suspend fun showCellularTipsDialogIfNeed(
        context: Context?,
        deviceName: String?,
        isFile: Boolean,
        isConnected: Boolean,
        taskID:Int,
        isReceiveFile :Boolean
    ): Boolean {
        LogUtils.d(TAG, "showCellularTipsDialogIfNeed")
        if (isConnected && isCellularTipsEnabled && isFile) {
            if (isReceiveFile) {
                ReceiveFileManager.getInstance().cellularRemindFileReceiverTask(taskID)
            }
            // The caller stays suspended until the listener resumes it; cancelling the caller's
            // coroutine also ends the wait.
            return suspendCancellableCoroutine { continuation ->
                FileTransDialogUtil.showCellularRemindDialog(context, deviceName,
                    object : CellularTipsDialogListener {
                    override fun onCellularTipsDialogListener(selectResult: Int, isCellularTipsIgnore: Boolean) {
                        LogUtils.d(TAG, "onCellularTipsDialogListener")
                        when (selectResult) {
                            SELECT_CANCEL -> continuation.resume(false)
                            SELECT_CONTINUE -> {
                                LogUtils.v(TAG, "isCellularTipsEnabled=$isCellularTipsIgnore")
                                // The flag the dialog reports is stored as it is, so the same
                                // value controls whether the next file triggers the dialog again.
                                isCellularTipsEnabled = isCellularTipsIgnore
                                continuation.resume(true)
                            }
                            else -> LogUtils.w(TAG, "onCellularTipsDialogListener warning")
                        }
                    }
                })
            }
        } else {
            return true
        }
    }
}
