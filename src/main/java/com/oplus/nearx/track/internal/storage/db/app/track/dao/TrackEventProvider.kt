/*
 * Exposes each app's stored track events to other processes through ContentProvider.call, while
 * the standard insert, query, update, delete and getType overrides do no work. Each call carries a
 * Bundle whose "appId" selects a TrackApi instance. The method name then routes to a private
 * handler that reads its arguments from the same Bundle, hands them to that instance's
 * trackDataDao or trackUploadManager, and packs the result into a new Bundle. Events cross the
 * boundary as JSON strings, converted by TrackEventUtils in both directions. Counts come back
 * under "count" and query rows under "queryData", while every flush handler returns null.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.ext.getIntSafely
import com.oplus.nearx.track.internal.ext.getLongArraySafely
import com.oplus.nearx.track.internal.ext.getLongSafely
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.ext.getStringSafely
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.storage.BaseStorageProvider
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.utils.TrackEventUtils

import java.util.Collections

class TrackEventProvider : BaseStorageProvider() {
    /**
     * The row-based provider entry points return null or 0, so callers must go through call to
     * reach the event store.
     */
    override fun insert(uri: Uri?, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri?): String? {
        return null
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (null == extras) {
            return null
        }
        val appId = extras.getLongSafely("appId")
        // An appId of 0 is rejected before any handler runs, so no TrackApi instance is looked up
        // for it.
        if (appId == 0L) {
            return null
        }

        // any failure while handling the call yields a null result
        return kotlin.runCatching {
            // An unknown method name yields null, the same result a caller sees when a handler
            // throws.
            when (method) {
                "insertEvent" -> insertEvent(appId, extras)
                "queryEvent" -> queryEvent(appId, extras)
                "queryEventCount" -> queryEventCount(appId, extras)
                "removeEvent" -> removeEvent(appId, extras)
                "updateEventCacheStatus" -> updateEventCacheStatus(appId, extras)
                "flushCheck" -> flushCheck(appId, extras)
                "flush" -> flush(appId)
                "flushWithTrackBean" -> flushWithTrackBean(appId, extras)
                else -> null
            }
        }.getOrNull()

    }

    private fun insertEvent(appId: Long, extras: Bundle): Bundle? {
        // A missing "eventList" returns null rather than a count of 0. Strings that
        // TrackEventUtils.fromJson turns into null are dropped, so the stored count can be lower
        // than the number of strings sent.
        val eventListJson = extras.getStringArrayListSafely("eventList") ?: return null
        val eventList =
            ArrayList<ITrackEvent>().apply { eventListJson.map { TrackEventUtils.fromJson(it) }.forEach{if(null!=it) this.add(it)} }
        val result = TrackApi.getInstance(appId).trackDbManager.trackDataDao.insertEvent(eventList)
        return Bundle().apply { putInt("count", result) }
    }

    private fun removeEvent(appId: Long, extras: Bundle): Bundle? {
        val eventListJson = extras.getStringArrayListSafely("eventList") ?: return null
        // Parsed the same way as in insertEvent, so unparseable entries are skipped before the
        // removal and are not counted.
        val eventList =
            ArrayList<ITrackEvent>().apply { eventListJson.map { TrackEventUtils.fromJson(it) }.forEach{if(null!=it) this.add(it)} }
        val result = TrackApi.getInstance(appId).trackDbManager.trackDataDao.removeEvent(eventList)
        return Bundle().apply { putInt("count", result) }
    }

    private fun queryEvent(appId: Long, extras: Bundle): Bundle? {
        val dao = TrackApi.getInstance(appId).trackDbManager.trackDataDao
        val startIndex = extras.getLongSafely("startIndex")
        val limit = extras.getIntSafely("limit")
        val eventNetType = extras.getIntSafely("eventNetType")
        val uploadType = extras.getIntSafely("uploadType")
        val dataType = extras.getIntSafely("dataType")
        val eventCacheStatus = extras.getIntSafely("eventCacheStatus")
        // A dataType of -1 selects the overload with no data type filter, and any other value is
        // passed on as a filter. In both branches the event class, and so the table, comes from
        // getEventClazz using the net type and upload type.
        val list = if (dataType == -1) {
            dao.queryEvent(
            startIndex,
            limit,
            eventCacheStatus,
            TrackEventUtils.getEventClazz(eventNetType, uploadType)
            )
        } else {
            dao.queryEvent(
                startIndex,
                limit,
                dataType,
                eventCacheStatus,
                TrackEventUtils.getEventClazz(eventNetType, uploadType)
            )
        }
        // A null list from the DAO gives a null result, while an empty list gives a Bundle with an
        // empty "queryData" list. Each event is turned back into a JSON string with toJson.
        return  list?.let {
            Bundle().apply {
                putStringArrayList(
                    "queryData",
                    ArrayList<String>().also {
                        list.forEach { event ->
                            it.add(TrackEventUtils.toJson(event).toString())
                        }
                    })
            }
        }
    }

    private fun queryEventCount(appId: Long, extras: Bundle): Bundle? {
        val eventNetType = extras.getIntSafely("eventNetType")
        val uploadType = extras.getIntSafely("uploadType")
        val dataType = extras.getIntSafely("dataType")

        // Unlike queryEvent, this always passes dataType as given, with no -1 case.
        val count =
            TrackApi.getInstance(appId).trackDbManager.trackDataDao.queryEventCount(
                dataType,
                TrackEventUtils.getEventClazz(eventNetType, uploadType)
            )
        return Bundle().apply {
            putInt("count", count)
        }
    }

    private fun updateEventCacheStatus(appId: Long, extras: Bundle): Bundle? {
        val dataType = extras.getIntSafely("dataType")
        val dao = TrackApi.getInstance(appId).trackDbManager.trackDataDao
        val eventCacheStatus = extras.getIntSafely("eventCacheStatus")
        val uploadType = extras.getIntSafely("uploadType")
        val eventNetType = extras.getIntSafely("eventNetType")
        val idList = extras.getLongArraySafely("idList")
        // A missing idList updates nothing and reports 0. Otherwise the long array is boxed into a
        // List, and a single element uses a singleton list: for example, [7] becomes
        // singletonList(7L).
        val count = if (null != idList) {
            dao.updateEventCacheStatus(
                when (idList.size) {
                    0 -> emptyList()
                    1 -> Collections.singletonList(idList[0])
                    else ->
                        ArrayList<Long>(idList.size).apply {
                            idList.forEach {
                                add(it)
                            }
                        }
                },
                eventCacheStatus, dataType, TrackEventUtils.getEventClazz(eventNetType, uploadType)
            )
        } else {
            0
        }

        return Bundle().apply {
            putInt("count", count)
        }
    }

    private fun flushCheck(appId: Long, extras: Bundle): Bundle? {
        val num = extras.getIntSafely("num")
        // A missing uploadType or dataType falls back to the TIMING or BIZ value given here, while
        // num has no explicit default.
        val uploadType = extras.getIntSafely("uploadType",UploadType.TIMING.value())
        val dataType = extras.getIntSafely("dataType",DataType.BIZ.value())
        // No result is returned, so the caller gets no confirmation of the check.
        TrackApi.getInstance(appId).trackUploadManager.flushChecked(num,uploadType,dataType)
        return null
    }

    private fun flushWithTrackBean(appId: Long, extras: Bundle): Bundle? {
        // If the "trackBean" string is missing or fromJsonWhenRemote gives null, the flush is
        // skipped silently, and null is returned either way.
        extras.getStringSafely("trackBean")?.let { TrackBean.fromJsonWhenRemote(it) }?.let{
            TrackApi.getInstance(appId).trackUploadManager.flushWithTrackBean(it)
        }
        return null
    }

    private fun flush(appId: Long): Bundle? {
        // This flushes the whole TrackApi instance, and every extra other than appId is ignored.
        TrackApi.getInstance(appId).flush()
        return null
    }
}
