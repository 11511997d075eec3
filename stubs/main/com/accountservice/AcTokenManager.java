// Stand-in for the account SDK's token refresh: answers with the sign-in stand-in's current token
// (code 0), or code 1 with no token when signed out.
package com.accountservice;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;

public final class AcTokenManager {
    public static final Companion companion = new Companion();

    private final Context context;

    private AcTokenManager(Context context) {
        this.context = context;
    }

    public void refreshToken(AcCallback<AcApiResponse<AcAccountToken>> callback) {
        String token = AccountAgent.getToken(context, "");
        callback.call(token.isEmpty() ? new AcApiResponse<>(1, "signed out", null)
                : new AcApiResponse<>(0, "", new AcAccountToken(token)));
    }

    public static final class Companion {
        public AcTokenManager getInstance(Context context) {
            return new AcTokenManager(context.getApplicationContext());
        }
    }
}
