/*
 * Forwards a dialog click to one of two FileTransDialogUtil handlers, picked by the mode set at
 * construction. It hands over the stored FileSelectorDialogListener plus the dialog and the
 * clicked item index.
 */
package com.oplus.remotecontrol.feature.filetransfer.utils;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.filetransfer.inter.FileSelectorDialogListener;

public final class FileSelectorDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final FileSelectorDialogListener listener;

    public FileSelectorDialogClickListener(FileSelectorDialogListener fileSelectorDialogListener, int i) {
        this.mode = i;
        this.listener = fileSelectorDialogListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Mode 0 routes to onFileTypeImageVideoSelected; any other value routes to
        // onFileTypeSendFileSelected, so one class serves both choices.
        switch (this.mode) {
            case 0:
                FileTransDialogUtil.onFileTypeImageVideoSelected(this.listener, dialogInterface, i);
                return;
            default:
                FileTransDialogUtil.onFileTypeSendFileSelected(this.listener, dialogInterface, i);
                return;
        }
    }
}
