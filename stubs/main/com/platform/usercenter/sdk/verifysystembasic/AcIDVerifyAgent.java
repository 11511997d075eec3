// Stand-in for the account ID SDK's verification system (the account service is not rebuilt):
// no verification runs, so no result is given.
package com.platform.usercenter.sdk.verifysystembasic;

import android.app.Activity;
import android.content.Context;

import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

public final class AcIDVerifyAgent {
    private AcIDVerifyAgent() {
    }

    public static void runVerifyForResult(Context context, VerifyParam param, Activity activity, VerifySysCallBack callBack) {
    }
}
