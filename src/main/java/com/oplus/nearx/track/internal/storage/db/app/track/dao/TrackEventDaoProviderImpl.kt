/*
 * Carries out the same event-store operations as the local DAO, but by calling a ContentProvider
 * at TrackEventContract.AUTHORITY_URI through ContentResolver.call. Each method names the provider
 * method and packs its arguments into a Bundle: always the appId, and events as JSON strings.
 * Where a table must be chosen, the event class is passed as the eventNetType and uploadType
 * numbers that TrackEventUtils derives from it. Results come back in the "count" or "queryData"
 * keys. Any Throwable, including an unreachable provider, is logged and turned into 0 or null. No
 * lock is held here, so ordering between calls is left to the provider.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getIntSafely
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.logger

internal class TrackEventDaoProviderImpl(private val appId: Long, private val context: Context) :
    TrackEventDao {

    companion object {
        private const val TAG = "TrackEventDaoProviderImpl"
    }


    /**
     * eventNetType and uploadType stand in for clazz, which cannot cross the Bundle.
     */
    override fun queryEvent(startIndex: Long,
                            limit: Int,
                            dataType: Int,
                            eventCacheStatus: Int,
                            clazz: Class<out ITrackEvent>): List<ITrackEvent>? {
        try {
            val result = context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI, "queryEvent", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putLong("startIndex", startIndex)
                    putInt("limit", limit)
                    putInt("dataType", dataType)
                    putInt("eventNetType", TrackEventUtils.getEventNetTypeByClazz(clazz))
                    putInt("uploadType", TrackEventUtils.getUploadTypeByClazz(clazz))
                    putInt("eventCacheStatus", eventCacheStatus)

                }
            )
            // An absent or empty "queryData" list gives null rather than an empty list. Entries
            // that fromJson cannot turn into an event are dropped.
            return result?.getStringArrayListSafely("queryData")
                ?.takeUnless { it.isEmpty() }
                ?.mapNotNull {
                    TrackEventUtils.fromJson(it)
                }

        } catch (th: Throwable) {

            th?.let {
                logger.d(TAG, "queryEvent: error=${th}")
            }
            return null

        }
    }


    override fun queryEvent(startIndex: Long, limit: Int, eventCacheStatus: Int, clazz: Class<out ITrackEvent>): List<ITrackEvent>? =
        queryEvent(startIndex, limit, -1, eventCacheStatus, clazz)


    /**
     * Every event is serialized to a JSON string. Unlike the local DAO, an empty list is still
     * sent to the provider.
     */
    override fun insertEvent(trackEventList: List<ITrackEvent>): Int {

        try {

            val list: ArrayList<String> = ArrayList()
            for (o in trackEventList) {
                list.add(TrackEventUtils.toJson(o).toString())
            }
            val result = context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI, "insertEvent", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putStringArrayList("eventList", list)
                }
            )

            // A null result or a missing "count" reads as 0 inserted, the same value used on
            // failure.
            return result?.getIntSafely("count") ?: 0
        } catch (th: Throwable) {
            th?.let {
                logger.d("TrackEventDaoProviderImpl", "insertEvent: error=${th}")
            }
            return 0
        }

    }

    /**
     * Returns the provider's count for the data type in the table chosen by eventNetType and
     * uploadType, or 0 on any failure.
     */
    override fun queryEventCount(dataType: Int, clazz: Class<out ITrackEvent>): Int {

        try {

            val result = context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI, "queryEventCount", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putInt("dataType", dataType)
                    putInt("eventNetType", TrackEventUtils.getEventNetTypeByClazz(clazz))
                    putInt("uploadType", TrackEventUtils.getUploadTypeByClazz(clazz))

                }
            )
            return result?.getIntSafely("count") ?: 0
        } catch (th: Throwable) {
            th?.let {
                logger.d(TAG, "queryEventCount: error=$th")
            }
            return 0
        }
    }

    /**
     * Sends whole events as JSON rather than just their ids, and returns the provider's "count",
     * or 0.
     */
    override fun removeEvent(trackEventList: List<ITrackEvent>): Int {

        try {

            val list: ArrayList<String> = ArrayList()
            for (o in trackEventList) {
                list.add(TrackEventUtils.toJson(o).toString())
            }

            val result = context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI, "removeEvent", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putStringArrayList("eventList", list)
                }
            )

            return result?.getIntSafely("count") ?: 0
        } catch (th: Throwable) {
            th?.let {
                logger.d(TAG, "removeEvent: error=$th")
            }
            return 0
        }
    }



    /**
     * Returns the provider's count of updated rows, or 0 when the call fails or returns no count.
     */
    override fun updateEventCacheStatus(_ids: List<Long>, status: Int, dataType: Int, clazz: Class<out ITrackEvent>): Int {
        try {
            val result = context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI, "updateEventCacheStatus", null,
                Bundle().apply {
                    putLong("appId", appId)
                    // The ids are copied into a primitive LongArray because Bundle takes only
                    // long[] for a list of longs.
                    putLongArray("idList", LongArray(_ids.size)
                        .apply {
                            _ids.forEachIndexed { index, item -> this[index] = _ids[index] }
                        })

                    putInt("dataType", dataType)
                    putInt("eventCacheStatus", status)
                    putInt("eventNetType", TrackEventUtils.getEventNetTypeByClazz(clazz))
                    putInt("uploadType", TrackEventUtils.getUploadTypeByClazz(clazz))

                }
            )
            return result?.getIntSafely("count") ?: 0
        } catch (th: Throwable) {
            th?.let {
                logger.d(TAG, "updateEventCacheStatus: error=$th")
            }
            return 0
        }
    }
}
