// Stand-in for the account SDK's basic profile of the signed-in user.
package com.heytap.usercenter.accountsdk.model;

public class BasicUserInfo {
    public String accountName;
}
