/*
 * Picks one of two fragment dialog-click handlers by a code fixed at construction. It passes that
 * handler the fragment, the dialog and the index of the pressed button.
 */
package com.oplus.remotecontrol.feature.desktop.fragment;

import android.content.DialogInterface;

public final class RemoteDesktopDialogClickListener implements DialogInterface.OnClickListener{

    public final int type;

    public final RemoteControlDesktopFragment fragment;

    public RemoteDesktopDialogClickListener(RemoteControlDesktopFragment remoteControlDesktopFragment, int type) {
        this.type = type;
        this.fragment = remoteControlDesktopFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        RemoteControlDesktopFragment remoteControlDesktopFragment = this.fragment;
        switch (type) {
            case 0:
                RemoteControlDesktopFragment.onDialogClick0(remoteControlDesktopFragment, dialogInterface, which);
                return;
            // Every code except 0 lands here, not just 1. For example, a listener built with code
            // 7 acts exactly like one built with code 1.
            default:
                RemoteControlDesktopFragment.onDialogClick1(remoteControlDesktopFragment, dialogInterface, which);
                return;
        }
    }
}
