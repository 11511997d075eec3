package com.oplus.remotecontrol.thirdapi.sunlogincontrol.filetransfer

import android.os.Bundle
import com.brivatia.sunlogin.bean.FileTransferBean
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteFileReceiveCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteFileTransferConnectCallback

/**
 * 文件传输插件: files between the phone and the remote PC, one engine file id per file.
 */
interface RemoteFileTransferApi {

    companion object {
        @JvmStatic
        val api: RemoteFileTransferApi
            get() = RemoteFileTransferApiImpl.instance
    }

    /**
     * Reads the "appID", "appkey", "address" and "session" keys from the bundle.
     */
    fun connectFileTransferPlugin(bundle: Bundle)

    fun cancelFileTransferPlugin()

    /**
     * @return the engine's id of the file, or a negative value when it can't be sent
     */
    fun sendFile(filePath: String, isFolder: Boolean): Int

    fun cancelFile(fileId: Int): Boolean

    fun setSavePath(path: String): Boolean

    /**
     * The file's path, sizes and state; an empty bean (not done) when the engine has no such file.
     */
    fun getFileAttribute(fileId: Int): FileTransferBean

    fun registerFileReceiveListener(listener: RemoteFileReceiveCallback)

    fun unRegisterFileReceiveListener(listener: RemoteFileReceiveCallback)

    fun registerFileTransferConnectListener(listener: RemoteFileTransferConnectCallback)

    fun unRegisterFileTransferConnectListener(listener: RemoteFileTransferConnectCallback)
}
