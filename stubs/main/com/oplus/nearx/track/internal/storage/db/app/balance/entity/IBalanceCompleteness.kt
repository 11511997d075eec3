// Stand-in for the nearx track SDK's balance row: events created and uploaded in one minute.
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

interface IBalanceCompleteness {
    var _id: Long
    val eventTime: Long
    var createNum: Long
    var uploadNum: Long
    var sequenceId: String?
}
