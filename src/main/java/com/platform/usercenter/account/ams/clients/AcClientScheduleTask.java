/*
 * Wraps one of two deferred calls as a Runnable so it can be handed to an executor. Each
 * constructor fixes mode and fills the shared untyped fields, and run casts them back according to
 * mode, either running an account scheduler task or starting teenage verification.
 */
package com.platform.usercenter.account.ams.clients;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.sdk.teenageauth.AcIDTeenageVerifyAgent;

import kotlin.jvm.functions.Function1;

/**
 * 线程调度任务。
 */
public final class AcClientScheduleTask implements Runnable {

    /**
     * 0 from the scheduler constructor, 1 from the context constructor; run treats any value other
     * than 0 like 1.
     */
    public final int mode;
    /**
     * The scheduler in mode 0, the caller's context in mode 1.
     */
    public final Object first;
    /**
     * The error handler in mode 0, the application context in mode 1.
     */
    public final Object second;
    public final String name;
    public final String value;
    public final AcCallback callback;

    /**
     * @see AcAccountScheduler#executeTask(AcAccountScheduler, String, String, AcCallback, Function1)
     */
    public AcClientScheduleTask(AcAccountScheduler scheduler, String callMethod, String args, final AcCallback callback, Function1 errorHandler) {
        this.mode = 0;
        this.first = scheduler;
        this.name = callMethod;
        this.value = args;
        this.callback = callback;
        this.second = errorHandler;
    }

    /**
     * @see AcIDTeenageVerifyAgent#startTeenageVerify(Context, Context, String, String, AcCallback)
     */
    public AcClientScheduleTask(Context context, Context appContext, String callMethod, String args, AcCallback callback) {
        this.mode = 1;
        this.first = context;
        this.second = appContext;
        this.name = callMethod;
        this.value = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AcAccountScheduler.executeTask((AcAccountScheduler) first, name, value, callback, (Function1) second);
                return;

            default:
                AcIDTeenageVerifyAgent.startTeenageVerify((Context) first, (Context) second, name, value, callback);
                return;
        }
    }
}
