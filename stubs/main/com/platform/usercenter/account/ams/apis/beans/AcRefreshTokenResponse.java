// Stand-in for the account ID SDK's token refresh bean.
package com.platform.usercenter.account.ams.apis.beans;

public class AcRefreshTokenResponse {
    public V3TokenResp v3TokenResp;

    public static class V3TokenResp {
        public String idToken;
        public String accessToken;
        public String refreshToken;
    }
}
