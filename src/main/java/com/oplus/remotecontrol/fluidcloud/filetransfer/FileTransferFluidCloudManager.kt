/*
 * Tracks one file transfer at a time and pushes its state as JSON onto a card once a card is set.
 * watch resets the state for a new transfer and returns a listener whose progress and result calls
 * each rewrite the card. A result also starts hideTimer, whose callback clears the status so the
 * next update sends an empty object. clickCancelListener sends a card cancel to the send or
 * receive cancel of the listener given to watch; that listener is dropped once a result arrives.
 */
package com.oplus.remotecontrol.fluidcloud.filetransfer

import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.util.SeedlingTool
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransResultCode
import com.oplus.remotecontrol.feature.filetransfer.inter.IFileTransListener
import com.oplus.remotecontrol.fluidcloud.FluidCloudConfig
import com.oplus.remotecontrol.fluidcloud.FluidCloudTimer
import com.oplus.remotecontrol.fluidcloud.R
import org.json.JSONObject

/**
 * The file-transfer capsule: the fluid-cloud card that shows the running send or receive (title,
 * message, progress and state) while the app is in the background. The host hands the card over
 * through FileTransferFluidCloudProvider; a cancel on the card reaches the transfer's
 * ClickCancelTransferListener. A finished transfer stays on the card for FINISH_SHOW_MS.
 */
class FileTransferFluidCloudManager private constructor() {

    /**
     * Null until setMFileFluidCloudCard is called, so every update before then returns without
     * doing anything.
     */
    private var mFileFluidCloudCard: SeedlingCard? = null
    private var type = FluidCloudConfig.FILE_SEND
    private var fileNum = 0
    private var progress = 0
    private var status: FileTransferStatus? = null
    private var cancelListener: ClickCancelTransferListener? = null
    /**
     * Its callback clears the status and republishes, which sends an empty object to the card.
     * watch calls remove on it first, and onResult calls delay.
     */
    private val hideTimer = FluidCloudTimer(FINISH_SHOW_MS, 1) {
        status = null
        updateFileCapsule()
    }

    fun setMFileFluidCloudCard(card: SeedlingCard) {
        mFileFluidCloudCard = card
    }

    /**
     * A transfer of fileNum files starts (type FluidCloudConfig.FILE_SEND or FILE_RECEIVE); the
     * listener returned puts its progress and result on the capsule.
     */
    @Synchronized
    fun watch(type: Int, fileNum: Int, cancel: ClickCancelTransferListener): IFileTransListener {
        hideTimer.remove()
        this.type = type
        this.fileNum = fileNum
        progress = 0
        // Progress restarts at 0 and the status becomes TRANSFERING, so the first update shows the
        // sending or receiving message for fileNum files.
        status = FileTransferStatus.TRANSFERING
        cancelListener = cancel
        updateFileCapsule()
        return object : IFileTransListener {
            // The reported progress is stored as given, with no range check, and published at
            // once.
            override fun onProgress(progress: Int) {
                this@FileTransferFluidCloudManager.progress = progress
                updateFileCapsule()
            }

            override fun onProgressEachFile(fileName: String, cSize: Long, tSize: Long) = Unit

            override fun onResult(transResult: Int) {
                // Any code other than success, cancel or disconnect, such as an unlisted failure
                // code, shows the generic send or receive failure text.
                status = when (transResult) {
                    FileTransResultCode.FILE_TRANS_SUCCESS -> FileTransferStatus.COMPLETE
                    FileTransResultCode.FILE_TRANS_CANCEL -> FileTransferStatus.CANCEL
                    FileTransResultCode.FILE_TRANS_DISCONNECT -> FileTransferStatus.OFFLINE
                    else -> FileTransferStatus.UNKNOWN
                }
                // Dropping the cancel listener means a cancel tap after the result does nothing.
                cancelListener = null
                updateFileCapsule()
                hideTimer.delay()
            }
        }
    }

    /**
     * Puts the transfer on the card (an empty card when none runs). Only a host that shows fluid
     * cloud creates the card.
     */
    @Synchronized
    fun updateFileCapsule() {
        val card = mFileFluidCloudCard ?: return
        val context = BaseApplication.getAppContext()
        val data = JSONObject()
        // Read once into a local so the when below sees a single value. With no status the JSON
        // stays empty.
        val current = status
        if (current != null) {
            val send = type == FluidCloudConfig.FILE_SEND
            val res = context.resources
            val message = when (current) {
                // Quantity strings take fileNum twice: once to pick the plural form and once as
                // the format argument. For example, 3 files picks the plural form and inserts 3.
                FileTransferStatus.TRANSFERING -> res.getQuantityString(
                    if (send) R.plurals.remote_control_capsule_message_sending else R.plurals.remote_control_capsule_message_receiveind,
                    fileNum, fileNum
                )
                FileTransferStatus.COMPLETE -> res.getQuantityString(
                    if (send) R.plurals.remote_control_capsule_message_send_success else R.plurals.remote_control_capsule_message_receive_success,
                    fileNum, fileNum
                )
                FileTransferStatus.CANCEL -> context.getString(R.string.remote_control_already_canceled)
                FileTransferStatus.OFFLINE -> context.getString(R.string.remote_control_capsule_disconnected)
                FileTransferStatus.NO_NETWORK -> context.getString(R.string.remote_control_settins_no_network_toast_title)
                FileTransferStatus.SERVICE_ERROR -> context.getString(R.string.remote_control_capsule_service_error)
                FileTransferStatus.NOT_SPACE -> context.getString(R.string.remote_control_capsule_no_space)
                FileTransferStatus.UNKNOWN -> context.getString(
                    if (send) R.string.remote_control_capsule_send_failed else R.string.remote_control_capsule_receive_failed
                )
            }
            data.put(KEY_TITLE, res.getQuantityString(
                if (send) R.plurals.remote_control_capsule_title_send else R.plurals.remote_control_capsule_title_receive,
                fileNum, fileNum
            ))
            data.put(KEY_MESSAGE, message)
            data.put(KEY_PROGRESS, progress)
            // The status is sent by enum name, such as "COMPLETE", so renaming a
            // FileTransferStatus constant changes what the card receives.
            data.put(KEY_STATUS, current.name)
        }
        LogUtils.d(TAG, "updateFileCapsule $data")
        SeedlingTool.updateAllCardData(card, data)
    }

    /** The card's cancel button: the running transfer is cancelled. */
    fun clickCancelListener() {
        // Does nothing when no transfer is running or after its result has arrived.
        val listener = cancelListener ?: return
        if (type == FluidCloudConfig.FILE_SEND) listener.onSendCancel() else listener.onReceiveCancel()
    }

    companion object {
        private const val TAG = "FileTransferFluidCloudManager"
        private const val FINISH_SHOW_MS = 3000L
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_PROGRESS = "progress"
        private const val KEY_STATUS = "status"

        private val INSTANCE by lazy { FileTransferFluidCloudManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
