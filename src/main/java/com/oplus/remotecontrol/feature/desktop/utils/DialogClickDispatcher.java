/*
 * Stateless dialog button listener shared by dialogs from the desktop, file transfer, settings and
 * feedback code. The code alone picks which static handler receives the dialog and the pressed
 * button index. Codes 0 to 3 use the desktop DialogUtil, 4 the file transfer helper, 5 to 9 the
 * settings DialogUtil and 10 the feedback helper. Anything else goes to Utils.dismissDialog.
 */
package com.oplus.remotecontrol.feature.desktop.utils;

import android.content.DialogInterface;

import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransDialogUtil;
import com.oplus.remotecontrol.feature.settings.util.FeedBackUtils;
import com.oplus.remotecontrol.fluidcloud.Utils;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {

    /**
     * This is the only field, and any int is accepted. Values outside 0 to 10 are not rejected;
     * they run the default case.
     */
    public final int type;

    public DialogClickDispatcher(int type) {
        this.type = type;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        switch (type) {
            case 0:
                DialogUtil.onDialogButtonClick0(dialogInterface, which);
                return;
            case 1:
                DialogUtil.onDialogButtonClick1(dialogInterface, which);
                return;
            case 2:
                DialogUtil.onDialogButtonClick2(dialogInterface, which);
                return;
            case 3:
                DialogUtil.onDialogButtonClick3(dialogInterface, which);
                return;
            case 4:
                FileTransDialogUtil.onFileTypeCancel(dialogInterface, which);
                return;
            case 5:
                // Written fully qualified because this settings DialogUtil has the same simple
                // name as the DialogUtil in this package, which cases 0 to 3 use.
                com.oplus.remotecontrol.feature.settings.util.DialogUtil.dismissErrorRegionDialog(dialogInterface, which);
                return;
            case 6:
                com.oplus.remotecontrol.feature.settings.util.DialogUtil.dismissRemoteConnectFailedDialog(dialogInterface, which);
                return;
            case 7:
                com.oplus.remotecontrol.feature.settings.util.DialogUtil.dismissPhoneControlledDialog(dialogInterface, which);
                return;
            case 8:
                com.oplus.remotecontrol.feature.settings.util.DialogUtil.dismissNoNetworkDialog(dialogInterface, which);
                return;
            case 9:
                com.oplus.remotecontrol.feature.settings.util.DialogUtil.dismissOfflineDialog(dialogInterface, which);
                return;
            case 10:
                FeedBackUtils.onNetworkDialogCancel(dialogInterface, which);
                return;
            // Catches every code from 11 up and every negative code. For example, both -1 and 42
            // end in Utils.dismissDialog.
            default:
                Utils.dismissDialog(dialogInterface, which);
                return;
        }
    }
}
