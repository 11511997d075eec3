package com.oplus.account.netrequest.mgr;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import com.oplus.account.netrequest.bean.AcCommonResponse;
import com.oplus.account.netrequest.bean.AcGetInitHostResponse;
import com.oplus.account.netrequest.bean.AcHostUrlConfig;
import com.oplus.account.netrequest.intercepter.AcTimeSyncInterceptor;
import com.oplus.account.netrequest.service.AcInnerRequestService;
import com.oplus.account.netrequest.utils.AcNetRequestSpManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of host URL configurations, keyed by host key, plus the user region used to
 * choose a URL from a configuration; the in-memory map is filled either from stored preferences or
 * from a network fetch.
 */
public class AcHostConfigManager {
    private static final String TAG = "AcHostConfigMgr";

    // <HOSTKEY,Map>
    private ConcurrentHashMap<String, AcHostUrlConfig> hostUrlConfigMap = new ConcurrentHashMap<>();
    private volatile String hostUrl;
    private String region;

    /**
     * The nested holder class gives one shared manager, created when getInstance first reads it.
     */
    public static class Holder {
        public static AcHostConfigManager INSTANCE = new AcHostConfigManager();

        private Holder() {
        }
    }

    private AcHostConfigManager() {
    }

    public static AcHostConfigManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Makes a blocking network call on the calling thread. It returns true only if the HTTP code
     * is 200, the wrapper code is 200 and a non-empty host map is present. On success it caches
     * and persists the map and region, and stores the refresh interval. Any exception is logged
     * and gives false.
     */
    private boolean requestInitHostConfigByNet(Context context, String hostKey) {
        boolean ret = false;
        final AcInnerRequestService acInnerRequestService = AcNetRequestMgr.getInstance().getAcNetRequestService(AcInnerRequestService.class);
        try {
            Response response = acInnerRequestService.requestInitHostConfig().execute();
            if (200 != response.code()) {
                return false;
            }
            Object body = response.body();
            if (body == null) {
                return false;
            }
            AcCommonResponse acCommonResponse = (AcCommonResponse) body;
            if (200 != acCommonResponse.code) {
                return false;
            }

            if (acCommonResponse.data == null) {
                return false;
            }
            AcGetInitHostResponse acGetInitHostResponse = (AcGetInitHostResponse) acCommonResponse.data;
            if (acGetInitHostResponse.hostUrlMap == null || acGetInitHostResponse.hostUrlMap.isEmpty()) {
                return false;
            }
            updateRegionAndHostMap(context, hostKey, acGetInitHostResponse.region, acGetInitHostResponse.hostUrlMap);
            AcNetRequestSpManager.getInstance(context).setRefreshConfigInterval(acGetInitHostResponse.refreshInterval);
            ret = true;
        } catch (Exception e) {
            ret = false;
            Log.e(TAG, e.getMessage());
        }

        return ret;
    }

    /**
     * Looks up the configuration stored under the key equal to hostUrl, not a host key passed in,
     * and then picks the URL for the current region. It returns an empty string when no
     * configuration is stored under that key. setHostUrl must have set a non-null value first,
     * because ConcurrentHashMap rejects null keys.
     */
    public String getDomainUrlByRegion() {
        if (!hostUrlConfigMap.containsKey(hostUrl)) {
            return "";
        }
        AcHostUrlConfig config = hostUrlConfigMap.get(hostUrl);
        return config.getHostUrlByRegion(region);
    }


    /**
     * Uses the in-memory map first, then stored preferences while they are still fresh, and
     * otherwise the network.
     */
    public boolean getInitHostConfig(Context context, String hostKey) {
        if (hostUrlConfigMap.containsKey(hostKey)) {
            return true;
        }

        long configUpdateTime = AcNetRequestSpManager.getInstance(context).getLastFetchConfigTime();
        long refreushInterval = AcNetRequestSpManager.getInstance(context).getRefreshConfigInterval();
        long currentTime = AcTimeSyncInterceptor.getServerTime();
        // For example, a last fetch at 1000 with an interval of 500 uses stored data at 1400 (diff
        // 400). It refetches at 1600 (diff 600) and at 900 (diff -100).
        long diff = currentTime - configUpdateTime;
        // Stored config is outdated or the clock went back: fetch it again
        if(diff <= 0 ||  diff > refreushInterval ){
            return requestInitHostConfigByNet(context, hostKey);
        }

        String hostConfig = AcNetRequestSpManager.getInstance(context).getHostConfig(hostKey);
        if (hostConfig == null || hostConfig.isEmpty()) {
            return requestInitHostConfigByNet(context, hostKey);
        }
        // The parsed configuration and the stored region are copied into memory, so later calls
        // return early at the containsKey check.
        AcHostUrlConfig acHostUrlConfig = AcHostUrlConfig.parseHostConfig(hostConfig);
        hostUrlConfigMap.put(hostKey, acHostUrlConfig);
        region = AcNetRequestSpManager.getInstance(context).getUserRegion();
        return true;
    }


    public String getRegion(){
        return region;
    }


    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Updates the in-memory state and the persisted state together. The fetch time is recorded
     * with the same server clock that getInitHostConfig compares against, so the staleness
     * difference stays consistent.
     */
    public void updateRegionAndHostMap(Context context, String hostKey, String region, Map<String, String> hostUrlMap) {
        AcHostUrlConfig config = new AcHostUrlConfig();
        config.setHostUrlMap(hostUrlMap);
        hostUrlConfigMap.put(hostKey, config);
        this.region = region;
        AcNetRequestSpManager.getInstance(context).setLastFetchConfigTime(AcTimeSyncInterceptor.getServerTime());
        // The map is stored as a string so that getInitHostConfig can rebuild it with
        // parseHostConfig.
        String parseMap2Str = AcHostUrlConfig.parseMap2Str(hostUrlMap);
        AcNetRequestSpManager.getInstance(context).setHostConfig(hostKey, parseMap2Str);
        AcNetRequestSpManager.getInstance(context).setUserRegion(this.region);
    }
}
