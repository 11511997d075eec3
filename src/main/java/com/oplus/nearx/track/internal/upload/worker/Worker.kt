/*
 * Runs upload and remote-config-update requests for one appId serially on a dedicated
 * HandlerThread, so the work happens off the caller's thread. Each public send method builds a
 * Message whose what code comes from the request kind and dataType; arg1 carries appId, arg2
 * carries dataType, and obj carries a TrackBean or a domain name. runMessage queues a message at
 * once and runMessageOnce queues it after a delay. Apart from single-bean uploads, a message is
 * dropped when one with the same what is already pending. AnalyticsMessageHandler then turns each
 * code into an ITrackUpload call or a notifyUpdate on the appId's TrackApi instance.
 */
package com.oplus.nearx.track.internal.upload.worker

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.ITrackUpload
import com.oplus.nearx.track.internal.utils.logger


class Worker(private val appId: Long, upload: ITrackUpload) {

    private val mHandler: Handler?

    private val mHandlerLock = Any()

    init {
        // The thread name includes appId, so each Worker gets its own named looper thread and one
        // app's uploads never wait behind another's.
        val mThread = HandlerThread(
            "com.oplus.nearx.track.internal.upload.TrackUploadManager.Worker.$appId"
            , Thread.NORM_PRIORITY
        )
        // The thread must be started before reading looper, because HandlerThread only creates its
        // Looper once the thread runs.
        mThread.start()

        mHandler = AnalyticsMessageHandler(
            looper = mThread.looper,
            trackUploadManager = upload
        )
    }

    /**
     * ============================================单次立刻=======================================================================
     */

    /**
     * 上传指定一条的track条目
     */
    fun sendFlushWithTrackBeanMessage(bean: TrackBean) {
        val message = Message.obtain()
        message.what = FLUSH_TIMING_WITH_TRACK_BEAN
        message.obj = bean
        // The handler reads arg1 back with toLong to find the TrackApi instance for this app.
        message.arg1 = appId.toInt()

        runMessage(message)
    }


    /**
     * 上传全部的track
     */
    fun sendFlushAllMessage() {
        val message = Message.obtain()
        message.what = FLUSH_All
        message.arg1 = appId.toInt()

        runMessage(message)
    }

    /**
     * data_type：技术或业务
     *
     */
    fun sendTimingFlushMessage(dataType: Int) {
        val message = Message.obtain()
        // For example, DataType.BIZ.value() selects FLUSH_TIMING_BIZ (100) and any other value,
        // unknown ones included, selects FLUSH_TIMING_TECH (110). arg2 keeps the raw dataType so
        // the handler can pass it to flush.
        message.what = when (dataType) {
            DataType.BIZ.value() -> FLUSH_TIMING_BIZ
            else -> FLUSH_TIMING_TECH
        }
        message.arg1 = appId.toInt()
        message.arg2 = dataType

        runMessage(message)
    }


    /**
     * data_type：技术或业务
     */
    fun sendHashFlushMessage(dataType: Int) {
        val message = Message.obtain()
        message.what = when (dataType) {
            DataType.BIZ.value() -> FLUSH_HASH_BIZ
            else -> FLUSH_HASH_TECH
        }
        message.arg1 = appId.toInt()
        message.arg2 = dataType

        runMessage(message)
    }


    /**
     * =========================================延迟执行=====================================================================
     */

    /**
     * 延迟通知远程配置更新
     */
    fun sendDelayNotifyUpdateMessage(
        what: Int,
        delay: Long,
        domainName: String,
        dataType: Int
    ) {
        val trackMessage = Message.obtain()
        trackMessage.what = what
        trackMessage.arg1 = appId.toInt()
        trackMessage.arg2 = dataType
        trackMessage.obj = domainName
        // The handler acts only when what is DELAY_CC_1281_GATEWAY_UPDATE or
        // DELAY_CC_50351_GATEWAY_UPDATE; other codes reach its else branch and are only logged.
        // The dedup key is what alone, so while one notify is pending, a call with a different
        // domainName is dropped.
        runMessageOnce(trackMessage, delay)
    }


    /**
     * data_type：技术或业务
     */
    fun sendTimingDelayFlushMessage(
        delay: Long,
        dataType: Int
    ) {
        val message = Message.obtain()

        message.what = when (dataType) {
            DataType.BIZ.value() -> FLUSH_DELAY_TIMING_BIZ
            else -> FLUSH_DELAY_TIMING_TECH
        }

        message.arg1 = appId.toInt()
        message.arg2 = dataType   ///data_type

        runMessageOnce(message, delay)
    }

    /**
     * data_type：技术或业务
     */
    fun sendHashDelayFlushMessage(
        delay: Long,
        dataType: Int
    ) {
        val message = Message.obtain()

        message.what =
            when (dataType) {
                DataType.BIZ.value() -> FLUSH_DELAY_HASH_BIZ
                else -> FLUSH_DELAY_HASH_TECH
            }

        message.arg1 = appId.toInt()
        message.arg2 = dataType   ///data_type

        runMessageOnce(message, delay)
    }

    /**
     * =========================================私有方法=====================================================================
     */
    private fun runMessage(message: Message) {
        synchronized(mHandlerLock) {
            if (mHandler == null) {
                logger.i(TAG, "Dead worker dropping a message: " + message.what)
            } else { // mHandler != null

                // Single-bean uploads skip the dedup check because each one carries a different
                // bean in obj, and collapsing them would lose records.
                if (message.what == FLUSH_TIMING_WITH_TRACK_BEAN) {
                    //上传指定的一条track记录
                    logger.d(
                        TAG, "appId=[" + appId + "] send immediately messageId=["
                                + message.what + "]---current thread[" + Thread.currentThread() + "]"
                    )
                    mHandler.sendMessage(message)
                } else {
                    // Two sendFlushAllMessage calls made before the handler runs produce only one
                    // flushAll, since the second finds code 400 still pending.
                    if (!mHandler.hasMessages(message.what)) {
                        logger.d(
                            TAG, "appId=[" + appId + "] send immediately messageId=["
                                    + message.what + "]---current thread[" + Thread.currentThread() + "]"
                        )
                        mHandler.sendMessage(message)
                    }
                }
            }
        }
    }


    /**
     * For delayed messages the first scheduled delay wins. After sendTimingDelayFlushMessage(5000,
     * BIZ) and then (1000, BIZ), only the 5000 ms message stays pending, and the shorter request
     * is not rescheduled.
     */
    private fun runMessageOnce(message: Message, delay: Long) {
        synchronized(mHandlerLock) {
            if (mHandler == null) {
                logger.i(TAG, "Dead worker dropping a message: " + message.what)
            } else if (!mHandler.hasMessages(message.what)) {
                logger.d(
                    TAG, "appId=[" + appId + "] delay " + delay + "ms send messageId=["
                            + message.what + "]---current thread[" + Thread.currentThread() + "]"
                )
                //延迟执行的消息
                mHandler.sendMessageDelayed(
                    message,
                    delay
                )
            } else {
                logger.i(TAG, "appId=[" + appId + "] mHandler has Messages what: " + message.what)
            }
        }
    }

    /**
     * ============================================Handler=======================================================================
     */

    class AnalyticsMessageHandler(
        looper: Looper,
        val trackUploadManager: ITrackUpload
    ) : Handler(looper) {

        /**
         * Runs on the worker thread, one message at a time, so upload calls for this app never
         * overlap.
         */
        override fun handleMessage(message: Message) {
            try {
                val appId = message.arg1.toLong()
                val dataType = message.arg2

                logger.d(
                    TAG,
                    "appId[$appId] do upload messageId=[" + message.what + "]"
                )

                when (message.what) {

                    FLUSH_All -> {
                        trackUploadManager.flushAll()
                    }

                    FLUSH_TIMING_WITH_TRACK_BEAN -> {
                        val trackBean = message.obj as TrackBean

                        trackUploadManager.uploadWithTrackBean(trackBean)
                    }

                    // The tech and biz branches make the same call. The data kind reaches flush
                    // through dataType from arg2; the separate codes only keep the two kinds from
                    // deduplicating each other.
                    FLUSH_TIMING_TECH, FLUSH_DELAY_TIMING_TECH -> {
                        trackUploadManager.flush(UploadType.TIMING.value(), dataType)
                    }

                    FLUSH_TIMING_BIZ, FLUSH_DELAY_TIMING_BIZ -> {
                        trackUploadManager.flush(UploadType.TIMING.value(), dataType)
                    }

                    FLUSH_HASH_TECH, FLUSH_DELAY_HASH_TECH -> {
                        trackUploadManager.flush(UploadType.HASH.value(), dataType)
                    }

                    FLUSH_HASH_BIZ, FLUSH_DELAY_HASH_BIZ -> {
                        trackUploadManager.flush(UploadType.HASH.value(), dataType)
                    }

                    // obj is the domain set by sendDelayNotifyUpdateMessage, and arg2 is the
                    // dataType passed alongside it.
                    DELAY_CC_1281_GATEWAY_UPDATE -> {

                        //通知更新
                        val domain = message.obj as String
                        val dataType1 = message.arg2

                        logger.d(
                            TAG, "do delay notifyUpdate(" + domain + ", " + dataType1 + ")"
                        )
                        TrackApi.getInstance(appId).remoteConfigManager.notifyUpdate(
                            domain, dataType1
                        )
                    }

                    DELAY_CC_50351_GATEWAY_UPDATE -> {

                        //通知更新
                        val domain = message.obj as String
                        val dataType1 = message.arg2

                        logger.d(
                            TAG, "do delay notifyUpdate(" + domain + ", " + dataType1 + ")"
                        )
                        TrackApi.getInstance(appId).remoteConfigManager.notifyUpdate(
                            domain, dataType1
                        )

                    }

                    else -> logger.i(TAG, "Unexpected message received by TrackData worker: $message")
                }
            } catch (e: RuntimeException) {
                // RuntimeExceptions, including a ClassCastException from a wrong obj, are logged
                // and swallowed. If one escaped handleMessage it would end the looper thread, and
                // later messages would never run.
                logger.i(TAG, "Worker throw an unhandled exception", e)
            }
        }
    }


    /**
     * The codes follow a digit pattern: hundreds 1 means timing and 3 means hash, tens 0 means biz
     * and 1 means tech, and ones 1 marks the delayed variant, so 311 is a delayed hash flush of
     * tech data. Because immediate and delayed codes differ, an immediate flush and a delayed one
     * of the same kind can be pending together.
     */
    companion object {

        /**
         * 上传指定的一条track记录
         */
        const val FLUSH_TIMING_WITH_TRACK_BEAN = 10

        /**
         * 1281触发的上传
         */
        const val DELAY_CC_1281_GATEWAY_UPDATE = 1281

        /**
         * 50351触发的上传
         */
        const val DELAY_CC_50351_GATEWAY_UPDATE = 50351


        /**
         * 上传所有的track
         */
        const val FLUSH_All = 400

        /**
         * 延迟 hash
         * data_type:业务运营数据
         */
        const val FLUSH_DELAY_HASH_BIZ = 301

        /**
         * 延迟 hash
         * data_type:技术运营数据
         */
        const val FLUSH_DELAY_HASH_TECH = 311

        /**
         * 延迟 定时
         * data_type:业务运营数据
         */
        const val FLUSH_DELAY_TIMING_BIZ = 101

        /**
         * 延迟 定时
         * data_type:技术运营数据
         */
        const val FLUSH_DELAY_TIMING_TECH = 111

        /**
         * hash
         * data_type:业务运营数据
         */
        const val FLUSH_HASH_BIZ = 300

        /**
         * hash
         * data_type:技术运营数据
         */
        const val FLUSH_HASH_TECH = 310

        /**
         * 定时
         * data_type:业务运营数据
         */
        const val FLUSH_TIMING_BIZ = 100

        /**
         * 定时
         * data_type:技术运营数据
         */
        const val FLUSH_TIMING_TECH = 110

        /**
         * Log tag shared by the Worker and its handler.
         */
        private const val TAG = "Worker"

    }

}
