// Stand-in for the nearx track SDK's upload of one event record on its own.
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import org.json.JSONArray

internal class TrackUploadWithTrackBeanTask(
    private val appId: Long,
    private val host: String,
    private val backupHost: String,
    private val bean: TrackBean,
    private val remoteConfig: IRemoteConfig,
) : Runnable {
    override fun run() {
        if (!remoteConfig.enableUploadTrack()) return
        TrackUploadTask.upload(appId, host, backupHost, JSONArray().put(TrackBean.toJsonWhenRemote(bean)).toString())
    }
}
