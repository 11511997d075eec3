// Stand-in for the account ID SDK's threads: main-thread posts (run at once on the main thread),
// an IO pool, and runInBlock, which hands a Submitter to the task and waits for it at most the
// given milliseconds.
package com.platform.usercenter.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AcThreadPoolUtils {
    public static final Companion Companion = new Companion();
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private AcThreadPoolUtils() {
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static void runInBlock(long timeoutMs, Function1<Submitter<Void>, Unit> task) {
        CountDownLatch done = new CountDownLatch(1);
        task.invoke(value -> done.countDown());
        try {
            done.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static final class Companion {
        public void runOnIoThread(Runnable task) {
            IO.execute(task);
        }
    }
}
