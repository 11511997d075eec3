/*
 * Defers either an asynchronous account scheduler task or a verification run, chosen by mode, with
 * the four arguments stored untyped and cast back in run.
 */
package com.platform.usercenter.account.ams.clients;

import android.app.Activity;
import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.sdk.verifysystembasic.AcIDVerifyAgent;
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

import kotlin.jvm.functions.Function1;

/**
 * 按类型分发的调度任务。
 */
public final class AcVerifyTask implements Runnable {

    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Arguments must match mode: for 0 a scheduler, a String, a Function1 and an AcCallback; for
     * any other value a Context, a VerifyParam, an Activity and a VerifySysCallBack, or run fails
     * with ClassCastException.
     */
    public AcVerifyTask(Object first, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AcAccountScheduler.executeAsyncTask((AcAccountScheduler) first,
                        (String) second, (Function1) third,
                        (AcCallback) fourth);
                return;

            // Every nonzero mode lands here.
            default:
                AcIDVerifyAgent.runVerifyForResult((Context) first, (VerifyParam) second, (Activity) third, (VerifySysCallBack) fourth);
                return;
        }
    }
}
