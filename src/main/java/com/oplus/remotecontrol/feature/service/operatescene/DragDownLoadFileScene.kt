package com.oplus.remotecontrol.feature.service.operatescene

import android.os.Bundle
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransCode
import com.oplus.remotecontrol.feature.filetransfer.receivefile.ReceiveFileManager
import com.oplus.remotecontrol.feature.service.ipc.IpcResponseErrorCode
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper

/**
 * The desktop's file drag from the PC (bundle key "task_id"): the drag message the PC sent, the
 * mobile-data reminder that holds the receive task, and dropping the task.
 */
object DragDownLoadFileScene {
    private const val KEY_TASK_ID = "task_id"

    @JvmStatic
    fun getDragFileMessage(args: String, bundle: Bundle?): Bundle? =
        IpcBaseResponseHelper.buildIpcResBundle(0, rst = ReceiveFileManager.instance.getDragFileMessage())

    @JvmStatic
    fun cellularRemindDownLoadFile(args: String, bundle: Bundle?): Bundle? {
        val taskId = bundle?.getInt(KEY_TASK_ID) ?: return IpcBaseResponseHelper.buildIpcResBundle(IpcResponseErrorCode.TASK_ID_IS_NULL)
        ReceiveFileManager.instance.cellularRemindFileReceiverTask(taskId)
        return IpcBaseResponseHelper.buildIpcResBundle(0)
    }

    /** The user refused the drop: the PC is told and the task and drag message go. */
    @JvmStatic
    fun clearTask(args: String, bundle: Bundle?): Bundle? {
        bundle?.getInt(KEY_TASK_ID)?.let { ReceiveFileManager.instance.cancelFileReceiverTask(it, SunDataTransCode.DRAG_USER_REFUSE_TRANSFER) }
        ReceiveFileManager.instance.clearDragFileMessage()
        return IpcBaseResponseHelper.buildIpcResBundle(0)
    }
}
