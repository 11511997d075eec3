// Stand-in for the nearx track SDK's store factory: one preferences file per app id.
package com.oplus.nearx.track.internal.storage.sp

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import java.util.concurrent.ConcurrentHashMap

object SharePreferenceHelper {
    private val stores = ConcurrentHashMap<Long, ISharePrefercence>()

    fun getTrackSp(appId: Long): ISharePrefercence =
        stores.getOrPut(appId) { SharePreferenceImpl(GlobalConfigHelper.context, "track_sp_$appId") }
}
