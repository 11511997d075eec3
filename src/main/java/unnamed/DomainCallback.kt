/*
 * Handles the outcome of a region-domain request. onSuccess publishes the non-null region entries
 * and the region code to RegionDomainManager, and saves the map as JSON in shared preferences,
 * along with the server base URL when the response has one. onFail restores the saved map into
 * RegionDomainManager if one exists.
 */
package unnamed

import com.google.gson.JsonParseException
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.common.utils.appGson
import com.oplus.remotecontrol.feature.server.model.DeviceIdCodeRegionInfo
import com.oplus.remotecontrol.feature.server.model.DomainBean

/**
 * Takes the server's region domains for the account's [region] ("no_account" when signed out)
 * into RegionDomainManager, and keeps them so a failed request falls back to the last ones.
 */
class DomainCallback(private val region: String) {
    /**
     * Backed by SharePreference under the given key, so the value persists between runs.
     */
    private var spBaseUrl: String by SharePreference(BaseApplication.getAppContext(), "sp-baseUrl", "")
    private var localRegionMap: String by SharePreference(BaseApplication.getAppContext(), "region_map_Url", "")

    fun onSuccess(bean: DomainBean) {
        // Entries with null values are dropped first, so the `!!` cannot throw: {"A": info, "B":
        // null} becomes {"A": info}.
        val map = bean.deviceIdCodeRegionMap.filterValues { it != null }.mapValues { it.value!! }
        LogUtils.d(TAG, "onSuccess $region ${map.keys}")
        RegionDomainManager.regionMap = map
        // Prefers the account prefix, then the device prefix, then an empty string.
        RegionDomainManager.regionCode = bean.accountDeviceIdCodePrefix ?: bean.deviceIdCodePrefix ?: ""
        // Overwritten only when the server sends a domain; otherwise the previously saved URL
        // stays.
        bean.serverDomain?.let { spBaseUrl = "https://$it" }
        // If toJson returns null, an empty string is stored, which onFail treats as nothing saved.
        localRegionMap = map.toJson() ?: ""
    }

    fun onFail(code: String) {
        LogUtils.w(TAG, "onFail $region $code")
        // With nothing saved yet, the manager's current map is left as it is.
        if (localRegionMap.isBlank()) return
        try {
            RegionDomainManager.regionMap = appGson.fromJson<Map<String, DeviceIdCodeRegionInfo>>(localRegionMap, RegionMapTypeToken().type)
        } catch (e: JsonParseException) {
            LogUtils.e(TAG, "stored regions unreadable: $e")
        }
    }

    companion object {
        private const val TAG = "DomainCallback"
    }
}
