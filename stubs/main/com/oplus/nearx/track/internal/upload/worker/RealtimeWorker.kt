// Stand-in for the nearx track SDK's realtime upload thread: realtime flushes run one after another
// off the caller's thread.
package com.oplus.nearx.track.internal.upload.worker

import android.os.Handler
import android.os.HandlerThread
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.ITrackUpload

class RealtimeWorker(appId: Long, private val upload: ITrackUpload) {
    private val handler = Handler(HandlerThread("track_realtime_$appId").apply { start() }.looper)

    fun sendFlushMessage(dataType: Int) {
        handler.post { upload.flush(UploadType.REALTIME.value(), dataType) }
    }

    fun sendFlushWithTrackBeanMessage(bean: TrackBean) {
        handler.post { upload.uploadWithTrackBean(bean) }
    }
}
