// Stand-in for the nearx track SDK's batch upload: sends one table's stored events of a data type,
// 100 at a time, to the upload host (else the backup host), deletes what the server took and counts
// it for the balance statistics.
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.balance.BalanceEvent
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.upload.request.TrackUploadRequest
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import org.json.JSONArray
import org.json.JSONObject

internal class TrackUploadTask(
    private val appId: Long,
    private val uploadType: Int,
    private val dataType: Int,
    private val netType: EventNetType,
    private val dao: TrackEventDao,
    private val remoteConfig: IRemoteConfig,
) : Runnable {
    override fun run() {
        if (!remoteConfig.enableUploadTrack()) return
        val clazz = TrackEventUtils.getEventClazz(netType.value(), uploadType)
        val host = TrackUploadHelper.getUploadHost(dataType, remoteConfig)
        val backup = TrackUploadHelper.getBackupHost(dataType)
        var start = 0L
        while (true) {
            val events = dao.queryEvent(start, 100, dataType, 0, clazz)
            if (events.isNullOrEmpty()) return
            val body = JSONArray().apply { events.forEach { put(JSONObject(it.data ?: "{}")) } }.toString()
            if (!upload(appId, host, backup, body)) return
            dao.removeEvent(events)
            TrackApi.getInstance(appId).getTrackBalanceManager().commit(BalanceEvent.obtainEvent().also { b ->
                b.uploadType = uploadType
                b.uploadSuccessList = events.map { it.eventTime }
            })
            start = events.last()._id + 1
        }
    }

    companion object {
        /** True when the host, else the backup host, answers code 200 in its JSON. */
        fun upload(appId: Long, host: String, backup: String, body: String): Boolean =
            listOf(host, backup).filter { it.isNotBlank() }.any { h ->
                runCatching {
                    val response = TrackUploadRequest(appId).sendRequest(h, body)
                    response.isSuccess && JSONObject(String(response.body)).optInt("code") == 200
                }.getOrDefault(false)
            }
    }
}
