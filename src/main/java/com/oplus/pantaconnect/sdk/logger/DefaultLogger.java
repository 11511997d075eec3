/*
 * Prints each message to standard output as "tag: message", ignoring the level.
 */
package com.oplus.pantaconnect.sdk.logger;

public final class DefaultLogger implements Logger {
    @Override
    public void log(Logger.Level level, String tag, String message) {
        String line = tag + ": " + message;
        System.out.println((Object) line);
    }
}
