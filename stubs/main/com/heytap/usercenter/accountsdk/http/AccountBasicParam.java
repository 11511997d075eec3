// Stand-in for the account SDK's signed basic-info request: the account token.
package com.heytap.usercenter.accountsdk.http;

import com.platform.usercenter.common.bean.AcBaseRequestBean;

public class AccountBasicParam extends AcBaseRequestBean {
    public final String userToken;

    public AccountBasicParam(String userToken) {
        this.userToken = userToken;
        signMethod();
    }
}
