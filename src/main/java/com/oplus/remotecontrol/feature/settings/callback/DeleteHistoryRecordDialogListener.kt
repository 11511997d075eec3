/*
 * Single callback for a dialog's neutral button, given the non-null dialog.
 */
package com.oplus.remotecontrol.feature.settings.callback

import android.content.DialogInterface

interface DeleteHistoryRecordDialogListener {

    fun onNeutralButton(dialog: DialogInterface)
}
