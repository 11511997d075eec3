/*
 * Routes upload requests for one appId, either inside this process or, when tracking is disabled
 * here, to the uploading process through ContentResolver.call on TrackEventContract.AUTHORITY_URI.
 * Immediate flushes first require CTA consent and a connected network. They then call run() on a
 * TrackUploadTask for each upload type and network class, adding the Wi-Fi-only batches when on
 * Wi-Fi. Deferred flushes are queued on two workers: realTimeWorker for real-time data, and worker
 * for hash and timing batches, whose thresholds and delays come from remoteConfigManager.
 */
package com.oplus.nearx.track.internal.upload

import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.upload.worker.RealtimeWorker
import com.oplus.nearx.track.internal.upload.worker.Worker
import com.oplus.nearx.track.internal.utils.NetworkUtil
import com.oplus.nearx.track.internal.utils.ProcessUtil
import com.oplus.nearx.track.internal.utils.logger

internal class TrackUploadManager constructor(
    private val appId: Long,
    private val trackEventDao: TrackEventDao,
    private val remoteConfigManager: IRemoteConfig
) : ITrackUpload {

    /**
     * This manager is passed to both workers during construction, while context below is not yet
     * assigned.
     */
    @VisibleForTesting
    internal val worker: Worker = Worker(appId, this)
    @VisibleForTesting
    internal val realTimeWorker: RealtimeWorker = RealtimeWorker(appId, this)
    /**
     * Captured once at construction; every remote call in this class uses it.
     */
    private val context = GlobalConfigHelper.context

    companion object {
        private const val TAG = "TrackUploadManager"
    }


    override fun flushAll() {
        logger.d(
            TAG,
            "appId=[$appId] flushAll isMainProcess=${ProcessUtil.isMainProcess()}, " +
                    "enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        // Checked before the process test, so with no consent or no network nothing is forwarded
        // to the other process either.
        if (!isCanUpload()){
            return
        }
        if (!enableTrackInCurrentProcess()) {
            return
        }

        // BIZ is flushed completely before TECH begins.
        flushAll(DataType.BIZ.value())
        flushAll(DataType.TECH.value())
    }


    /**
     * Signals the real-time worker, then uploads timing and hash batches meant for any network;
     * the Wi-Fi-only batches follow only when the current connection is Wi-Fi, so on mobile data
     * they are left for a later flush.
     */
    private fun flushAll(dataType: Int) {
        realTimeWorker.sendFlushMessage(dataType)
        flushTimingAllNetEvent(dataType)
        flushHashAllNetEvent(dataType)
        if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context)) {
            flushTimingWifiEvent(dataType)
            flushHashWifiEvent(dataType)
        }
    }

    /**
     * Returns false after forwarding a plain flush for this appId, so callers stop and the other
     * process does the work; even flush(uploadType, dataType) forwards only the appId, so the
     * requested type is not passed on.
     */
    private fun enableTrackInCurrentProcess(): Boolean {
        if (!GlobalConfigHelper.enableTrackInCurrentProcess) {
            logger.d(
                TAG,
                "appId=[$appId] not allow upload in this process, it will be execute in main process"
            )
            flushRemote(appId)
            return false
        }
        return true
    }

    /**
     * Each flush helper builds a fresh TrackUploadTask that differs only in upload type and net
     * type, and calls run() directly instead of queuing it on a worker.
     */
    private fun flushHashAllNetEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.HASH.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushHashWifiEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.HASH.value(),
            dataType,
            EventNetType.NET_TYPE_WIFI,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushRealTimeEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.REALTIME.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushTimingAllNetEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.TIMING.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushTimingWifiEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.TIMING.value(),
            dataType,
            EventNetType.NET_TYPE_WIFI,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    /**
     * Hands the bean over to the uploading process through the content provider
     */
    private fun flushWithTrackBeanRemote(appId: Long, bean: TrackBean) {
        logger.d(
            TAG,
            "appId=[$appId] flushWithTrackBeanRemote trackBean=$bean " +
                    "enableUploadProcess=${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        // The bean crosses processes as JSON text from toJsonWhenRemote; an exception from the
        // provider call is logged and swallowed, and the bean is not retried here.
        runCatching {
            context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI,
                "flushWithTrackBean", null, Bundle().apply {
                    putLong("appId", appId)
                    putString("trackBean", TrackBean.toJsonWhenRemote(bean).toString())
                })
        }.getOrElse {
            logger.e(
                TAG,
                "appId=[$appId] trackBean=[$bean] flushWithTrackBeanRemote: error=$it"
            )
        }
    }

    private fun isCanUpload(): Boolean {
        // Needs both CTA consent and a connected network of any kind; Wi-Fi is checked separately
        // where it matters.
        val canUpload = GlobalConfigHelper.isCtaOpen() && NetworkUtil.isNetworkConnected(GlobalConfigHelper.context)
        if (!canUpload){
            logger.d(
                "UploadTaskStart",
                "appId=[$appId], flush isCanUpload:$canUpload"
            )
        }
        return canUpload
    }

    override fun flush(uploadType: Int, dataType: Int) {
        logger.d(
            TAG,
            "appId=[$appId] dataType=[$dataType] flush isMainProcess=${ProcessUtil.isMainProcess()}, " +
                    "enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}, uploadType=$uploadType"
        )
        if (!isCanUpload()){
            return
        }
        if (!enableTrackInCurrentProcess()) {
            return
        }
        // Unlike flushAll, HASH and TIMING each upload only their own batches, but both still
        // signal the real-time worker, while REALTIME runs its task without that signal. For
        // example, HASH on Wi-Fi gives one real-time flush message plus two hash tasks, all-net
        // then Wi-Fi.
        when (uploadType) {
            UploadType.REALTIME.value() -> flushRealTimeEvent(dataType)
            UploadType.HASH.value() -> {
                realTimeWorker.sendFlushMessage(dataType)
                flushHashAllNetEvent(dataType)
                if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context)) {
                    flushHashWifiEvent(dataType)
                }
            }
            UploadType.TIMING.value() -> {
                realTimeWorker.sendFlushMessage(dataType)
                flushTimingAllNetEvent(dataType)
                if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context)) {
                    flushTimingWifiEvent(dataType)
                }
            }
            else -> {
                logger.w(TAG, "uploadType=[$uploadType] is error")
            }
        }
    }

    override fun flushCache() {
        logger.d(
            TAG,
            "appId=[$appId] flushCache isMainProcess=${ProcessUtil.isMainProcess()}, " +
                    "enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        if (!isCanUpload()){
            return
        }
        if (!enableTrackInCurrentProcess()) {
            return
        }

        // Only real-time batches are uploaded here, for BIZ then TECH, and the Wi-Fi state is not
        // consulted.
        flushRealTimeEvent(DataType.BIZ.value())
        flushRealTimeEvent(DataType.TECH.value())
    }

    @VisibleForTesting
    internal fun flushCheckRemote(
        appId: Long,
        count: Int,
        uploadType: Int,
        dataType: Int
    ) {
        logger.d(
            TAG,
            "appId=[$appId] flushCheckRemote count=$count, uploadType=$uploadType, dataType=$dataType" +
                    " enableUploadProcess=${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        // A failure is only logged at debug level, so this count check is dropped.
        runCatching {
            context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI,
                "flushCheck", null, Bundle().apply {
                    putLong("appId", appId)
                    putInt("num", count)
                    putInt("uploadType", uploadType)
                    putInt("dataType", dataType)
                })
        }.getOrElse {
            logger.d(
                TAG,
                "appId=[$appId] dataType=[$dataType] flushCheckRemote: error=$it"
            )
        }
    }

    /**
     * 是否发送到主进程再进行判断上传
     */
    override fun flushChecked(count: Int, uploadType: Int, dataType: Int) {
        logger.d(
            TAG,
            "appId=[$appId] flushChecked count=$count, uploadType=$uploadType, dataType=$dataType" +
                    ", enableUploadProcess=${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        // No consent or network check comes first here, so forwarding happens even offline.
        if (!GlobalConfigHelper.enableTrackInCurrentProcess) {
            flushCheckRemote(appId, count, uploadType, dataType)
            return
        }
        if (uploadType == UploadType.REALTIME.value()) {
            realTimeWorker.sendFlushMessage(dataType)
        } else if (uploadType == UploadType.HASH.value()) {
            // Example: with hashUploadIntervalCount 50, a count of 50 flushes hash batches now,
            // while 49 schedules a flush after hashUploadIntervalTime.
            if (count >= remoteConfigManager.hashUploadIntervalCount) {
                worker.sendHashFlushMessage(dataType)
            } else {
                worker.sendHashDelayFlushMessage(
                    remoteConfigManager.hashUploadIntervalTime,
                    dataType
                )
            }
        } else {
            if (count >= remoteConfigManager.uploadIntervalCount) {
                worker.sendTimingFlushMessage(dataType)
            } else {
                worker.sendTimingDelayFlushMessage(
                    remoteConfigManager.uploadIntervalTime,
                    dataType
                )
            }
        }
    }

    @VisibleForTesting
    internal fun flushRemote(appId: Long) {
        logger.d(
            TAG,
            "appId=[$appId] flushRemote"
        )
        // Sends only the appId, so the receiving side is not told which types to flush.
        runCatching {
            context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI,
                "flush", null, Bundle().apply { putLong("appId", appId) })
        }.getOrElse {
            logger.d(
                TAG,
                "appId=[$appId] flushRemote: error=$it"
            )
        }
    }


    override fun flushWithTrackBean(bean: TrackBean) {
        // No consent or network check comes before this routing; the bean is only queued or
        // forwarded.
        if (!GlobalConfigHelper.enableTrackInCurrentProcess){
            flushWithTrackBeanRemote(appId, bean)
        }else{
            // Real-time beans go to the real-time worker, and every other upload type goes to
            // worker.
            if (bean.upload_type == UploadType.REALTIME.value()) {
                realTimeWorker.sendFlushWithTrackBeanMessage(bean)
            } else {
                worker.sendFlushWithTrackBeanMessage(bean)
            }
        }

    }

    /**
     * Queues on worker only, with no process, consent or network check here.
     */
    override fun notifyFlushUpload() {
        worker.sendFlushAllMessage()
    }

    override fun uploadWithTrackBean(trackBean: TrackBean) {
        logger.d(
            TAG,
            "appId=[$appId] trackBean=[$trackBean] uploadWithTrackBean isMainProcess=${ProcessUtil.isMainProcess()}, " +
                    "enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        // Unlike the other entry points, this one does not test enableTrackInCurrentProcess, so
        // the upload runs in whichever process calls it.
        if (!isCanUpload()){
            return
        }
        val dataType = trackBean.data_type
        // Primary and backup hosts are looked up by data type; for a type other than BIZ or TECH
        // both come back as empty strings.
        TrackUploadWithTrackBeanTask(
            appId,
            TrackUploadHelper.getUploadHost(dataType, remoteConfigManager),
            TrackUploadHelper.getBackupHost(dataType), trackBean,remoteConfigManager
        ).run()
    }
}
