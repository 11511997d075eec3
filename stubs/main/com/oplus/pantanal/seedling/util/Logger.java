// Stand-in for the seedling SDK's logger (pantanal SDK core): writes to logcat.
package com.oplus.pantanal.seedling.util;

import android.util.Log;

public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
