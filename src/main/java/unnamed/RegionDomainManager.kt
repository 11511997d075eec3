/*
 * Resolves the server base URL for the account's region. requestDomain reads the account country;
 * a blank one is tagged "no_account" and sent as "CN". It then passes that to the business server
 * with a DomainCallback. isCurrentRegion and getServerUrl read the public regionMap and regionCode
 * fields. getServerUrl falls back to the shared-preference base URL for co-brand devices.
 */
package unnamed

import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.feature.server.BusinessServerManager
import com.oplus.remotecontrol.feature.server.model.DeviceIdCodeRegionInfo
import com.oplus.remotecontrol.thirdapi.account.AccountManager

/**
 * manager of region and domain url request
 */
object RegionDomainManager : DomainResolver {
    private val accountManager = AccountManager.getInstance()
    val spBaseUrl: String by SharePreference(
        BaseApplication.getAppContext(),
        "sp-baseUrl",
        ""
    )
    private val localRegionMap: String by SharePreference(
        BaseApplication.getAppContext(),
        "region_map_Url",
        ""
    )

    /**
     * Starts empty, not null, so isCurrentRegion does not request a domain until this field is set
     * to null.
     */
    var regionMap: Map<String, DeviceIdCodeRegionInfo>? = emptyMap()
    var regionCode: String = ""

    // 是否是归属地
    override fun isCurrentRegion(state: String): Boolean {
        // A null map means there is no domain data yet, so it starts a request and reports false
        // without comparing.
        if (regionMap == null) {
            requestDomain()
            return false
        }
        // A blank state never matches, even when regionCode is blank too.
        return regionCode == state && state.isNotBlank()
    }

    override fun requestDomain() {
        val country = accountManager.getCountry()
        val region = country.ifBlank {
            "no_account"
        }
        // accounts without a country are resolved against the CN domain
        val countryCode = if (region == "no_account") {
            "CN"
        } else {
            region
        }
        LogUtils.d("UserDomainChoose", "postDomainUrl and region is: $region,  $countryCode")
        BusinessServerManager.getInstance()
            .getDomainRequest(DomainCallback(region), countryCode)
    }

    override fun getServerUrl(deviceCode: String, isCoBrand: Boolean): String {
        // Returned unchanged when nothing matches, e.g. co-brand with an empty spBaseUrl, an empty
        // deviceCode, or a regionCode missing from regionMap.
        var serverUrl = "https://"
        if (isCoBrand) {
            if (spBaseUrl.isNotEmpty()) {
                serverUrl = spBaseUrl
            }
        } else {
            if (deviceCode.isNotEmpty()) {
                regionMap?.let { list ->
                    if (list.containsKey(regionCode)) {
                        serverUrl =
                            "https://" + list[regionCode]?.serverDomain
                    }
                }
            }
        }
        return serverUrl
    }
}
