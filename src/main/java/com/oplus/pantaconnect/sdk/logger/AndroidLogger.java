/*
 * Sends SDK log messages to the Android system log, translating each Logger.Level to the matching
 * android.util.Log priority.
 */
package com.oplus.pantaconnect.sdk.logger;

import android.util.Log;

import kotlin.NoWhenBranchMatchedException;

public final class AndroidLogger implements Logger {
    /**
     * The numbers are the android.util.Log constants, so DEBUG becomes 3 (Log.DEBUG) and WARNING
     * becomes 5 (Log.WARN); a null level throws NullPointerException at the switch.
     */
    private final int getPriority(Logger.Level level) {
        int priority;
        switch (level) {
            case DEBUG:
                priority = 3;
                break;
            case INFO:
                priority = 4;
                break;
            case WARNING:
                priority = 5;
                break;
            case ERROR:
                priority = 6;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return priority;
    }

    @Override // com.oplus.pantaconnect.sdk.logger.Logger
    public void log(Logger.Level level, String tag, String message) {
        Log.println(getPriority(level), tag, message);
    }
}
