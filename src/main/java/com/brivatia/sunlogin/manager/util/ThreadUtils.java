package com.brivatia.sunlogin.manager.util;

/** Thread helpers. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Sleeps ms milliseconds; an interrupt ends the sleep early and keeps the interrupt flag. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
