// Stand-in for the account ID SDK's server and H5 addresses (see AccountUrlManager for the setting).
package com.platform.usercenter.ac.env;

public final class AccountUrlProvider {
    private final boolean opUrl;

    private AccountUrlProvider(boolean opUrl) {
        this.opUrl = opUrl;
    }

    /** The test environment is chosen by the setting "account.debug". */
    public static boolean isDebug() {
        return Boolean.getBoolean("account.debug");
    }

    public String getServerUrl() {
        return AccountUrlManager.getServerUrl(opUrl);
    }

    public String getH5StaticUrl() {
        return getServerUrl() + "h5/";
    }

    public static final class Builder {
        private boolean opUrl;

        public Builder opUrl(boolean opUrl) {
            this.opUrl = opUrl;
            return this;
        }

        public AccountUrlProvider create() {
            return new AccountUrlProvider(opUrl);
        }
    }
}
