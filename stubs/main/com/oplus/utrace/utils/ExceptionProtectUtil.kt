// Stand-in for the utrace SDK's user switch (utils core), read while the trace service is absent:
// the global setting "utrace_user_switch", on unless set to 0.
package com.oplus.utrace.utils

import android.provider.Settings
import com.oplus.utrace.sdk.UTraceApp

object ExceptionProtectUtil {
    fun checkUserSwitch(): Boolean {
        val resolver = UTraceApp.context?.contentResolver ?: return false
        return Settings.Global.getInt(resolver, "utrace_user_switch", 1) != 0
    }
}
