/*
 * Keeps per-app balance (completeness) counters in three tables, plain, realtime and hash,
 * choosing the table from an upload-type code. The insert methods add to an open row for an event
 * time, one whose sequence_id is 0, or create it if none exists. The query methods first give
 * every unstamped row a random UUID as sequence_id and then return only stamped rows, so stamped
 * rows stop gathering further counts. Callers later delete the returned rows by event time and
 * sequence id, and old rows are purged by age against NTP-synced time. Every write except
 * removeBalance and cleanOverdueBalance runs inside a TapDatabase transaction callback.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.ContentValues
import com.heytap.baselib.database.IDbTransactionCallback
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness
import com.oplus.nearx.track.internal.utils.logger
import java.util.UUID

/**
 * appId is used only in log messages; every read and write goes through the shared database, so
 * each instance works on whichever tables that database holds.
 */
internal class BalanceEventDaoImpl(private val appId: Long, private val database: TapDatabase) :
    BalanceEventDao {

    /**
     * Stamps and returns plain-table rows; the value comes from a local that the transaction
     * callback fills, so null means the callback never assigned it or the final query returned
     * null.
     */
    override fun queryBalanceCompleteness(): List<BalanceCompleteness>? {
        var result: List<BalanceCompleteness>? = null
        // Stamping and reading happen in one transaction, so a row cannot be counted into by an
        // insert between being stamped and being returned.
        database.doTransaction(object : IDbTransactionCallback {
            override fun onTransaction(db: ITapDatabase): Boolean {
                // Give rows without a sequence id a fresh one before reading them back
                val list = db.query(
                    QueryParam(where = "sequence_id=0 OR sequence_id IS NULL"),
                    BalanceCompleteness::class.java
                )
                // The update matches by event_time rather than by row, so when several unstamped
                // rows share an event time, the first pass gives all of them the same UUID and
                // later passes for that time match nothing.
                list?.forEach { balance ->
                    val contentValues = ContentValues()
                    // A fresh UUID string makes each stamped batch distinct, which lets
                    // removeBalance delete exactly the rows a caller was handed.
                    contentValues.put("sequence_id", UUID.randomUUID().toString())
                    db.update(
                        contentValues,
                        "event_time=${balance.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)",
                        BalanceCompleteness::class.java
                    )
                }
                // Only stamped rows are read back; rows with sequence_id 0 or NULL never leave
                // this method unstamped.
                result = db.query(
                    QueryParam(where = "sequence_id!=0 AND sequence_id IS NOT NULL"),
                    BalanceCompleteness::class.java
                )
                // The callback returns true whether or not any rows needed stamping.
                return true
            }
        })
        return result
    }

    /**
     * Same stamp-then-read steps as queryBalanceCompleteness, applied to the hash table.
     */
    override fun queryBalanceHashCompleteness(): List<BalanceHashCompleteness>? {
        var result: List<BalanceHashCompleteness>? = null
        database.doTransaction(object : IDbTransactionCallback {
            override fun onTransaction(db: ITapDatabase): Boolean {
                val list = db.query(
                    QueryParam(where = "sequence_id=0 OR sequence_id IS NULL"),
                    BalanceHashCompleteness::class.java
                )
                list?.forEach {
                    val contentValues = ContentValues()
                    contentValues.put("sequence_id", UUID.randomUUID().toString())
                    db.update(
                        contentValues,
                        "event_time=${it.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)",
                        BalanceHashCompleteness::class.java
                    )
                }
                result = db.query(
                    QueryParam(where = "sequence_id!=0 AND sequence_id IS NOT NULL"),
                    BalanceHashCompleteness::class.java
                )
                return true
            }
        })
        return result
    }

    /**
     * Same stamp-then-read steps as queryBalanceCompleteness, applied to the realtime table.
     */
    override fun queryBalanceRealtimeCompleteness(): List<BalanceRealtimeCompleteness>? {
        var result: List<BalanceRealtimeCompleteness>? = null
        database.doTransaction(object : IDbTransactionCallback {
            override fun onTransaction(db: ITapDatabase): Boolean {
                val list = db.query(
                    QueryParam(where = "sequence_id=0 OR sequence_id IS NULL"),
                    BalanceRealtimeCompleteness::class.java
                )
                list?.forEach {
                    val contentValues = ContentValues()
                    contentValues.put("sequence_id", UUID.randomUUID().toString())
                    db.update(
                        contentValues,
                        "event_time=${it.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)",
                        BalanceRealtimeCompleteness::class.java
                    )
                }
                result = db.query(
                    QueryParam(where = "sequence_id!=0 AND sequence_id IS NOT NULL"),
                    BalanceRealtimeCompleteness::class.java
                )
                return true
            }
        })
        return result
    }

    /**
     * Adds createNum to the open row for eventTime in the table picked by uploadType: REALTIME,
     * HASH, or any other code for the plain table.
     */
    override fun insertBalanceCreateCount(
        eventTime: Long,
        createNum: Long,
        uploadType: Int
    ) {
        database.doTransaction(object : IDbTransactionCallback {
            override fun onTransaction(db: ITapDatabase): Boolean {
                // Any exception from the query, insert or SQL is caught and logged here, so the
                // callback still returns true.
                kotlin.runCatching {
                    // Looks only for rows with sequence_id=0, so rows already stamped by a query
                    // method are never added to again.
                    val list = db.query(
                        QueryParam(where = "event_time=$eventTime AND sequence_id=0"),
                        when (uploadType) {
                            UploadType.REALTIME.value() -> BalanceRealtimeCompleteness::class.java
                            UploadType.HASH.value() -> BalanceHashCompleteness::class.java
                            else -> BalanceCompleteness::class.java
                        }
                    )
                    // A null or empty result means no open row exists yet, so a new entity
                    // carrying only eventTime and createNum is inserted; on conflict the insert is
                    // ignored instead of failing.
                    if (list.isNullOrEmpty()) {
                        val bean = when (uploadType) {
                            UploadType.REALTIME.value() -> BalanceRealtimeCompleteness(
                                eventTime = eventTime,
                                createNum = createNum
                            )
                            UploadType.HASH.value() -> BalanceHashCompleteness(
                                eventTime = eventTime,
                                createNum = createNum
                            )
                            else -> BalanceCompleteness(
                                eventTime = eventTime,
                                createNum = createNum
                            )
                        }
                        db.insert(
                            listOf(bean),
                            conType = ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                        )
                        logger.d(
                            "TrackBalance",
                            "appId=[$appId] uploadType=$uploadType insert [eventTime:$eventTime, createNum:$createNum]"
                        )
                    } else {
                        // Raw SQL increments in place. For example, an open hash row at event_time
                        // 1000 with create_num 5 becomes 8 after createNum 3; the table names here
                        // must match the entity classes queried above.
                        when (uploadType) {
                            UploadType.REALTIME.value() -> db.execSql("UPDATE balance_realtime_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0")
                            UploadType.HASH.value() -> db.execSql("UPDATE balance_hash_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0")
                            else -> db.execSql("UPDATE balance_completeness SET create_num=create_num+$createNum WHERE event_time=$eventTime AND sequence_id=0")
                        }
                        logger.d(
                            "TrackBalance",
                            "appId=[$appId] uploadType=$uploadType update [eventTime:$eventTime, createNum:$createNum]"
                        )
                    }
                }.onFailure {
                    logger.e(
                        "TrackBalance",
                        "appId=[$appId] uploadType=$uploadType insertCreateCompletenessBeanList exception:$it"
                    )
                }
                return true
            }
        })
    }

    /**
     * Mirrors insertBalanceCreateCount, but counts upload_num instead of create_num, using the
     * same table choice and open-row rule.
     */
    override fun insertBalanceUploadCount(
        eventTime: Long,
        uploadNum: Long,
        uploadType: Int
    ) {
        database.doTransaction(object : IDbTransactionCallback {
            override fun onTransaction(db: ITapDatabase): Boolean {
                // The check for an open row and the following insert or increment share one
                // transaction, so two calls for the same eventTime are not both meant to see an
                // empty table.
                kotlin.runCatching {
                    val list =
                        db.query(
                            QueryParam(where = "event_time=$eventTime AND sequence_id=0"),
                            when (uploadType) {
                                UploadType.REALTIME.value() -> BalanceRealtimeCompleteness::class.java
                                UploadType.HASH.value() -> BalanceHashCompleteness::class.java
                                else -> BalanceCompleteness::class.java
                            }
                        )
                    if (list.isNullOrEmpty()) {
                        val bean = when (uploadType) {
                            UploadType.REALTIME.value() -> BalanceRealtimeCompleteness(
                                eventTime = eventTime,
                                uploadNum = uploadNum
                            )
                            UploadType.HASH.value() -> BalanceHashCompleteness(
                                eventTime = eventTime,
                                uploadNum = uploadNum
                            )
                            else -> BalanceCompleteness(
                                eventTime = eventTime,
                                uploadNum = uploadNum
                            )
                        }
                        db.insert(
                            listOf(bean),
                            conType = ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                        )
                        logger.d(
                            "TrackBalance",
                            "appId=[$appId] uploadType=$uploadType insert [eventTime:$eventTime, uploadNum:$uploadNum]"
                        )
                    } else {
                        // upload_num is incremented only on open rows (sequence_id=0), the same
                        // ones the query above found.
                        when (uploadType) {
                            UploadType.REALTIME.value() -> db.execSql("UPDATE balance_realtime_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0")
                            UploadType.HASH.value() -> db.execSql("UPDATE balance_hash_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0")
                            else -> db.execSql("UPDATE balance_completeness SET upload_num=upload_num+$uploadNum WHERE event_time=$eventTime AND sequence_id=0")
                        }
                        logger.d(
                            "TrackBalance",
                            "appId=[$appId] uploadType=$uploadType update [eventTime:$eventTime, uploadNum:$uploadNum]"
                        )
                    }
                }.onFailure {
                    logger.e(
                        "TrackBalance",
                        "appId=[$appId] uploadType=$uploadType insertUploadCompletenessBeanList exception:$it"
                    )
                }
                return true
            }
        })
    }


    /**
     * Deletes each entity from the table of its own runtime class, matching both event_time and
     * the quoted sequence_id; rows still at sequence_id 0 are not matched by a quoted non-zero id.
     */
    override fun removeBalance(list: List<IBalanceCompleteness>?) {
        list?.forEach { it ->
            runCatching {
                // Each delete runs on its own, outside any transaction; a failure is logged and
                // the loop moves on to the next item.
                database.delete(
                    "event_time=${it.eventTime} AND sequence_id='${it.sequenceId}'",
                    it::class.java
                )
            }.onFailure {
                logger.e("TrackBalance", "appId=[$appId] remove exception:$it")
            }
        }
        // This message is logged after the loop even if some deletes failed, or if the list was
        // null.
        logger.d("TrackBalance", "appId=[$appId] remove success")
    }

    /**
     * Uses the time handed back by NtpHelper instead of the device clock, and removes rows older
     * than a fixed window from all three tables.
     */
    override fun cleanOverdueBalance() {
        NtpHelper.getTimeSync { time, _ ->
            val logTag = "TrackBalance"
            logger.d(
                logTag,
                "appId=[$appId] start clean overdue balance data..."
            )
            // One runCatching covers all three deletes, so if one fails, the tables after it are
            // skipped for this run.
            runCatching {
                // Keep only the last seven days
                val deadline = time - 604800000L
                // 604800000 ms is 7 × 24 × 3600 × 1000. With time 1,000,000,000,000 the deadline
                // is 999,395,200,000, and only rows with a smaller event_time are removed, both
                // stamped and open ones.
                database.execSql("DELETE FROM balance_completeness WHERE event_time<$deadline")
                database.execSql("DELETE FROM balance_realtime_completeness WHERE event_time<$deadline")
                database.execSql("DELETE FROM balance_hash_completeness WHERE event_time<$deadline")
                logger.d(
                    logTag,
                    "appId=[$appId] clean overdue balance data success"
                )
            }.onFailure {
                logger.e(
                    logTag,
                    "appId=[$appId] clean overdue balance data exception:$it"
                )
            }
        }
    }

    companion object {

        private const val TAG = "Track.BalanceEventDaoImpl"
    }
}
