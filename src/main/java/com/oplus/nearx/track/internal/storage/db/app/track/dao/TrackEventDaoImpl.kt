/*
 * Stores, reads, counts, flags and deletes tracking events for one appId in a local TapDatabase,
 * with each ITrackEvent subclass mapped to its own table. Every public operation runs inside one
 * shared lock. Inserts first split the batch by runtime class. If the database file has reached
 * the configured maximum cache size, insertEvent first deletes up to 100 of the oldest events
 * across all five event tables, TECH data before BIZ data, and inserts only if something was
 * freed. Queries page through rows by ascending _id, filtered by cache status and, optionally,
 * data type.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.ContentValues
import android.os.SystemClock
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.utils.logger
import java.io.File

/**
 * appId selects the TrackApi instance whose maxCacheSize limits databaseFile, the file backing
 * database.
 */
internal class TrackEventDaoImpl(
    private val appId: Long,
    private val database: TapDatabase,
    private val databaseFile: File
) : TrackEventDao {

    companion object {
        private const val TAG = "Track.TrackEventDaoImpl"
        /**
         * Returned by the insert paths on failure, and compared against the first row id that the
         * database returns from an insert.
         */
        const val INSERT_ERROR = -1
    }

    /**
     * Holds every read and write from this instance in one critical section, so the size check,
     * the deletion and the insert in insertEvent act as one step against the other calls.
     */
    private val lock = Any()


    override fun queryEvent(
        startIndex: Long,
        limit: Int,
        dataType: Int,
        eventCacheStatus: Int,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>? {

        logger.d(
            TAG,
            "appId[$appId]  queryTrackMetaBeanList start, clazz=${clazz.simpleName}, eventCacheStatus:$eventCacheStatus , dataType:$dataType"
        )

        // With startIndex 10, eventCacheStatus 0 and dataType -1, the selection becomes "_id >= 10
        // AND event_cache_status=0".
        return synchronized(lock) {
            val sb = StringBuilder()
            sb.append("_id >= $startIndex")
            sb.append(" AND ").append("event_cache_status=$eventCacheStatus")

            // -1 means any data type; the four-argument overload passes it.
            if (dataType != -1) {
                sb.append(" AND ").append("data_type=$dataType")
            }

            // Ascending _id with limit as the LIMIT string returns the next page of at most limit
            // rows, starting at startIndex.
            val param = QueryParam(
                false,
                null,
                sb.toString(),
                null,
                null,
                null,
                "_id ASC",
                limit.toString()
            )

            val queryEvent: List<ITrackEvent>? = database.query(param, clazz)
            return@synchronized queryEvent
        }
    }

    override fun queryEvent(
        startIndex: Long,
        limit: Int,
        eventCacheStatus: Int,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>? = queryEvent(startIndex, limit, -1, eventCacheStatus, clazz)


    /**
     * Returns true when the file has reached maxCacheSize, e.g. a 52 MB file against a 50 MB
     * limit; a missing file counts as having room.
     */
    private fun belowMemThreshold(): Boolean {
        if (databaseFile.exists()) {
            logger.d(
                TAG,
                "database size is:${databaseFile.length().toFloat() / (1024 * 1024)}M"
            )
            return databaseFile.length() >= TrackApi.getInstance(appId).maxCacheSize
        } else {
            return false
        }

    }


    /**
     * Groups events by runtime class, keeping classes in first-seen order, so that each group can
     * be inserted into its own table in one call.
     */
    private fun classify(trackEventList: List<ITrackEvent>): Map<Class<out ITrackEvent>, MutableList<ITrackEvent>> {
        return trackEventList.fold(LinkedHashMap(), { acc, next ->
            //获取当前元素的class
            val clazz: Class<out ITrackEvent> = next::class.java
            acc.apply {
                // 已经在map中记录过该key(class)
                if (containsKey(clazz)) {
                    val list = get(clazz)!!
                    list.add(next)
                } else {
                    val list: MutableList<ITrackEvent> = ArrayList<ITrackEvent>()
                    list.add(next)
                    put(clazz, list)
                }
            }
        })
    }

    /**
     * Selects up to maxDeleteCount rows matching whereClause from clazz's table, oldest event_time
     * first, and deletes them by _id through removeEvent. Any failure gives 0. removeEvent takes
     * the lock again, which works because JVM monitors are reentrant.
     */
    private fun deleteDataLowMemory(maxDeleteCount: Int, clazz: Class<out ITrackEvent>, whereClause: String): Int {
        return try {
            val queryEvent: List<ITrackEvent>? = this.database.query(
                QueryParam(
                    false,
                    null,
                    whereClause,
                    null,
                    null,
                    null,
                    "event_time ASC",
                    maxDeleteCount.toString()
                ),
                clazz
            )
            if (queryEvent != null) removeEvent(queryEvent) else 0
        } catch (th: Throwable) {
            0
        }
    }



    /**
     * Deletes at most 100 events in total across the five tables and returns how many went. The
     * table of the first incoming event's class is tried first in each pass.
     */
    private fun deleteEventFromTables(trackEventList: List<ITrackEvent>): Int {

        val tables = listOf(
                TrackEventHashWifi::class.java,
                TrackEventHashAllNet::class.java,
                TrackEventWifi::class.java,
                TrackEventAllNet::class.java,
                TrackEventRealTime::class.java
            )


        var deletedSize = 0

        val startTime = SystemClock.elapsedRealtime()

        deletedSize += deleteDataLowMemory(100,
            trackEventList[0].javaClass, "data_type = ${DataType.TECH.value()}")

        // Each later table gets only what remains of the 100: if the first table gave up 30 rows,
        // the next may lose at most 70.
        for (i in 0 until tables.size) {
            if (deletedSize >= 100) {
                break
            }
            // Skips the table already handled before the loop.
            if (tables[i] != trackEventList[0].javaClass) {
                deletedSize += deleteDataLowMemory(
                    100 - deletedSize,
                    tables[i], "data_type = ${DataType.TECH.value()}"
                )
            }
        }

        logger.d(
            "TrackRecord",
            "appId=[" + appId + "], deleted [" + deletedSize + "] TECH oldest events. 耗时:" + (SystemClock.elapsedRealtime() - startTime) + " ms"
        )



        //如果删除的TECH数据小于最大删除条数
        if (deletedSize < 100) {

            val startTime = SystemClock.elapsedRealtime()
            val whereClause = "data_type = ${DataType.BIZ.value()}"
            deletedSize += deleteDataLowMemory(
                100 - deletedSize,
                trackEventList[0].javaClass, whereClause
            )

            for (i in 0 until tables.size) {
                if (deletedSize >= 100) {
                    break
                }
                if (tables[i] != trackEventList[0].javaClass) {
                    deletedSize += deleteDataLowMemory(
                        100 - deletedSize,
                        tables[i], whereClause
                    )
                }
            }


            logger.d(
                "TrackRecord",
                "appId=[" + appId + "], deleted [" + deletedSize + "] BIZ oldest events. 耗时:" + (SystemClock.elapsedRealtime() - startTime) + " ms"
            )
        }

        // Is 0 when no table had matching rows or every query failed, which makes insertEvent
        // reject the batch.
        return deletedSize
    }


    /**
     * Inserts each class group with conflicts ignored. array holds only the result of the last
     * group's insert. Returns the full list size on success and INSERT_ERROR otherwise, including
     * on any exception.
     */
    private fun insertTrackEvent(trackEventList: List<ITrackEvent>): Int{

        var array: Array<Long>? = null
        return try {

            val classify = classify(trackEventList)

            for (v in classify.values) {

                array = this.database.insert(
                    v,
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                    )
                logger.d(
                    TAG,
                    "appId[" + appId + "] insertTrackMetaBean array=" + array?.get(0)
                )
            }

            // A first row id of -1 is taken as a failed insert.
            if (array != null && array[0] != INSERT_ERROR.toLong()) trackEventList.size else INSERT_ERROR

        }catch (th: Throwable) {

                INSERT_ERROR
        }

    }

    /**
     * An empty list returns -1 before the lock is taken.
     */
    override fun insertEvent(trackEventList: List<ITrackEvent>): Int {
        logger.i(TAG, "insert ITrackEventList:${trackEventList.size}")
        if (trackEventList.isEmpty()) {
            return -1
        }
        synchronized(lock) {
            return if (belowMemThreshold()) {
                logger.i(
                    TAG,
                    "There is not enough space left on the device to store events, so will delete 100 oldest events"
                )
                //  删除失败返回0，插入数据也返回失败
                if (deleteEventFromTables(trackEventList) > 0) insertTrackEvent(trackEventList) else INSERT_ERROR

            }else {
                insertTrackEvent(trackEventList)
            }

        }

    }

    /**
     * Counts rows of the given data_type in clazz's table, whatever their cache status.
     */
    override fun queryEventCount(dataType: Int, clazz: Class<out ITrackEvent>): Int =
        synchronized(lock) {
            return database.queryDataCount(
                clazz,
                "data_type=$dataType"
            ).toInt()
        }

    /**
     * An empty list returns 0 without touching the database.
     */
    override fun removeEvent(trackEventList: List<ITrackEvent>): Int {
        if (trackEventList.isEmpty()) {
            logger.d("TrackRecord", "appId=[" + this.appId + "], delete event data is null or empty.")
            return 0
        }
        synchronized(lock) {
            try {

                // Events with ids 3, 7 and 9 give "3,7,9" once the trailing comma is cut.
                val ids = StringBuilder()
                for (event in trackEventList) {
                    ids.append(event._id).append(",")
                }
                val whereClause: String = ids.substring(0, ids.length - 1)

                // Every id is deleted from the table of the first event's class only. The list
                // size is returned, not the number of rows affected; an exception returns 0.
                this.database.delete("_id in ($whereClause)", trackEventList[0].javaClass)
                return trackEventList.size
            } catch (th: Throwable) {
                return 0
            }
        }

    }

    /**
     * Sets event_cache_status on the listed ids in clazz's table and returns the database's update
     * count. An empty _ids list ends in the catch and yields 0.
     */
    override fun updateEventCacheStatus(_ids: List<Long>, status: Int, dataType: Int, clazz: Class<out ITrackEvent>): Int {
        return synchronized(lock) {
            try {
                val ids = StringBuilder()
                for (event in _ids) {
                    ids.append(event).append(",")
                }
                val whereClause: String = ids.substring(0, ids.length - 1)
                return this.database.update(
                    ContentValues().apply {
                        put("event_cache_status", status)
                    },
                    "_id in ($whereClause)",
                    clazz
                )

            } catch (th: Throwable) {
                0
            }
        }
    }


}
