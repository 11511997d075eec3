// Stand-in for the account SDK's configuration: the application context it runs with.
package com.heytap.usercenter.accountsdk;

import android.content.Context;

public final class AccountSDKConfig {
    final Context context;

    private AccountSDKConfig(Context context) {
        this.context = context;
    }

    public static final class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public AccountSDKConfig create() {
            return new AccountSDKConfig(context);
        }
    }
}
