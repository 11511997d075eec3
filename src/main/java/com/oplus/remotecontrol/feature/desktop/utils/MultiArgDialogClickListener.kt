/*
 * Routes a dialog button click to one of two handlers chosen by the integer type, forwarding three
 * stored values plus the dialog and the clicked button. The stored values are typed Any and are
 * cast only when the click arrives, so each one must match the handler that its type selects.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.app.Activity
import android.content.DialogInterface
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransDialogUtil
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi
import kotlin.jvm.internal.z_2
import v1.b

/**
 * 多参数dialog点击事件的统一实现, 按类型分发到对应的处理方法
 */
class MultiArgDialogClickListener(
    @JvmField val context: Any,
    @JvmField val argument: Any,
    @JvmField val beClickType: Int,
    @JvmField val function: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only type 0 is matched explicitly. Every other value takes the target-app-exit path,
        // which reads context as Activity, argument as String and function as a List.
        when (beClickType) {
            CREATE_APP_NOT_RESPONSE_DIALOG_POSITIVE -> DialogUtil.onAppNotResponseDialogPositive(
                context as z_2,
                argument as RemoteDesktopApi,
                function as b,
                dialog,
                which
            )
            else -> FileTransDialogUtil.onTargetAppExitPositive(
                context as Activity,
                argument as String,
                function as List<*>,
                dialog,
                which
            )
        }
    }

    companion object {
        const val CREATE_APP_NOT_RESPONSE_DIALOG_POSITIVE = 0
    }
}
