package com.oplus.statistics.util;

import android.util.Log;

import java.util.function.Supplier;

/** Stand-in for the vendor statistics SDK's logger: builds the message only when it is logged. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, Supplier<String> message) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message.get());
        }
    }
}
