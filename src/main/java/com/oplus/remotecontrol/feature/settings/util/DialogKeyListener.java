/*
 * Forwards a dialog's key events to one of two static handlers and needs no target object. Type 0
 * uses DialogUtil.onRemoteControlAvailableKey, and any other value uses
 * FeedBackUtils.onNetworkDialogKey. Their boolean tells the dialog whether the key was consumed.
 */
package com.oplus.remotecontrol.feature.settings.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 胶水类，用于 DialogInterface.OnKeyListener
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final int type;

    public DialogKeyListener(int type) {
        this.type = type;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (type) {
            case 0:
                return DialogUtil.onRemoteControlAvailableKey(dialog, keyCode, event);
            default:
                return FeedBackUtils.onNetworkDialogKey(dialog, keyCode, event);
        }
    }
}
