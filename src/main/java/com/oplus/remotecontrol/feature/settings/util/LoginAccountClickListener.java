/*
 * Routes button clicks to DialogUtil along with the stored LoginAccountDialogListener. Types 0 and
 * 1 handle the account dialog's positive and negative buttons, type 2 handles the user statement's
 * positive button, and any other value handles its negative button. The dialog and which are
 * passed through untouched.
 */
package com.oplus.remotecontrol.feature.settings.util;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.settings.callback.LoginAccountDialogListener;

/**
 * 胶水类，用于 DialogInterface.OnClickListener
 */
public final class LoginAccountClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final LoginAccountDialogListener target;

    public LoginAccountClickListener(LoginAccountDialogListener target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                DialogUtil.onAccountDialogPositiveClick(target, dialog, which);
                break;
            case 1:
                DialogUtil.onAccountDialogNegativeClick(target, dialog, which);
                break;
            case 2:
                DialogUtil.onUserStatementPositiveClick(target, dialog, which);
                break;
            default:
                DialogUtil.onUserStatementNegativeClick(target,dialog, which);
        }
    }
}
