/*
 * Positive, negative and dismiss callbacks for a file request dialog; each receives the dialog,
 * which may be null.
 */
package com.oplus.remotecontrol.feature.settings.callback

import android.content.DialogInterface

interface RemoteFilePermissionDialogListener {
    fun onRequestFilePositive(dialog: DialogInterface?)
    fun onRequestFileNegative(dialog: DialogInterface?)
    fun onRequestFileDismiss(dialog: DialogInterface?)
}
