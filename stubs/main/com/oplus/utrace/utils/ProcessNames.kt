// Stand-in for the utrace SDK's process-name helper (utils core).
package com.oplus.utrace.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

fun getProcessName(context: Context?): String? {
    val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
    return am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
}
