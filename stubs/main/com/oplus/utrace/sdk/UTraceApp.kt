// Stand-in for the utrace SDK's application state (sdk core): the switch and the app it traces.
package com.oplus.utrace.sdk

import android.content.Context

object UTraceApp {
    @Volatile
    var mEnabled = false

    @Volatile
    var context: Context? = null

    val pkgName: String
        get() = context?.packageName ?: ""

    var moduleName = ""
}
