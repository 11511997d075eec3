// Stand-in for the nearx track SDK's event helpers: each (network, upload type) pair has its
// table class; events cross processes as JSON.
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import org.json.JSONObject

object TrackEventUtils {
    private val WIFI = EventNetType.NET_TYPE_WIFI.value()

    fun getTrackSafeData(json: JSONObject): String = json.toString()

    fun getEventClazz(netType: Int, uploadType: Int): Class<out ITrackEvent> = when (uploadType) {
        UploadType.REALTIME.value() -> TrackEventRealTime::class.java
        UploadType.HASH.value() -> if (netType == WIFI) TrackEventHashWifi::class.java else TrackEventHashAllNet::class.java
        else -> if (netType == WIFI) TrackEventWifi::class.java else TrackEventAllNet::class.java
    }

    fun getEventNetTypeByClazz(clazz: Class<out ITrackEvent>) =
        if (clazz == TrackEventWifi::class.java || clazz == TrackEventHashWifi::class.java) WIFI
        else EventNetType.NET_TYPE_ALL_NET.value()

    fun getUploadTypeByClazz(clazz: Class<out ITrackEvent>) = when (clazz) {
        TrackEventRealTime::class.java -> UploadType.REALTIME.value()
        TrackEventHashWifi::class.java, TrackEventHashAllNet::class.java -> UploadType.HASH.value()
        else -> UploadType.TIMING.value()
    }

    fun toJson(event: ITrackEvent): JSONObject = JSONObject()
        .put("_id", event._id).put("data", event.data).put("event_time", event.eventTime)
        .put("net_type", event.netType).put("upload_type", event.uploadType)
        .put("encrypt_type", event.encryptType).put("data_type", event.dataType)
        .put("event_cache_status", event.eventCacheStatus)

    fun fromJson(json: String): ITrackEvent? = runCatching {
        val o = JSONObject(json)
        val clazz = getEventClazz(o.getInt("net_type"), o.getInt("upload_type"))
        clazz.getDeclaredConstructor().newInstance().also { event ->
            fun set(name: String, value: Any) = clazz.getDeclaredField(name).apply { isAccessible = true }.set(event, value)
            event._id = o.getLong("_id")
            event.data = o.optString("data")
            event.eventTime = o.getLong("event_time")
            set("encryptType", o.getInt("encrypt_type"))
            set("dataType", o.getInt("data_type"))
            set("eventCacheStatus", o.getInt("event_cache_status"))
        }
    }.getOrNull()
}
