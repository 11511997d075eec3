// Stand-in for the account ID SDK's background executor: one worker thread.
package com.platform.usercenter.tools.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    private static final Executor WORK = Executors.newSingleThreadExecutor();

    private BackgroundExecutor() {
    }

    public static Executor getWorkExecutor() {
        return WORK;
    }
}
