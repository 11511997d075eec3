/*
 * Single callback reporting which list position was picked in a dialog.
 */
package com.oplus.remotecontrol.feature.filetransfer.inter

interface FileSelectorDialogListener {
    fun onFileSelectedDialogListener(position: Int)
}
