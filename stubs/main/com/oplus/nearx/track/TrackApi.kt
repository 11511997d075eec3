// Stand-in for the nearx track SDK's entry point (TrackApi): one instance per app id, owning that
// id's database, upload manager, remote config and balance counter.
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.balance.TrackBalanceManager
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.remoteconfig.RemoteAppConfigManager
import com.oplus.nearx.track.internal.storage.db.TrackDbManager
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.upload.ITrackUpload
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import org.json.JSONObject

class TrackApi private constructor(val appId: Long) {
    var appKey = ""
    var appSecret = ""
    /** Database size in bytes from which the oldest events are evicted. */
    var maxCacheSize = 10L * 1024 * 1024
    var isFirstRequestEventRule = true

    val remoteConfigManager: IRemoteConfig by lazy { RemoteAppConfigManager(appId) }
    internal val trackDbManager by lazy { TrackDbManager(appId) }
    val trackUploadManager: ITrackUpload by lazy {
        TrackUploadManager(appId, trackDbManager.trackDataDao, remoteConfigManager)
    }
    private val trackBalanceManager by lazy {
        TrackBalanceManager(appId, trackDbManager.balanceDataDao, remoteConfigManager)
    }

    internal fun getTrackBalanceManager() = trackBalanceManager

    fun flush() = trackUploadManager.flushAll()

    /** Stores one event of the given type and id, then asks for a timed upload. */
    fun track(eventType: String, eventId: String, data: JSONObject) {
        val event = JSONObject(data.toString()).put("\$event_type", eventType).put("\$event_id", eventId)
        val dao = trackDbManager.trackDataDao
        dao.insertEvent(listOf(TrackEventAllNet(data = event.toString(), eventTime = System.currentTimeMillis())))
        trackUploadManager.flushChecked(
            dao.queryEventCount(DataType.BIZ.value(), TrackEventAllNet::class.java),
            UploadType.TIMING.value(), DataType.BIZ.value()
        )
    }

    companion object {
        @JvmStatic
        fun getInstance(appId: Long): TrackApi =
            synchronized(ContextManager.trackApis) { ContextManager.trackApis.getOrPut(appId) { TrackApi(appId) } }

        /** The instance the app made first, which serves the app's own events. */
        @JvmStatic
        fun getInstanceForApp(): TrackApi? = synchronized(ContextManager.trackApis) { ContextManager.trackApis.values.firstOrNull() }
    }
}
