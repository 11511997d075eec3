/*
 * Single callback delivering an integer choice and a checkbox flag.
 */
package com.oplus.remotecontrol.feature.filetransfer.inter

interface CellularTipsDialogListener {
    fun onCellularTipsDialogListener(choice: Int, isChecked: Boolean)
}
