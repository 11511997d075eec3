// Stand-in for the heytap cloud-config client of the upload domains. No config server is reached:
// the list is empty, so uploads go to the backup domains of RemoteGlobalConfigManager.
package com.oplus.nearx.track.internal.remoteconfig.control

import com.heytap.nearx.cloudconfig.AreaHostEntity

class GlobalDomainControl(appId: Long, isTestDevice: Boolean) {
    private var productInfo: Pair<String, Int>? = "nearx_track_domain" to 0
    private var subscriber: ((List<AreaHostEntity>) -> Unit)? = null

    fun subscribeControl(block: (List<AreaHostEntity>) -> Unit) {
        subscriber = block.also { it(emptyList()) }
    }

    fun getProductInfo() = productInfo

    fun checkUpdate() {
        subscriber?.invoke(emptyList())
    }

    fun notifyUpdate(key: String, version: Int) {
        if (key == productInfo?.first && version > productInfo!!.second) {
            productInfo = key to version
            checkUpdate()
        }
    }
}
