/*
 * Routes clicks from the all-files permission dialog to DialogUtil along with the stored
 * RemoteFilePermissionDialogListener. Type 0 goes to onOpenAllFilePositiveClick, and any other
 * value goes to onOpenAllFileNegativeClick. The dialog and the which value pass through unchanged.
 */
package com.oplus.remotecontrol.feature.settings.util;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.settings.callback.RemoteFilePermissionDialogListener;

/**
 * 胶水类，用于 DialogInterface.OnClickListener
 */
public final class RemoteFilePermissionClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final RemoteFilePermissionDialogListener target;

    public RemoteFilePermissionClickListener(RemoteFilePermissionDialogListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                DialogUtil.onOpenAllFilePositiveClick(target, dialog, which);
                break;
            default:
                DialogUtil.onOpenAllFileNegativeClick(target, dialog, which);
        }
    }
}
