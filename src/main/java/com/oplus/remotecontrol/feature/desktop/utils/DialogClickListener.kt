/*
 * Routes a dialog button click to one handler chosen by the integer type given at construction,
 * passing along the single stored argument together with the dialog and the clicked button. The
 * argument is held as Any and cast to the type the chosen handler expects, so whoever builds the
 * listener must pair each type constant with a matching argument.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.content.Context
import android.content.DialogInterface
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransDialogUtil
import com.oplus.remotecontrol.feature.settings.util.FeedBackUtils
import kotlin.jvm.internal.z_2
import v1.b

/**
 * dialog点击事件的统一实现, 按类型分发到对应的处理方法
 */
class DialogClickListener(@JvmField val argument: Any, @JvmField val beClickType: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Any type other than 0, 1 or 2 falls through to the network-dialog confirm handler with
        // the argument cast to Context. A mismatched argument throws ClassCastException only when
        // the click arrives, not at construction.
        when (beClickType) {
            CREATE_APP_NOT_RESPONSE_DIALOG_CANCEL -> DialogUtil.onAppNotResponseDialogCancel(argument as b, dialog, which)
            CREATE_HANDLE_FAILED_DIALOG_CANCEL -> DialogUtil.onHandleFailedDialogCancel(argument as z_2, dialog, which)
            CREATE_ALL_DISCONNECT_DIALOG_CANCEL -> FileTransDialogUtil.onTargetAppExitNegative(
                argument as List<*>,
                dialog,
                which
            )
            else -> FeedBackUtils.onNetworkDialogConfirm(argument as Context, dialog, which)
        }
    }

    companion object {
        const val CREATE_APP_NOT_RESPONSE_DIALOG_CANCEL = 0
        const val CREATE_HANDLE_FAILED_DIALOG_CANCEL = 1
        const val CREATE_ALL_DISCONNECT_DIALOG_CANCEL = 2
    }
}
