// Stand-in for the nearx track SDK's balance-count store interface.
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness

interface BalanceEventDao {
    fun cleanOverdueBalance()
    fun insertBalanceCreateCount(key: Long, value: Long, uploadType: Int)
    fun insertBalanceUploadCount(key: Long, value: Long, uploadType: Int)
    fun queryBalanceCompleteness(): List<BalanceCompleteness>?
    fun queryBalanceHashCompleteness(): List<BalanceHashCompleteness>?
    fun queryBalanceRealtimeCompleteness(): List<BalanceRealtimeCompleteness>?
    fun removeBalance(list: List<IBalanceCompleteness>?)
}
