/*
 * Positive, negative and dismiss callbacks that each pass the dialog, possibly null, with a
 * dialogType string so one implementer can tell dialogs apart.
 */
package com.oplus.remotecontrol.feature.settings.callback

import android.content.DialogInterface

interface LoginAccountDialogListener {

    fun onPositiveClick(dialog: DialogInterface?, dialogType: String)

    fun onNegativeClick(dialog: DialogInterface?, dialogType: String)

    fun onDismiss(dialog: DialogInterface?, dialogType: String)
}
