// Stand-in for the nearx track SDK's database owner: the upload process works on the SQLite
// tables itself, other processes go through the SDK's providers.
package com.oplus.nearx.track.internal.storage.db

import com.heytap.baselib.database.TapDatabase
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDao
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDaoImpl
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDaoProviderImpl
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoImpl
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoProviderImpl
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi

internal class TrackDbManager(appId: Long) {
    private val context = GlobalConfigHelper.context
    private val local = GlobalConfigHelper.enableTrackInCurrentProcess
    private val name = "track_sqlite_$appId"
    private val database by lazy {
        TapDatabase(
            context, name, listOf(
                TrackEventAllNet::class.java, TrackEventWifi::class.java, TrackEventHashAllNet::class.java,
                TrackEventHashWifi::class.java, TrackEventRealTime::class.java, BalanceCompleteness::class.java,
                BalanceRealtimeCompleteness::class.java, BalanceHashCompleteness::class.java
            )
        )
    }

    val trackDataDao: TrackEventDao =
        if (local) TrackEventDaoImpl(appId, database, context.getDatabasePath(name)) else TrackEventDaoProviderImpl(appId, context)

    val balanceDataDao: BalanceEventDao =
        if (local) BalanceEventDaoImpl(appId, database) else BalanceEventDaoProviderImpl(appId, context)
}
