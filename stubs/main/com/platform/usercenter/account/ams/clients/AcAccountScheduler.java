// Stand-in for the account ID SDK's scheduler of account-service calls (the account service is
// not rebuilt): a named call fails as not served, and the caller's error handler turns that into
// the callback's answer; an async task is handed its inner callback.
package com.platform.usercenter.account.ams.clients;

import com.platform.usercenter.account.ams.apis.AcCallback;

import kotlin.jvm.functions.Function1;

public final class AcAccountScheduler {
    private AcAccountScheduler() {
    }

    public static void executeTask(AcAccountScheduler scheduler, String callMethod, String args, AcCallback callback,
            Function1 errorHandler) {
        callback.call(errorHandler.invoke(new UnsupportedOperationException(callMethod + " is not served")));
    }

    public static void executeAsyncTask(AcAccountScheduler scheduler, String callMethod, Function1 task, AcCallback innerCallback) {
        task.invoke(innerCallback);
    }
}
