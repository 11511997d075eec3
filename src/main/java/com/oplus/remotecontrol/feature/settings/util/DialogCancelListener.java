/*
 * Handles dialog cancellation by type code. Type 0 forwards to DialogUtil.onOpenAllFileDismiss,
 * type 1 forwards to onAccountDialogDismiss, and any other value clears the listener and dialog
 * fields of a DialogListenerHolder.
 */
package com.oplus.remotecontrol.feature.settings.util;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.settings.callback.LoginAccountDialogListener;
import com.oplus.remotecontrol.feature.settings.callback.RemoteFilePermissionDialogListener;

import dialog.DialogListenerHolder;

/**
 * 胶水类，用于 DialogInterface.OnCancelListener
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final int type;

    /**
     * Typed as Object because the three branches expect unrelated classes; each branch casts it,
     * so a target that does not match its type code throws ClassCastException on cancel.
     */
    public final Object target;

    public DialogCancelListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (type) {
            case 0:
                DialogUtil.onOpenAllFileDismiss((RemoteFilePermissionDialogListener) target, dialog);
                break;
            case 1:
                DialogUtil.onAccountDialogDismiss((LoginAccountDialogListener) target, dialog);
                break;
            default:
                // Releases the references the holder keeps once the dialog is cancelled
                DialogListenerHolder holder = (DialogListenerHolder)target;
                holder.listener = null;
                holder.dialog = null;
        }
    }
}
