/*
 * Collects per-minute balance counts for one appId and decides when to upload them. commit queues
 * each BalanceEvent on a single-thread executor. There, upload-success times are grouped by minute
 * and written with their counts, then an upload check runs. Each creation time is written with a
 * count of 1, and the event is returned to its pool. checkBalanceUpload compares NTP time with the
 * last upload time against the remote flush interval and runs BalanceUploadTask inline on that
 * same thread.
 */
package com.oplus.nearx.track.internal.balance

import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDao
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import com.oplus.nearx.track.internal.upload.request.BalanceUploadRequest
import com.oplus.nearx.track.internal.utils.logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import kotlin.math.abs

internal class TrackBalanceManager(
    val appId: Long,
    private val balanceEventDao: BalanceEventDao,
    private val remoteConfigManager: IRemoteConfig
) {

    /**
     * One named thread per manager keeps the DAO writes and uploads for this appId in order.
     */
    private val balanceDataExecutor: Executor = Executors.newSingleThreadExecutor(object :
        ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            return Thread(runnable, "track_balance_task_$appId")
        }

    })

    /**
     * Zero means not loaded yet, so the getter falls back to shared preferences. setLastUploadTime
     * updates both the field and the stored value.
     */
    private var lastUploadTime: Long = 0
        get() {
            if (field <= 0) {
                field = SharePreferenceHelper.getTrackSp(appId).getLong(BALANCE_LAST_UPLOAD_TIME, 0)
            }
            return field
        }

    private fun checkBalanceUpload() {
        NtpHelper.getTimeSync { timeMillis, _ ->
            val interval = abs(timeMillis - lastUploadTime)
            val isTimeToUpload = interval > remoteConfigManager.balanceFlushIntervalTime
            logger.d(
                TAG, "appId=[$appId] checkBalanceUpload lastUploadTime=" + lastUploadTime +
                    ", interval =" + interval +
                    ", isTimeToUpload=" + isTimeToUpload
            )
            if (isTimeToUpload) {
                BalanceUploadTask(
                    appId,
                    balanceEventDao,
                    remoteConfigManager,
                    BalanceUploadRequest(appId)
                ).run()
            }
        }
    }

    /**
     * Integer division floors to the start of the minute, for example 125500 becomes 120000.
     */
    private fun toMinutes(timeMillis: Long): Long {
        return timeMillis / MINUTE_TIME * MINUTE_TIME
    }

    /**
     * Timestamps at least 604800000 ms (seven days) older than NTP time are dropped. For example
     * [60000, 61500, 125000] gives {60000=2, 120000=1}.
     */
    private fun classifyMinute(times: List<Long>?): ConcurrentHashMap<Long, Long> {
        val map = ConcurrentHashMap<Long, Long>()
        NtpHelper.getTimeSync { timeMillis, _ ->
            //过期警戒线
            times?.forEach {
                //不统计一周前的数据
                if (timeMillis - it >= 604800000L) {
                    return@forEach
                }
                //分钟单位
                val minuteTime = toMinutes(it)
                if (map.containsKey(minuteTime)) {
                    val value = map[minuteTime]
                    if (value != null) {
                        map.replace(minuteTime, value + 1)
                    }
                } else {
                    map.putIfAbsent(minuteTime, 1)
                }
            }
        }
        return map
    }


    fun commit(
        balanceEvent: BalanceEvent
    ) {
        balanceDataExecutor.execute {

            // The upload check runs only when this event carried upload-success times, so events
            // with only creation times never trigger an upload.
            balanceEvent.uploadSuccessList.let {
                if (!it.isNullOrEmpty()) {
                    val pairs = classifyMinute(balanceEvent.uploadSuccessList).entries
                    pairs.forEach { entry ->
                        balanceEventDao.insertBalanceUploadCount(
                            key = entry.key,
                            value = entry.value,
                            uploadType = balanceEvent.uploadType
                        )
                    }
                    checkBalanceUpload()
                }
            }

            val timeMillis = balanceEvent.createList
            timeMillis?.forEach{
                val timeKey = toMinutes(it)
                // Each creation time is inserted with a count of 1, so several in the same minute
                // become separate inserts for that key.
                balanceEventDao.insertBalanceCreateCount(timeKey, 1,balanceEvent.uploadType)
            }

            // release must stay last, because the event goes back to the pool and its lists are
            // nulled.
            balanceEvent.release()
        }
    }


    internal fun setLastUploadTime(time: Long) {
        lastUploadTime = time
        SharePreferenceHelper.getTrackSp(appId).apply(BALANCE_LAST_UPLOAD_TIME, time)
    }


    companion object {
        private const val BALANCE_LAST_UPLOAD_TIME = "balance_last_upload_time"

        private const val TAG = "TrackBalanceContext"
        private const val MINUTE_TIME = 60 * 1000L
    }


}
