/*
 * Dispatches clicks from a dialog to DialogUtil together with the stored listener: type 0 calls
 * dismissRemoteControlAvailableDialog, and any other value calls
 * onRemoteControlAvailablePositiveClick. The dialog and the button id in which are forwarded
 * unchanged, so the handler itself can tell which button was pressed.
 */
package com.oplus.remotecontrol.feature.settings.util;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.settings.callback.AvailableDialogListener;

/**
 * 胶水类，用于 DialogInterface.OnClickListener
 */
public final class AvailableDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final AvailableDialogListener target;

    public AvailableDialogClickListener(AvailableDialogListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                DialogUtil.dismissRemoteControlAvailableDialog(target, dialog, which);
                break;
            default:
                DialogUtil.onRemoteControlAvailablePositiveClick(target, dialog, which);
        }
    }
}
