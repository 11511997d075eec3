// Stand-in for the account net-request library's logger: the provider given to AcNetRequestMgr.init, else logcat.
package com.oplus.account.netrequest.utils;

import android.util.Log;

import com.oplus.account.netrequest.mgr.IAcNetRequestLogProvider;

public final class AcNetRequestLogUtil {
    public static IAcNetRequestLogProvider provider;

    private AcNetRequestLogUtil() {
    }

    public static void i(String tag, String msg) {
        if (provider != null) {
            provider.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (provider != null) {
            provider.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
