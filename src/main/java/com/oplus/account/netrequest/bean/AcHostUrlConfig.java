/*
 * Holds a name-to-host-URL map, loads it from a JSON object string, writes it back to JSON, and
 * picks a host URL for a region, falling back to the "default" key.
 */
package com.oplus.account.netrequest.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AcHostUrlConfig {

    private static final String KEY_DEFAULT = "default";

    /**
     * Because this is a ConcurrentHashMap, a null key or value in parsed JSON makes putAll throw
     * NullPointerException.
     */
    public Map<String, String> hostUrlMap = new ConcurrentHashMap<>();

    public String getHostUrlByRegion(String region) {
        return getHostUrlByRegion(region, KEY_DEFAULT);
    }

    /**
     * Returns the value of the first key containing the region, ignoring case, else the entry
     * under key; e.g. region "sg" matches "SG" or "SG_TEST". Map order is unspecified, so with
     * several matches either may win; region must be non-null.
     */
    private String getHostUrlByRegion(String region, String key) {
        for (Map.Entry<String, String> entry : hostUrlMap.entrySet()) {
            if (entry.getKey().toUpperCase(Locale.ROOT).contains(region.toUpperCase(Locale.ROOT))) {
                return entry.getValue();
            }
        }
        return hostUrlMap.get(key);
    }

    public static AcHostUrlConfig parseHostConfig(String hostConfigStr) {
        AcHostUrlConfig acHostUrlConfig = new AcHostUrlConfig();
        // Null or empty input yields a config with an empty map, whose lookups all return null.
        if (TextUtils.isEmpty(hostConfigStr)) {
            return acHostUrlConfig;
        }
        Gson gson = new Gson();
        acHostUrlConfig.setHostUrlMap(gson.fromJson(hostConfigStr, new TypeToken<Map<String, String>>(){}.getType()));
        return acHostUrlConfig;
    }

    public static String parseMap2Str(Map<String, String> hostUrlMap) {
        Gson gson = new Gson();
        return gson.toJson(hostUrlMap);
    }

    public String getDefaultHostUrl() {
        return hostUrlMap.get(KEY_DEFAULT);
    }

    /**
     * Merges into the existing map instead of replacing it, so old keys missing from the new map
     * remain.
     */
    public void setHostUrlMap(Map<String, String> hostUrlMap) {
        this.hostUrlMap.putAll(hostUrlMap);
    }

}
