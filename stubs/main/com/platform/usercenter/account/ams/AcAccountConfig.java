// Stand-in for the account ID SDK's init configuration: the app's id and how long init may block.
package com.platform.usercenter.account.ams;

public class AcAccountConfig {
    public final String appId;
    public final long timeout;

    public AcAccountConfig(String appId, long timeout) {
        this.appId = appId;
        this.timeout = timeout;
    }
}
