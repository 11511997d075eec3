/*
 * Sends every dialog dismissal to a static fragment handler. The handler gets only the dialog,
 * because no fragment is stored here.
 */
package com.oplus.remotecontrol.feature.desktop.fragment;

import android.content.DialogInterface;

public final class RemoteDesktopDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        RemoteControlDesktopFragment.onDialogDismiss(dialogInterface);
    }
}
