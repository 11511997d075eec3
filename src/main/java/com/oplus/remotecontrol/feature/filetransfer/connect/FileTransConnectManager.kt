/*
 * Tracks whether the session's file-transfer plugin is connected, as one lazily built instance
 * that registers itself for the engine's connect callbacks when first used. connect and disconnect
 * drive the engine, and onStatusChanged turns the engine's reports into fileTransState. The sender
 * and receiver poll that state and treat any value other than 2 as a disconnect.
 */
package com.oplus.remotecontrol.feature.filetransfer.connect

import android.os.Bundle
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteFileTransferConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.filetransfer.RemoteFileTransferApi

/**
 * The file channel of the session: fileTransState is 0 disconnected, 1 connecting, 2 connected.
 */
class FileTransConnectManager private constructor() : RemoteFileTransferConnectCallback {

    /**
     * Volatile because engine callbacks write it and the transfer coroutines read it.
     */
    @Volatile
    var fileTransState: Int = 0
        private set

    init {
        RemoteFileTransferApi.api.registerFileTransferConnectListener(this)
    }

    /**
     * Connects the file-transfer plugin with the session's "appID", "appkey", "address" and
     * "session".
     */
    fun connect(bundle: Bundle) {
        LogUtils.d(TAG, "connect")
        // Set before the engine call, so a CONNECTED report that arrives during that call is not
        // overwritten with 1.
        fileTransState = 1
        RemoteFileTransferApi.api.connectFileTransferPlugin(bundle)
    }

    fun disconnect() {
        LogUtils.d(TAG, "disconnect")
        RemoteFileTransferApi.api.cancelFileTransferPlugin()
        fileTransState = 0
    }

    override fun onStatusChanged(state: RemoteConnectState?, code: Int) {
        LogUtils.d(TAG, "onStatusChanged $state $code")
        // Any other state, or null, leaves the value unchanged.
        when (state) {
            RemoteConnectState.CONNECTED -> fileTransState = 2
            RemoteConnectState.DISCONNECTED -> fileTransState = 0
            else -> Unit
        }
    }

    companion object {
        private const val TAG = "FileTransConnectManager"

        @JvmStatic
        val instance: FileTransConnectManager by lazy { FileTransConnectManager() }
    }
}
