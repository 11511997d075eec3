package com.oplus.pantaconnect.sdk.logger;

import j1.v_2;

import p1.a_2;

/**
 * Minimal logging abstraction used by the SDK.
 */
public interface Logger {
    void log(Level level, String tag, String message);

    enum Level {
        DEBUG,
        INFO,
        WARNING,
        ERROR;

        /**
         * Built once from values() at enum initialisation; getEntries returns this same instance.
         */
        private static final a_2 $ENTRIES = v_2.r(values());

        public static a_2 getEntries() {
            return $ENTRIES;
        }
    }
}
