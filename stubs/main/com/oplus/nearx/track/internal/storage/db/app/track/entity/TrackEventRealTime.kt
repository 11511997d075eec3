// Stand-in for the nearx track SDK's realtime event (table event_realtime).
package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled
import com.heytap.baselib.database.annotation.Index
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType

@DbEntity(tableName = "event_realtime", addedVersion = 1, indices = [Index("event_time")])
data class TrackEventRealTime(
    override var _id: Long = 0L,
    @DbFiled
    override var data: String? = "",
    @DbFiled(dbColumnName = "event_time")
    override var eventTime: Long = 0L,
    override val netType: Int = EventNetType.NET_TYPE_ALL_NET.value(),
    override val isRealTime: Boolean = true,
    override val uploadType: Int = UploadType.REALTIME.value(),
    @DbFiled
    override val encryptType: Int = 0,
    @DbFiled(dbColumnName = "data_type", defaultValue = "0")
    override val dataType: Int = DataType.BIZ.value(),
    @DbFiled(dbColumnName = "event_cache_status", defaultValue = "1")
    override val eventCacheStatus: Int = 0
) : ITrackEvent
