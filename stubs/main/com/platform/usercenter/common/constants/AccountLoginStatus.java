// Stand-in for the account ID SDK's login states.
package com.platform.usercenter.common.constants;

public enum AccountLoginStatus {
    LOGIN,
    LOGOUT
}
