/*
 * Receives each string that RemoteDataTransferApiImpl gets from its plugin listener.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol

interface RemoteDataReceiveCallback {
    fun onReceivedData(data: String)
}
