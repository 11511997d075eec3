/*
 * Keeps a host configuration for each base URL fresh. loadHostConfig reuses the in-memory entry
 * while it is younger than its refresh interval. Otherwise it fetches a dynamic host response and
 * parses its country-domain mapping into a HostConfig, then persists the response and success time
 * and caches the config in AppContext's map. It returns true when a usable config is cached or
 * newly stored, and false on an empty response, an empty or unparsable mapping, or any exception.
 */
package hostconfig;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;

import hostmodel.HostConfig;

import logging.AppLogger;

import coroutines.CoroutineUtilsKt;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HostConfigManager {

    public static boolean loadHostConfig(String baseUrl) {
        try {
            HostConfig hostConfig = AppContext.getHostConfig(baseUrl);
            if (hostConfig != null) {
                long preSuccessTimeMillis = hostConfig.preSuccessTime;
                AppLogger.debug("HostConfigManager", "loadHostConfig, host config is in memory");
                // 上次请求成功时间与当前差值，单位s
                long timeInMillis = System.currentTimeMillis() - preSuccessTimeMillis;
                // Integer division truncates, so 1999 ms counts as 1 s.
                long intervalInSec = timeInMillis / 1000L;
                AppLogger.debug("HostConfigManager", "loadHostConfig, currentTimeMillis is: " + System.currentTimeMillis());
                AppLogger.debug("HostConfigManager", "loadHostConfig, preSuccessTime is: " + preSuccessTimeMillis);
                AppLogger.debug("HostConfigManager", "loadHostConfig, intervalInSecond is: " + intervalInSec);
                // 如果动态域名没过期，直接取缓存的域名
                if (intervalInSec <= hostConfig.refreshInterval * 60L) {
                    AppLogger.debug("HostConfigManager", "loadHostConfig, dynamic host is not expired");
                    return true;
                } else {
                    AppLogger.debug("HostConfigManager", "loadHostConfig, dynamic host is expired");
                }
            } else {
                AppLogger.debug("HostConfigManager", "loadHostConfig, host config is not in memory");
            }

            // Reached on a cache miss or expiry; a null baseUrl also lands here, because
            // getHostConfig returns null for it.
            DynamicHostResponse response = CoroutineUtilsKt.fetchDynamicHost(baseUrl);
            if (response == null || TextUtils.isEmpty(response.getCountryDomainMapping())) {
                AppLogger.debug("HostConfigManager", "loadHostConfig, response is null or country domain content is empty");
                return false;
            } else {
                long preSuccessTimeMillis = System.currentTimeMillis();
                AppLogger.debug("HostConfigManager", "loadHostConfig, preSuccessTimeMillis is: " + preSuccessTimeMillis);
                // The same timestamp goes into both the preferences and the in-memory entry.
                hostConfig = createHostConfig(response, preSuccessTimeMillis);
                if (hostConfig != null) {
                    saveHostConfig(baseUrl, response, preSuccessTimeMillis);
                    // ConcurrentHashMap rejects null keys, hence the check; the preferences have
                    // already been written by this point.
                    if (baseUrl != null) {
                        AppContext.hostConfigMap.put(baseUrl, hostConfig);
                    } else {
                        AppLogger.error("AppContext", "baseUrl or hostConfig is null");
                    }
                    return true;
                } else {
                    AppLogger.debug("HostConfigManager", "loadHostConfig, hostConfig is null");
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception, including one from an unset appContext inside saveHostConfig, ends as
            // false with only a debug log.
            AppLogger.debug("HostConfigManager", "loadHostConfig, exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * Requires AppContext.appContext to be set. Mode 0 is MODE_PRIVATE, both keys end with the raw
     * base URL, and apply() writes each value asynchronously.
     */
    public static void saveHostConfig(String baseURL, DynamicHostResponse response, long preSuccessTimeMillis) {
        Gson gson = new Gson();
        Context appContext = AppContext.appContext;
        String key = "key_host_config_" + baseURL;
        String json = gson.toJson(response);
        appContext.getSharedPreferences("net_request", 0).edit().putString(key, json).apply();
        appContext = AppContext.appContext;
        key = "key_pre_success_time_" + baseURL;
        appContext.getSharedPreferences("net_request", 0).edit().putLong(key, preSuccessTimeMillis).apply();
    }

    public static HostConfig createHostConfig(DynamicHostResponse bean, long preSuccessTimeMillis) {
        String countryDomainContent = bean.getCountryDomainMapping();
        Map tempCountryDomainMap = new ConcurrentHashMap();
        if (!TextUtils.isEmpty(countryDomainContent)) {
            try {
                Gson gson = new Gson();
                Type type = new StringMapTypeToken().getType();
                // The mapping must be a JSON object of string to string; a parse failure is logged
                // at warn level and leaves the empty map, so null is returned.
                tempCountryDomainMap = (Map) gson.fromJson(countryDomainContent, type);
            } catch (Exception e) {
                AppLogger.warn("HostConfigManager", e.toString());
            }
        }
        AppLogger.debug("HostConfigManager", "createHostConfig, host config map = " + tempCountryDomainMap);
        // null tells loadHostConfig to store nothing and report false.
        if (tempCountryDomainMap.isEmpty()) {
            return null;
        }

        HostConfig hostConfig = new HostConfig(tempCountryDomainMap, bean.getRefreshInterval(), preSuccessTimeMillis);
        return hostConfig;
    }
}
