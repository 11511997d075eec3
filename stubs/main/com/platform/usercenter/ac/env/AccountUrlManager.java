// Stand-in for the account ID SDK's server address: the setting "account.server.url" (a JVM system property), else the placeholder server.
package com.platform.usercenter.ac.env;

public final class AccountUrlManager {
    private AccountUrlManager() {
    }

    public static String getServerUrl(boolean overseaOp) {
        return System.getProperty("account.server.url", overseaOp ? "https://id-op.account.example/" : "https://id.account.example/");
    }
}
