// Stand-in for the nearx track SDK's global settings: the app context, the privacy (CTA) consent
// and whether this process is the one that uploads.
package com.oplus.nearx.track.internal.common.content

import android.content.Context
import com.oplus.nearx.track.internal.common.Constants
import com.oplus.nearx.track.internal.utils.ProcessUtil

object GlobalConfigHelper {
    lateinit var context: Context

    @Volatile
    var ctaOpen = Constants.UploadStrategy.DEFAULT_CTA_ENABLE

    val enableTrackInCurrentProcess: Boolean
        get() = ProcessUtil.isMainProcess()

    fun isCtaOpen() = ctaOpen

    /** The path segment of the upload URL that names this SDK. */
    fun getSdkLogo() = "nearx"
}
