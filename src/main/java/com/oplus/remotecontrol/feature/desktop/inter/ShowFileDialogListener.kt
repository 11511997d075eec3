/*
 * A single callback that asks the implementer to show a file dialog.
 */
package com.oplus.remotecontrol.feature.desktop.inter

interface ShowFileDialogListener {
    fun onShowDialog()
}
