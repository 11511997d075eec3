// Stand-in for the nearx track SDK's cloud-config switch of uploading.
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.track.internal.common.Constants.UploadStrategy

class AppConfigFlexibleEntity {
    var enableUploadTrack = UploadStrategy.ENABLE_UPLOAD_TRACK
}
