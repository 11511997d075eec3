// Stand-in for the nearx track SDK's single event record, uploaded on its own; it crosses processes
// as JSON.
package com.oplus.nearx.track.internal.record

import org.json.JSONObject

data class TrackBean(
    val event_group: String = "",
    val event_id: String = "",
    val event_time: Long = 0L,
    val upload_type: Int = 0,
    val data_type: Int = 1,
    val properties: String = "{}",
) {
    companion object {
        @JvmStatic
        fun toJsonWhenRemote(bean: TrackBean): JSONObject = JSONObject()
            .put("event_group", bean.event_group).put("event_id", bean.event_id)
            .put("event_time", bean.event_time).put("upload_type", bean.upload_type)
            .put("data_type", bean.data_type).put("properties", bean.properties)

        @JvmStatic
        fun fromJsonWhenRemote(json: String): TrackBean? = runCatching {
            JSONObject(json).run {
                TrackBean(
                    getString("event_group"), getString("event_id"), getLong("event_time"),
                    getInt("upload_type"), getInt("data_type"), getString("properties")
                )
            }
        }.getOrNull()
    }
}
