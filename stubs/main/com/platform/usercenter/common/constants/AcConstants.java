// Stand-in for the account ID SDK's constants: the two logout broadcasts the app listens for (the
// SDK's own action names are not known; these are this stand-in's).
package com.platform.usercenter.common.constants;

public final class AcConstants {
    public static final String ACTION_USERCENTER_ACCOUNT_LOGOUT = "com.platform.usercenter.standin.ACCOUNT_LOGOUT";

    private AcConstants() {
    }

    public static String getProviderUsercenterAccountLogoutXor8() {
        return "com.platform.usercenter.standin.PROVIDER_ACCOUNT_LOGOUT";
    }
}
