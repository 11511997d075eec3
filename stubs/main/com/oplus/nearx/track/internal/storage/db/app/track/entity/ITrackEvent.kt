// Stand-in for the nearx track SDK's stored event.
package com.oplus.nearx.track.internal.storage.db.app.track.entity

interface ITrackEvent {
    var _id: Long
    var data: String?
    var eventTime: Long
    val netType: Int
    val isRealTime: Boolean
    val uploadType: Int
    val encryptType: Int
    val dataType: Int
    val eventCacheStatus: Int
}
