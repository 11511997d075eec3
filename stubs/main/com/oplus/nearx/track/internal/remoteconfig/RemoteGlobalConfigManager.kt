// Stand-in for the nearx track SDK's global cloud config: the backup upload domains (settings that
// point the uploads at a server) and the config product's version.
package com.oplus.nearx.track.internal.remoteconfig

object RemoteGlobalConfigManager {
    @Volatile
    var bizBackupDomain = ""

    @Volatile
    var techBackUpDomain = ""

    @Volatile
    var productInfo: Pair<String, Int>? = null
        private set

    fun notifyUpdate(key: String, version: Int) {
        if (key == productInfo?.first) productInfo = key to version
    }

    fun release() {
        productInfo = null
    }
}
