/*
 * Models one row of the balance_realtime_completeness table: per event time it keeps created and
 * uploaded event counts and a sequence id defaulting to "0". It implements IBalanceCompleteness
 * with the same fields and equality, hashing and string rules as the hash-table entity, so code
 * can treat both kinds alike.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import androidx.annotation.Keep
import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled

/**
 * 均衡实时数据完整性实体
 */
@Keep
@DbEntity(tableName = "balance_realtime_completeness", addedVersion = 2)
data class BalanceRealtimeCompleteness(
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
        // Rejects any other class, including the hash-table entity, before comparing all five
        // fields, _id among them.
        if (other !is BalanceRealtimeCompleteness) return false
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
        // Each step multiplies by 31 before adding the next field, so field order changes the
        // result; a null sequenceId adds 0.
        result = 31 * result + (sequenceId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Output is a fragment meant to sit inside a larger JSON object, for example
        // "1700":{"createNum":2, "uploadNum":2, "sequence_id":"0"}.
        return "\"${eventTime}\":{\"createNum\":$createNum, \"uploadNum\":$uploadNum, \"sequence_id\":\"$sequenceId\"}"
    }

}
