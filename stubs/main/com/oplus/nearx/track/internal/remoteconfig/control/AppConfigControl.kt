// Stand-in for the heytap cloud-config client of one app's track settings. No config server is
// reached: subscribers get the SDK defaults, again on each update of the product version.
package com.oplus.nearx.track.internal.remoteconfig.control

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigFlexibleEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity

class AppConfigControl(appId: Long, isTestDevice: Boolean) {
    private var productInfo: Pair<String, Int>? = "nearx_track_config" to 0
    private var onAppConfig: ((AppConfigEntity) -> Unit)? = null
    private var onFlexible: ((AppConfigFlexibleEntity) -> Unit)? = null
    private var onEventRules: ((List<EventRuleEntity>) -> Unit)? = null
    private var onBlackRules: ((List<EventBlackEntity>) -> Unit)? = null

    fun subscribeAppConfigEntityControl(block: (AppConfigEntity) -> Unit) {
        onAppConfig = block.also { it(AppConfigEntity()) }
    }

    fun subscribeAppConfigFlexibleEntityControl(block: (AppConfigFlexibleEntity) -> Unit) {
        onFlexible = block.also { it(AppConfigFlexibleEntity()) }
    }

    fun subscribeEventRuleEntityControl(onOk: (List<EventRuleEntity>) -> Unit, onError: (Throwable) -> Unit) {
        onEventRules = onOk.also { it(emptyList()) }
    }

    fun subscribeBlackEntityControl(block: (List<EventBlackEntity>) -> Unit) {
        onBlackRules = block.also { it(emptyList()) }
    }

    fun getProductInfo() = productInfo

    fun checkUpdate() {
        onAppConfig?.invoke(AppConfigEntity())
        onFlexible?.invoke(AppConfigFlexibleEntity())
    }

    fun notifyUpdate(key: String, version: Int) {
        if (key == productInfo?.first && version > productInfo!!.second) {
            productInfo = key to version
            checkUpdate()
        }
    }

    fun release() {
        onAppConfig = null
        onFlexible = null
        onEventRules = null
        onBlackRules = null
    }
}
