/*
 * Builds and shows the desktop screen's alert dialogs. Each dialog gets its styling from
 * builder(), which wraps the caller's context in the COUI alert theme. Confirm buttons always
 * dismiss the dialog before running the caller's action. The two dialogs with a "don't prompt
 * again" checkbox write its state through SharedPreferencesUtil only when their confirm button is
 * pressed. Only the disconnect dialog is kept in a field, so that a second request can be refused
 * while it is still showing; every other call builds a new dialog.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.widget.CheckBox

import androidx.appcompat.app.AlertDialog

import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.coui.appcompat.theme.COUIThemeOverlay
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.inter.RemoteFilePermissionListener

/**
 * The desktop screen's dialogs, shown in the activity's window: disconnect, confirmations of the
 * PC's power actions, the touch-panel gesture notice and the all-files permission.
 */
object DialogUtil {
    private const val TAG = "DesktopDialogUtil"

    /**
     * Holds the most recently built disconnect dialog. It is never cleared after dismissal, so
     * whether a new one may be built depends on isShowing, not on null.
     */
    private var disconnectDialog: AlertDialog? = null

    /**
     * The theme overlay is applied to the wrapper before the builder is created from it, so the
     * dialog inflates with both the base dialog style and the overlay.
     */
    private fun builder(context: Context): COUIAlertDialogBuilder {
        val wrapper = ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(wrapper)
        return COUIAlertDialogBuilder(wrapper)
    }

    /** Confirm runs [callback] (the disconnect); one dialog at a time. */
    @JvmStatic
    fun showDisConnectDialog(context: Context?, deviceName: String?, callback: () -> Unit) {
        // A null context does nothing. A call made while the previous disconnect dialog is still
        // on screen is dropped, so its callback is never registered a second time.
        if (context == null || disconnectDialog?.isShowing == true) {
            return
        }
        LogUtils.d(TAG, "showDisConnectDialog")
        disconnectDialog = builder(context)
            .setTitle(context.getString(R.string.remote_control_disconnect_title, deviceName))
            .setNeutralButton(R.string.remote_control_disconnect) { dialog, _ ->
                dialog.dismiss()
                // The dialog is already dismissed when the disconnect callback runs.
                callback.invoke()
            }
            .setNegativeButton(R.string.remote_control_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
        disconnectDialog?.show()
    }

    /** Asks before an action on the PC (restart, shut down, sleep) and runs it on confirm. */
    @JvmStatic
    fun showConfirmDialog(context: Context, titleId: Int, messageId: Int, action: () -> Unit) {
        // Nothing here prevents duplicates: two calls in a row put two separate confirmation
        // dialogs on screen.
        builder(context)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(R.string.remote_control_confirm) { dialog, _ ->
                dialog.dismiss()
                action.invoke()
            }
            .setNegativeButton(R.string.remote_control_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /** The notice shown when the touch panel opens: system gestures are off meanwhile. */
    @JvmStatic
    fun showSecurityDialog(context: Context) {
        val notAgain = CheckBox(context).apply { setText(R.string.remote_control_not_prompting_anymore) }
        // There is no cancel button. The checkbox state is written before the dialog is dismissed,
        // and only when the gesture button is pressed; any other way of leaving the dialog stores
        // nothing.
        builder(context)
            .setTitle(R.string.remote_control_close_gesture_category)
            .setMessage(R.string.remote_control_close_gesture_category_content)
            .setView(notAgain)
            .setPositiveButton(R.string.remote_control_close_gesture_button) { dialog, _ ->
                SharedPreferencesUtil.setIsTouchPanelDialog(notAgain.isChecked)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /** Explains privacy mode before it is turned on; "don't remind" skips this next time. */
    @JvmStatic
    fun showPrivacyModeDialog(context: Context, action: () -> Unit) {
        val notAgain = CheckBox(context).apply { setText(R.string.remote_control_not_prompting_anymore) }
        // Cancel stores nothing, so "don't prompt again" is only remembered when privacy mode is
        // actually opened. On confirm, the order is: save the checkbox, dismiss, then run action.
        builder(context)
            .setTitle(R.string.remote_control_enter_privacy_mode_title)
            .setMessage(R.string.remote_control_privacy_mode_describe_message)
            .setView(notAgain)
            .setPositiveButton(R.string.remote_control_privacy_open) { dialog, _ ->
                SharedPreferencesUtil.setIsPrivacyPanelDialog(notAgain.isChecked)
                dialog.dismiss()
                action.invoke()
            }
            .setNegativeButton(R.string.remote_control_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Each of the two buttons gets its own FilePermissionDialogListener built on the same
     * listener, with 0 for the settings button and 1 for the cancel button.
     */
    @JvmStatic
    fun showOpenAllFilePermission(activity: Activity, listener: RemoteFilePermissionListener) {
        builder(activity)
            .setTitle(R.string.remote_control_files_permission_title)
            .setMessage(R.string.remote_control_files_permission_desc)
            .setPositiveButton(R.string.remote_control_setting, FilePermissionDialogListener(listener, 0))
            .setNegativeButton(R.string.remote_control_cancel, FilePermissionDialogListener(listener, 1))
            .create()
            .show()
    }

    /** The all-files dialog's "settings" button. */
    @JvmStatic
    fun onFilePermissionSettingsClick(listener: RemoteFilePermissionListener, dialog: DialogInterface, which: Int) {
        // The dialog is dismissed before the listener is told. The which argument is not used.
        dialog.dismiss()
        listener.onRequestFilePositive()
    }

    /** The all-files dialog's "cancel" button. */
    @JvmStatic
    fun onFilePermissionCancelClick(listener: RemoteFilePermissionListener, dialog: DialogInterface, which: Int) {
        // This is the same order as the settings button: dismiss first, then notify the listener.
        dialog.dismiss()
        listener.onRequestFileNegative()
    }
}
