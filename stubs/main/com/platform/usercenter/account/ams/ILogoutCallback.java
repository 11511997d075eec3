// Stand-in for the account ID SDK's logout callback.
package com.platform.usercenter.account.ams;

public interface ILogoutCallback {
    void onLogout();
}
