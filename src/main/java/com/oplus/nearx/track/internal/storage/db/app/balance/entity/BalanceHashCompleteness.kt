/*
 * Holds one row of the balance_hash_completeness table, pairing an event time with the number of
 * events created and uploaded and a sequence id that defaults to "0". Only the @DbFiled properties
 * are marked as columns. Through IBalanceCompleteness it shares one contract with the realtime
 * variant.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import androidx.annotation.Keep
import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled

/**
 * 均衡哈希表完整性数据实体
 */
@DbEntity(tableName = "balance_hash_completeness", addedVersion = 4)
@Keep
data class BalanceHashCompleteness(
    override var _id: Long = 0,
    //事件时间
    @DbFiled
    override val eventTime: Long = 0,
    //产生事件数量
    @DbFiled
    override var createNum: Long = 0,
    //上传数量
    @DbFiled
    override var uploadNum: Long = 0,
    //分片Id
    @DbFiled
    override var sequenceId: String? = "0"
) : IBalanceCompleteness {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality needs the exact same class, so a BalanceRealtimeCompleteness holding identical
        // values is never equal; _id is compared too.
        if (other !is BalanceHashCompleteness) return false
        return this._id == other._id
                && this.eventTime == other.eventTime
                && this.createNum == other.createNum
                && this.uploadNum == other.uploadNum
                && this.sequenceId == other.sequenceId

    }

    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + eventTime.hashCode()
        result = 31 * result + createNum.hashCode()
        result = 31 * result + uploadNum.hashCode()
        // A null sequenceId contributes 0 instead of throwing.
        result = 31 * result + (sequenceId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Renders a JSON-style fragment keyed by event time, e.g. eventTime 1000, createNum 5,
        // uploadNum 3, sequenceId "0" gives "1000":{"createNum":5, "uploadNum":3,
        // "sequence_id":"0"}; a null id prints as "null" inside quotes.
        return "\"${eventTime}\":{\"createNum\":$createNum, \"uploadNum\":$uploadNum, \"sequence_id\":\"$sequenceId\"}"
    }

}
