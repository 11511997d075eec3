// Stand-in for the account ID SDK's client key of the account server (placeholders: the real ones are the maker's).
package com.platform.usercenter.common.net.newnet.constant;

public final class AcIdSdkNetConstant {
    private AcIdSdkNetConstant() {
    }

    public static final class AppKeys {
        public static final String appK = "idsdk-app";
        public static final String appSecret = "idsdk-app-secret";

        private AppKeys() {
        }
    }
}
