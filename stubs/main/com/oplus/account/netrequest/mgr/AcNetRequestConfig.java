// Stand-in for the account net-request library's client settings.
package com.oplus.account.netrequest.mgr;

public class AcNetRequestConfig {
    public String appK;
    public String appSecret;
    public String defaultUrl;
    public long connectTimeOut;
    public long readTimeOut;
    public long writeTimeOut;
}
