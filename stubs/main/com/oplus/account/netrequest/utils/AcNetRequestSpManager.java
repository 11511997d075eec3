// Stand-in for the account net-request library's settings store (SharedPreferences "ac_net_request").
package com.oplus.account.netrequest.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class AcNetRequestSpManager {
    private static AcNetRequestSpManager instance;
    final SharedPreferences prefs;

    private AcNetRequestSpManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ac_net_request", Context.MODE_PRIVATE);
    }

    public static synchronized AcNetRequestSpManager getInstance(Context context) {
        if (instance == null) {
            instance = new AcNetRequestSpManager(context);
        }
        return instance;
    }

    public long getLastFetchConfigTime() {
        return prefs.getLong("last_fetch_config_time", 0);
    }

    public void setLastFetchConfigTime(long time) {
        prefs.edit().putLong("last_fetch_config_time", time).apply();
    }

    public long getRefreshConfigInterval() {
        return prefs.getLong("refresh_config_interval", 0);
    }

    public void setRefreshConfigInterval(long interval) {
        prefs.edit().putLong("refresh_config_interval", interval).apply();
    }

    public String getHostConfig(String key) {
        return prefs.getString("host_config_" + key, "");
    }

    public void setHostConfig(String key, String config) {
        prefs.edit().putString("host_config_" + key, config).apply();
    }

    public String getUserRegion() {
        return prefs.getString("user_region", "");
    }

    public void setUserRegion(String region) {
        prefs.edit().putString("user_region", region).apply();
    }
}
