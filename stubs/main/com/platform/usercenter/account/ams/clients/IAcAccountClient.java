// Stand-in for the account ID SDK's client contract (no member of it is called here).
package com.platform.usercenter.account.ams.clients;

public interface IAcAccountClient {
}
