/*
 * Thread factory whose constructor argument picks the thread name: 0 gives callback threads, any
 * other value the plain scheduler name.
 */
package com.platform.usercenter.common.util;

import java.util.concurrent.ThreadFactory;

public final class SchedulerThreadFactory implements ThreadFactory {
    public final int kind;

    public SchedulerThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Example: kind 0 yields "AcScheduler-callback"; kind 1 or -3 yields "AcScheduler".
        switch (this.kind) {
            case 0:
                return new Thread(runnable, "AcScheduler-callback");
            default:
                return new Thread(runnable, "AcScheduler");
        }
    }
}
