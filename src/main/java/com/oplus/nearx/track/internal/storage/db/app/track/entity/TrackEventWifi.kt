package com.oplus.nearx.track.internal.storage.db.app.track.entity

import androidx.annotation.Keep
import com.heytap.baselib.database.annotation.DbEntity
import com.heytap.baselib.database.annotation.DbFiled
import com.heytap.baselib.database.annotation.Index
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType

/**
 * 非实时的Wifi事件
 */
@Keep
@DbEntity(tableName = "event_wifi", addedVersion = 1, indices = [Index("event_time")])
data class TrackEventWifi(
        override var _id: Long = 0,
        @DbFiled
        override var data: String? = "",
        @DbFiled(dbColumnName = "event_time")
        override var eventTime: Long = 0,
        override val netType: Int = EventNetType.NET_TYPE_WIFI.value(),
        override val isRealTime: Boolean = false,
        override val uploadType: Int = UploadType.TIMING.value(),
        @DbFiled(addedVersion = 3)
        override val encryptType: Int = 0,
        @DbFiled(dbColumnName = "data_type", defaultValue = "0", addedVersion = 4)
        override val dataType: Int = DataType.BIZ.value(),
        @DbFiled(dbColumnName = "event_cache_status", defaultValue = "1", addedVersion = 5)
        override val eventCacheStatus: Int = 0
) : ITrackEvent
