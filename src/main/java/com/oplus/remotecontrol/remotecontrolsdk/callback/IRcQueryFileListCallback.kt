/*
 * Receives a result code together with the list of RemoteFileInfoInternal entries from a file-list
 * query.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback

import com.oplus.remotecontrol.remotecontrolsdk.bean.RemoteFileInfoInternal

interface IRcQueryFileListCallback {
    fun onResult(resultCode: Int, fileList: List<RemoteFileInfoInternal>)
}
