/*
 * Adapts the FileTransferManager to RemoteFileTransferApi and fans its events out to sets of
 * registered callbacks. connectFileTransferPlugin builds a PluginParam from the Bundle, calls
 * resetFileTansIndex, attaches the two internal listeners and connects. cancelFileTransferPlugin
 * detaches the listeners and tears the plugin down. Connector status changes are mapped through
 * ThirdToRemote before they reach connect callbacks, while new file ids go to receive callbacks
 * unchanged. File operations pass straight through to the manager.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.filetransfer

import android.os.Bundle
import com.brivatia.sunlogin.bean.FileTransferBean
import com.brivatia.sunlogin.bean.PluginParam
import com.brivatia.sunlogin.manager.FileTransferManager
import com.brivatia.sunlogin.plugin.JavaPlugin
import com.brivatia.sunlogin.plugin.filetransfer.IFileTransferListener
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteFileReceiveCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteFileTransferConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.helper.ThirdToRemote
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Wraps the one FileTransferManager and fans plugin status and new files out to registered
 * callbacks. The callbacks stay registered across connections.
 */
class RemoteFileTransferApiImpl(private val mFileTransferManager: FileTransferManager) :
    RemoteFileTransferApi {

    /**
     * Copy-on-write sets let callbacks be added or removed while an event is being delivered on
     * another thread, without ConcurrentModificationException. Registering the same callback twice
     * keeps one entry, so it is notified once.
     */
    private val connectListeners = CopyOnWriteArraySet<RemoteFileTransferConnectCallback>()
    private val receiveListeners = CopyOnWriteArraySet<RemoteFileReceiveCallback>()

    /**
     * Maps the manager's raw status through ThirdToRemote before passing it on; the error value is
     * passed unchanged.
     */
    private val iConnectorListener = JavaPlugin.IConnectorListener { nStatus, nError ->
        LogUtils.d(TAG, "iConnectorListener nStatus:$nStatus, nError:$nError")
        for (listener in connectListeners) {
            listener.onStatusChanged(ThirdToRemote.getIntToRemoteConnect(nStatus), nError)
        }
    }

    private val iFileTransferListener = IFileTransferListener { fileId ->
        for (listener in receiveListeners) {
            listener.onNewFileArrived(fileId)
        }
    }

    override fun connectFileTransferPlugin(bundle: Bundle) {
        LogUtils.d(TAG, "connectFileTransferPlugin")
        val pluginParam = PluginParam()
        // getString returns null for a missing key, and the keys are case-sensitive, so "appID"
        // and "appkey" must be spelled exactly as written here.
        pluginParam.appId = bundle.getString("appID")
        pluginParam.appKey = bundle.getString("appkey")
        pluginParam.address = bundle.getString("address")
        pluginParam.session = bundle.getString("session")
        // Each connection gets a fresh plugin, with the listeners added to it.
        mFileTransferManager.resetFileTansIndex()
        // The listeners are attached before connectPlugin, so status changes reported during the
        // connect reach the callbacks.
        mFileTransferManager.addConnectorListener(iConnectorListener)
        mFileTransferManager.addPluginListener(iFileTransferListener)
        mFileTransferManager.connectPlugin(pluginParam)
    }

    override fun cancelFileTransferPlugin() {
        LogUtils.d(TAG, "cancelFileTransferPlugin")
        // Undoes the two adds made in connectFileTransferPlugin before the plugin is cancelled and
        // removed.
        mFileTransferManager.removeConnectorListener(iConnectorListener)
        mFileTransferManager.removePluginListener(iFileTransferListener)
        mFileTransferManager.cancelPlugin()
        mFileTransferManager.removeCurrentFileTansPlugin()
    }

    override fun sendFile(filePath: String, isFolder: Boolean): Int {
        // Returns the manager's value unchanged, negative results included.
        return mFileTransferManager.sendFile(filePath, 0, isFolder)
    }

    override fun cancelFile(fileId: Int): Boolean = mFileTransferManager.cancelFile(fileId)

    override fun setSavePath(path: String): Boolean = mFileTransferManager.setSavePath(path)

    /**
     * The elvis fallback is what keeps the return type non-null when the manager returns null.
     */
    override fun getFileAttribute(fileId: Int): FileTransferBean =
        mFileTransferManager.getFileAttribute(fileId) ?: FileTransferBean()

    override fun registerFileReceiveListener(listener: RemoteFileReceiveCallback) {
        receiveListeners.add(listener)
    }

    override fun unRegisterFileReceiveListener(listener: RemoteFileReceiveCallback) {
        receiveListeners.remove(listener)
    }

    override fun registerFileTransferConnectListener(listener: RemoteFileTransferConnectCallback) {
        connectListeners.add(listener)
    }

    override fun unRegisterFileTransferConnectListener(listener: RemoteFileTransferConnectCallback) {
        connectListeners.remove(listener)
    }

    companion object {
        private const val TAG = "RemoteFileTransferApiImpl"

        /**
         * The SYNCHRONIZED lazy creates the instance under a lock on first access, so two threads
         * asking at once get the same object wrapping FileTransferManager.getInstance().
         */
        val instance: RemoteFileTransferApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteFileTransferApiImpl(FileTransferManager.getInstance())
        }
    }
}
