// Stand-in for the account SDK's account bean: the signed-in account as AccountAgent reports it.
package com.platform.usercenter.account.ams.ipc;

public class AcAccountInfo {
    private final String accountName;
    private final String ssoid;
    private final String avatarUrl;
    private final String userName;
    private final String country;

    public AcAccountInfo(String accountName, String ssoid, String avatarUrl, String userName, String country) {
        this.accountName = accountName;
        this.ssoid = ssoid;
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.country = country;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountry() {
        return country;
    }
}
