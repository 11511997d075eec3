/*
 * Receives a list of ThumbnailResult entries, each carrying its own result code.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback

import com.oplus.remotecontrol.remotecontrolsdk.bean.ThumbnailResult

interface IRcGetThumbnailCallback {
    fun onResult(thumbnailResults: List<ThumbnailResult>)
}
