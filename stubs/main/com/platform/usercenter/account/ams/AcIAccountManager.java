// Stand-in for the account ID SDK's account-manager contract, which AcIDAccountManager implements.
package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.common.constants.AccountLoginStatus;

public abstract class AcIAccountManager {
    public abstract void init(Context context, AcAccountConfig config);

    public abstract String getOldToken(Context context);

    public abstract void refreshOldToken(AcCallback<AcApiResponse<AcAccountToken>> callback);

    public abstract void registerLogoutCallback(ILogoutCallback logoutCallback);

    public abstract void unregisterLogoutCallback(ILogoutCallback logoutCallback);

    public abstract AccountLoginStatus getAccountLoginStatus();

    public abstract Intent getAccountSettingIntent(Context context);

    public abstract boolean isOpen();

    public abstract String getVersionName();

    public abstract int getVersionCode();

    public abstract IAcAccountClient getClient(String clientId);
}
