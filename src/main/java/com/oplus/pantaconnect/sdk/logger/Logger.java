/*
 * Defines the single log call the SDK writes through and its four severity levels, which
 * implementations map to their own outputs.
 */
package com.oplus.pantaconnect.sdk.logger;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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
         * Built once from values(), so getEntries returns the same shared list each time.
         */
        private static final EnumEntries<Level> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Level> getEntries() {
            return $ENTRIES;
        }
    }
}
