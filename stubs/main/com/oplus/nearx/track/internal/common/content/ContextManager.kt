// Stand-in for the nearx track SDK's registry of the app ids in use.
package com.oplus.nearx.track.internal.common.content

import com.oplus.nearx.track.TrackApi
import java.util.concurrent.ConcurrentHashMap

object ContextManager {
    internal val trackApis = ConcurrentHashMap<Long, TrackApi>()

    fun getTrackAppIdList(): List<Long>? = trackApis.keys.toList()
}
