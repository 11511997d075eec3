/*
 * Process-wide static state: the application Context, the AppConfig, and an in-memory map from
 * base URL to HostConfig that lookups read after reducing the URL to its scheme and host.
 */
package hostconfig;

import android.content.Context;

import com.platform.account.net.app.AppConfig;

import java.util.concurrent.ConcurrentHashMap;

import hostmodel.HostConfig;

import logging.AppLogger;

import okhttp3.HttpUrl;

public abstract class AppContext {
    public static final ConcurrentHashMap hostConfigMap = new ConcurrentHashMap<>();
    public static Context appContext;
    public static AppConfig appConfig;

    public static HostConfig getHostConfig(String baseUrl) {
        if (baseUrl == null) {
            return null;
        }
        try {
            HttpUrl httpUrl = HttpUrl.get(baseUrl);
            if (httpUrl != null) {
                HttpUrl.Builder builder = new HttpUrl.Builder();
                builder.host(httpUrl.host());
                builder.scheme(httpUrl.scheme());
                baseUrl = builder.build().toString();
            }
        } catch (Exception e) {
            AppLogger.error("AppContext", "exception = " + e.getMessage());
        }
        return (HostConfig) hostConfigMap.get(baseUrl);
    }
}
