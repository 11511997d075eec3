/*
 * Notified with an index each time a new file arrives.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol

interface RemoteFileReceiveCallback {
    fun onNewFileArrived(fileIndex: Int)
}
