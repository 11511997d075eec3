/*
 * Routes a dialog button click to one of two static handlers in FileTransDialogUtil, chosen by the
 * mode fixed at construction. It passes along the stored CellularTipsDialogListener together with
 * the dialog and the button index.
 */
package com.oplus.remotecontrol.feature.filetransfer.utils;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.filetransfer.inter.CellularTipsDialogListener;

public final class CellularTipsDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CellularTipsDialogListener listener;

    public CellularTipsDialogClickListener(CellularTipsDialogListener cellularTipsDialogListener, int i) {
        this.mode = i;
        this.listener = cellularTipsDialogListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Mode 0 selects the cancel handler; every other value, negatives included, selects the
        // continue handler, so one class covers both buttons.
        switch (this.mode) {
            case 0:
                FileTransDialogUtil.onCellularRemindCancel(this.listener, dialogInterface, i);
                return;
            default:
                FileTransDialogUtil.onCellularRemindContinue(this.listener, dialogInterface, i);
                return;
        }
    }
}
