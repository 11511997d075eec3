/*
 * Reports a remote file download: overall progress, byte counts for each named file, and a result
 * code.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback

interface IRcDownloadRemoteFileCallback {
    fun onResult(resultCode: Int)
    fun onProgress(progress: Int)
    fun onProgressEachFile(fileName: String, fileLen: Long, transactFileLen: Long)
}
