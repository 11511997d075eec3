// Stand-in for the nearx track SDK's upload interface.
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.record.TrackBean

interface ITrackUpload {
    fun flushAll()
    fun flush(uploadType: Int, dataType: Int)
    fun flushCache()
    fun flushChecked(count: Int, uploadType: Int, dataType: Int)
    fun flushWithTrackBean(bean: TrackBean)
    fun notifyFlushUpload()
    fun uploadWithTrackBean(trackBean: TrackBean)
}
