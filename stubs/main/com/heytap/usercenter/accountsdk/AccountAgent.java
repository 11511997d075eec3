// Stand-in for the account service's client SDK (sign-in is not rebuilt): signed out until
// reqSignInAccount is called, then one signed-in account with a fresh token. The state lives in
// the app's preferences file "account_standin"; the account's ssoid is the system property
// "account.standin.ssoid" (default "10001"), its country the phone's locale country.
package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.platform.usercenter.account.ams.ipc.AcAccountInfo;

import java.util.Locale;
import java.util.UUID;

public final class AccountAgent {
    private static final String PREFS = "account_standin";

    private AccountAgent() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context, String appId) {
        return !getToken(context, appId).isEmpty();
    }

    /** The signed-in account's token, "" when signed out. */
    public static String getToken(Context context, String appId) {
        return prefs(context).getString("token", "");
    }

    /** The SDK's sign-in: signs the account in with a new token. */
    public static void reqSignInAccount(Context context, String appId) {
        prefs(context).edit()
                .putString("token", UUID.randomUUID().toString())
                .putString("ssoid", System.getProperty("account.standin.ssoid", "10001"))
                .putString("country", Locale.getDefault().getCountry())
                .apply();
    }

    /** The signed-in account, null when signed out. */
    public static AcAccountInfo getAccountInfo(Context context, String appId) {
        if (!isLogin(context, appId)) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        String ssoid = prefs.getString("ssoid", "");
        return new AcAccountInfo(ssoid, ssoid, "", "user" + ssoid, prefs.getString("country", ""));
    }
}
