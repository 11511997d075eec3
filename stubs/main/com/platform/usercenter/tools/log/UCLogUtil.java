// Stand-in for the account ID SDK's error logger.
package com.platform.usercenter.tools.log;

import android.util.Log;

public final class UCLogUtil {
    private UCLogUtil() {
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
