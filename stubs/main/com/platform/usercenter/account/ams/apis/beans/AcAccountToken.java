// Stand-in for the account ID SDK's token bean.
package com.platform.usercenter.account.ams.apis.beans;

public class AcAccountToken {
    private final String accessToken;

    public AcAccountToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The sign-in stand-in gives no device id. */
    public String getDeviceId() {
        return null;
    }
}
