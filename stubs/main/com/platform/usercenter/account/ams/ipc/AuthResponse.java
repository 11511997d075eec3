// Stand-in for the account ID SDK's authorization result bean.
package com.platform.usercenter.account.ams.ipc;

public class AuthResponse {
    public String idToken;
    public String accessToken;
    public String refreshToken;
    public String pkgSign;
    public String deviceId;
    public String host;
    public long refreshTokenExp;
    public long refreshTokenRfAdv;
    public long accessTokenExp;
    public long accessTokenRfAdv;
}
