package hostconfig;

import android.content.Context;

import com.platform.account.net.app.AppConfig;

import java.util.concurrent.ConcurrentHashMap;

import hostmodel.HostConfig;

import netlog.AppLog;

import okhttp3.a0_2;
import okhttp3.b0;

public abstract class AppContext {
    public static final ConcurrentHashMap hostConfigMap = new ConcurrentHashMap<>();
    public static Context appContext;
    public static AppConfig appConfig;

    public static HostConfig getHostConfig(String baseUrl) {
        if (baseUrl == null) {
            return null;
        }
        try {
            // The lookup key is replaced with what the builder produces. If parsing throws, the
            // unchanged string is used.
            b0 httpUrl = b0.g(baseUrl);
            if (httpUrl != null) {
                a0_2 builder = new a0_2();
                builder.c(httpUrl.d);
                builder.f(httpUrl.a);
                baseUrl = builder.a().i;
            }
        } catch (Exception e) {
            AppLog.error("AppContext", "exception = " + e.getMessage());
        }
        // Returns null for a null URL or when no config is cached.
        return (HostConfig) hostConfigMap.get(baseUrl);
    }
}
