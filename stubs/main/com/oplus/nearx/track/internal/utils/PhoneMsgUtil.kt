// Stand-in for the nearx track SDK's device and app facts.
package com.oplus.nearx.track.internal.utils

import android.os.Build
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

object PhoneMsgUtil {
    fun getUploadBrandLabel(): String = Build.BRAND ?: ""

    fun getVersionCode(): Int = runCatching {
        val context = GlobalConfigHelper.context
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
    }.getOrDefault(0)
}
