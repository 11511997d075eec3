/*
 * Builds the file-type and cellular-reminder AlertDialogs, the target-app-exit dialog, and a popup
 * used as a completion toast. The onX handlers dismiss their dialog and then pass a choice
 * constant to the caller's listener. The cellular reminder keeps its CheckBox in a field so the
 * continue handler can read whether "don't remind again" was ticked, and it remembers that answer
 * in cellularRemindSelected. The target-app-exit dialog either shows the completion toast or
 * deletes the received files.
 */
package com.oplus.remotecontrol.feature.filetransfer.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.feature.filetransfer.R
import com.oplus.remotecontrol.feature.filetransfer.databinding.ToastViewBinding
import com.oplus.remotecontrol.feature.filetransfer.inter.CellularTipsDialogListener
import com.oplus.remotecontrol.feature.filetransfer.inter.FileSelectorDialogListener

/**
 * The dialogs and the completion toast of file transfer. Choices: file selector SELECT_FILE 0,
 * SELECT_IMAGE_VIDEO 1; cellular reminder cancel 0, continue 1.
 */
object FileTransDialogUtil {
    private const val TAG = "FileTransDialogUtil"
    private const val SELECT_FILE = 0
    private const val SELECT_IMAGE_VIDEO = 1
    private const val CELLULAR_CANCEL = 0
    private const val CELLULAR_CONTINUE = 1
    /**
     * The completion popup is dismissed 3000 ms after it is shown.
     */
    private const val TOAST_MS = 3000L

    /** The user ticked "don't remind again" and went on over mobile data. */
    @Volatile
    private var cellularRemindSelected = false
    /**
     * The checkbox of the newest cellular dialog; a later dialog replaces it. Before any dialog it
     * is null, and continue then counts as not ticked.
     */
    private var cellularCheckBox: CheckBox? = null

    @JvmStatic
    fun showFileTypeOptionDialog(context: Context?, listener: FileSelectorDialogListener) {
        // With a null context nothing is shown.
        context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.remote_control_filetype)
            .setPositiveButton(R.string.remote_control_file, FileSelectorDialogClickListener(listener, 1))
            .setNeutralButton(R.string.remote_control_image_video, FileSelectorDialogClickListener(listener, 0))
            .setNegativeButton(android.R.string.cancel) { dialog, which -> onFileTypeCancel(dialog, which) }
            .show()
    }

    @JvmStatic
    fun onFileTypeImageVideoSelected(listener: FileSelectorDialogListener, dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        listener.onFileSelectedDialogListener(SELECT_IMAGE_VIDEO)
    }

    @JvmStatic
    fun onFileTypeSendFileSelected(listener: FileSelectorDialogListener, dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        listener.onFileSelectedDialogListener(SELECT_FILE)
    }

    @JvmStatic
    fun onFileTypeCancel(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    /**
     * Asks before a transfer over mobile data; text names what moves (a device or a size).
     */
    @JvmStatic
    fun showCellularRemindDialog(context: Context?, text: String?, listener: CellularTipsDialogListener): Dialog? {
        // With a null context no dialog is built and the caller gets null.
        context ?: return null
        val checkBox = CheckBox(context).apply { setText(R.string.remote_control_without_remind) }
        cellularCheckBox = checkBox
        return AlertDialog.Builder(context)
            .setTitle(R.string.remote_control_remind_cellular)
            .setMessage(context.getString(R.string.remote_control_cellular_tips_message, text ?: ""))
            .setView(checkBox)
            .setCancelable(false)
            .setNegativeButton(android.R.string.cancel, CellularTipsDialogClickListener(listener, 0))
            .setPositiveButton(R.string.remote_control_continue_trans, CellularTipsDialogClickListener(listener, 1))
            .show()
    }

    @JvmStatic
    fun onCellularRemindCancel(listener: CellularTipsDialogListener, dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // Cancel always passes true as the second value and ignores the checkbox.
        listener.onCellularTipsDialogListener(CELLULAR_CANCEL, true)
    }

    /** Continue: with "don't remind again" ticked, the tips are off from now on. */
    @JvmStatic
    fun onCellularRemindContinue(listener: CellularTipsDialogListener, dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // When ticked, cellularRemindSelected becomes true and the listener gets
        // (CELLULAR_CONTINUE, false); when unticked, it gets (CELLULAR_CONTINUE, true). Each
        // continue overwrites the earlier answer.
        cellularRemindSelected = cellularCheckBox?.isChecked == true
        listener.onCellularTipsDialogListener(CELLULAR_CONTINUE, !cellularRemindSelected)
    }

    @JvmStatic
    fun getCellularRemindIsSelected(): Boolean = cellularRemindSelected

    /**
     * A short notice at the bottom of the activity, whose action opens the received files.
     */
    @JvmStatic
    fun showCompleteToast(activity: Activity, text: String, action: String) {
        val binding = ToastViewBinding.inflate(activity.layoutInflater)
        binding.textMessage.text = text
        binding.action.text = action
        // WRAP_CONTENT sizes the popup to the inflated toast layout.
        val popup = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.action.setOnClickListener {
            popup.dismiss()
            // Opens the save path from settings, not a path passed in.
            SettingsUtil.startReceiveFile(activity, SettingsUtil.getFileSavePath())
        }
        // If showing throws IllegalStateException, the error is logged and the delayed dismiss is
        // never scheduled.
        try {
            popup.showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            // The dismiss is posted on the popup's own root view.
            binding.root.postDelayed({ popup.dismiss() }, TOAST_MS)
        } catch (e: IllegalStateException) {
            LogUtils.w(TAG, "showCompleteToast $e")
        }
    }

    /**
     * The app the files were dragged into has closed: keep them on the phone or drop them.
     */
    @JvmStatic
    fun showTargetAppExitDialog(activity: Activity?, appName: String?, deviceName: String?, files: List<*>) {
        activity ?: return
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.remote_control_target_app_close, appName ?: ""))
            .setPositiveButton(R.string.remote_control_save_phone) { dialog, which ->
                onTargetAppExitPositive(activity, deviceName ?: "", files, dialog, which)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, which ->
                onTargetAppExitNegative(files, dialog, which)
            }
            .show()
    }

    @JvmStatic
    fun onTargetAppExitPositive(activity: Activity, deviceName: String, files: List<*>, dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // The count of files picks the plural form of the toast text.
        LogUtils.d(TAG, "keep ${files.size} files from $deviceName")
        showCompleteToast(
            activity,
            activity.resources.getQuantityString(R.plurals.remote_control_save_machine, files.size),
            activity.getString(R.string.remote_control_review_file_snackbar_check),
        )
    }

    /** The received files are deleted. */
    @JvmStatic
    fun onTargetAppExitNegative(files: List<*>, dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // Only String entries are taken as paths; other entries are skipped.
        files.filterIsInstance<String>().forEach { FileTransUtil.deleteFile(it) }
    }
}
