/*
 * Ties a file permission listener to a dialog button. Code 0 sends the click to the settings
 * handler and every other code to the cancel handler, each of which receives the listener, the
 * dialog and the button index.
 */
package com.oplus.remotecontrol.feature.desktop.utils;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.desktop.inter.RemoteFilePermissionListener;

public final class FilePermissionDialogListener implements DialogInterface.OnClickListener {

    public final int type;

    /**
     * Handed unchanged to whichever handler runs. It is not checked for null here.
     */
    public final RemoteFilePermissionListener listener;

    public FilePermissionDialogListener(RemoteFilePermissionListener remoteFilePermissionListener, int type) {
        this.type = type;
        this.listener = remoteFilePermissionListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                DialogUtil.onFilePermissionSettingsClick(this.listener, dialogInterface, which);
                return;
            default:
                DialogUtil.onFilePermissionCancelClick(this.listener, dialogInterface, which);
                return;
        }
    }
}
