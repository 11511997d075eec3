// Stand-in for the account service's login-state query: 1 signed in, 2 signed out, as AccountAgent
// (the sign-in stand-in) reports.
package com.accountservice;

import android.content.Context;

import com.heytap.usercenter.accountsdk.AccountAgent;

public final class AcLoginStateChecker {
    private AcLoginStateChecker() {
    }

    public static int getLoginState(Context context) {
        return AccountAgent.isLogin(context, "") ? 1 : 2;
    }
}
