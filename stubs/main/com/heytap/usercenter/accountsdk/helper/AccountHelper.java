// Stand-in for the account SDK's helper: the account settings screen is the system's account
// settings (the account app is not rebuilt).
package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class AccountHelper {
    private AccountHelper() {
    }

    public static Intent getUserCenterIntent(Context context) {
        return new Intent(Settings.ACTION_SYNC_SETTINGS);
    }
}
