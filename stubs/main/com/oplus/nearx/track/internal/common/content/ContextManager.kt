// Stand-in for the nearx track SDK's registry of the app ids in use.
package com.oplus.nearx.track.internal.common.content

import com.oplus.nearx.track.TrackApi

object ContextManager {
    /** In the order the app made them. */
    internal val trackApis = LinkedHashMap<Long, TrackApi>()

    fun getTrackAppIdList(): List<Long>? = synchronized(trackApis) { trackApis.keys.toList() }
}
