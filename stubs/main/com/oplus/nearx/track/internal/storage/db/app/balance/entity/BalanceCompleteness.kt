// Stand-in for the nearx track SDK's balance row of timed uploads (table balance_completeness).
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled

@DbEntity(tableName = "balance_completeness", addedVersion = 1)
data class BalanceCompleteness(
    override var _id: Long = 0,
    @DbFiled
    override val eventTime: Long = 0,
    @DbFiled
    override var createNum: Long = 0,
    @DbFiled
    override var uploadNum: Long = 0,
    @DbFiled
    override var sequenceId: String? = "0"
) : IBalanceCompleteness {
    override fun toString() =
        "\"$eventTime\":{\"createNum\":$createNum, \"uploadNum\":$uploadNum, \"sequence_id\":\"$sequenceId\"}"
}
