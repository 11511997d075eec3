// Stand-in for the nearx track SDK's process check: the main process is named after the package.
package com.oplus.nearx.track.internal.utils

import android.app.Application
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

object ProcessUtil {
    fun isMainProcess() = Application.getProcessName() == GlobalConfigHelper.context.packageName
}
