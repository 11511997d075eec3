// Stand-in for the account ID SDK's teenage verification (the account service is not rebuilt):
// the callback is answered that verification is not served.
package com.platform.usercenter.sdk.teenageauth;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;

public final class AcIDTeenageVerifyAgent {
    private AcIDTeenageVerifyAgent() {
    }

    public static void startTeenageVerify(Context context, Context appContext, String callMethod, String args, AcCallback callback) {
        callback.call(new AcApiResponse<>(-1, callMethod + " is not served", null));
    }
}
