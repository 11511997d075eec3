// Stand-in for the nearx track SDK's balance helpers: rows cross processes as JSON, and the upload
// body lists each kind's rows by minute.
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness
import org.json.JSONObject

object BalanceUtils {
    fun listToJson(
        timing: List<IBalanceCompleteness>?,
        realtime: List<IBalanceCompleteness>?,
        hash: List<IBalanceCompleteness>?,
    ): JSONObject = JSONObject()
        .put("balance", JSONObject("{" + timing.orEmpty().joinToString(",") + "}"))
        .put("realtime_balance", JSONObject("{" + realtime.orEmpty().joinToString(",") + "}"))
        .put("hash_balance", JSONObject("{" + hash.orEmpty().joinToString(",") + "}"))

    fun toJson(row: IBalanceCompleteness): JSONObject = JSONObject()
        .put("_id", row._id).put("event_time", row.eventTime).put("create_num", row.createNum)
        .put("upload_num", row.uploadNum).put("sequence_id", row.sequenceId)

    private fun <T> parse(json: String, make: (Long, Long, Long, Long, String?) -> T): T? = runCatching {
        JSONObject(json).run {
            make(getLong("_id"), getLong("event_time"), getLong("create_num"), getLong("upload_num"), optString("sequence_id", null))
        }
    }.getOrNull()

    fun fromJson(json: String) = parse(json, ::BalanceCompleteness)

    fun fromHashJson(json: String) = parse(json, ::BalanceHashCompleteness)

    fun fromRealTimeJson(json: String) = parse(json, ::BalanceRealtimeCompleteness)
}
