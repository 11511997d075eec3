/*
 * Callbacks for a dialog's positive action and its dismissal; the dialog may be null.
 */
package com.oplus.remotecontrol.feature.settings.callback

import android.content.DialogInterface

interface AvailableDialogListener {
    fun onPositiveListener(dialog: DialogInterface?)
    fun onDismissListener(dialog: DialogInterface?)
}
