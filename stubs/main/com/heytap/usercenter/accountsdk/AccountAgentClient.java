// Stand-in for the account SDK's client singleton: holds the configuration it was initialised with.
package com.heytap.usercenter.accountsdk;

public final class AccountAgentClient {
    private static final AccountAgentClient INSTANCE = new AccountAgentClient();

    private volatile AccountSDKConfig config;

    public static AccountAgentClient get() {
        return INSTANCE;
    }

    public AccountSDKConfig getConfig() {
        return config;
    }

    public void init(AccountSDKConfig config) {
        this.config = config;
    }
}
