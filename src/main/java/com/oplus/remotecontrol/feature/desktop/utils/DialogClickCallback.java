/*
 * Dialog button listener that pairs a code with a Function0 from the caller. On a click it hands
 * the function, the dialog and the button index to one of three helpers.
 */
package com.oplus.remotecontrol.feature.desktop.utils;

import android.content.DialogInterface;

import com.oplus.remotecontrol.fluidcloud.Utils;

import v1.Function0;

public final class DialogClickCallback implements DialogInterface.OnClickListener{

    public final int type;

    public final Function0 callback;

    public DialogClickCallback(int type, Function0 function0) {
        this.type = type;
        this.callback = function0;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        Function0 function0 = this.callback;
        switch (type) {
            case 0:
                DialogUtil.onCallbackDialogClick0(function0, dialogInterface, which);
                return;
            case 1:
                DialogUtil.onCallbackDialogClick1(function0, dialogInterface, which);
                return;
            // Codes other than 0 and 1, negatives included, go to Utils.invokeCallbackAndDismiss
            // rather than to DialogUtil.
            default:
                Utils.invokeCallbackAndDismiss(function0, dialogInterface, which);
                return;
        }
    }
}
