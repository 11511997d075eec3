// Stand-in for the nearx track SDK's event store interface.
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent

interface TrackEventDao {
    fun queryEvent(startIndex: Long, limit: Int, dataType: Int, eventCacheStatus: Int, clazz: Class<out ITrackEvent>): List<ITrackEvent>?
    fun queryEvent(startIndex: Long, limit: Int, eventCacheStatus: Int, clazz: Class<out ITrackEvent>): List<ITrackEvent>?
    fun insertEvent(trackEventList: List<ITrackEvent>): Int
    fun queryEventCount(dataType: Int, clazz: Class<out ITrackEvent>): Int
    fun removeEvent(trackEventList: List<ITrackEvent>): Int
    fun updateEventCacheStatus(_ids: List<Long>, status: Int, dataType: Int, clazz: Class<out ITrackEvent>): Int
}
