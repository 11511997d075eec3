/*
 * Puts the sound plugin manager behind RemoteSoundApi. connectSound builds plugin parameters from
 * a Bundle, attaches one internal connector listener and asks the manager to connect. Status
 * callbacks from the manager are converted with ThirdToRemote and passed to every registered
 * RemoteSoundConnectCallback. The isConnect flag is set by those callbacks and cleared on
 * unregister. disconnectSound leaves the internal listener attached; only removeConnectorListener
 * detaches it.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.sound

import android.os.Bundle

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteSoundConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.helper.ThirdToRemote
import com.brivatia.sunlogin.bean.PluginParam
import com.brivatia.sunlogin.manager.SoundPluginManager
import com.brivatia.sunlogin.plugin.JavaPlugin

import java.util.concurrent.CopyOnWriteArraySet

class RemoteSoundApiImpl(private val mSoundManager: SoundPluginManager) : RemoteSoundApi {

    companion object {
        const val TAG = "RemoteSoundApiImpl"

        /**
         * One instance for the whole process, created on first access under a lock;
         * RemoteSoundApi.api returns it.
         */
        val instance: RemoteSoundApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            val soundApi = RemoteSoundApiImpl(SoundPluginManager.getInstance(true))
            soundApi
        }
    }

    /**
     * Copy-on-write set: status callbacks can iterate while callbacks are added or removed from
     * other threads, and duplicates are ignored.
     */
    private var connectListeners =
        CopyOnWriteArraySet<RemoteSoundConnectCallback>()

    /**
     * Set true on status 3 and false on status 4 or on any unregister; read only for logging in
     * stopCapture.
     */
    private var isConnect = false

    /**
     * A single listener object, so every connectSound call hands the same instance to the manager.
     */
    private val iConnectorListener: JavaPlugin.IConnectorListener =
        object : JavaPlugin.IConnectorListener {
            override fun onStatusChanged(nStatus: Int, nError: Int) {
                LogUtils.d(
                    TAG,
                    "iConnectorListener nStatus:$nStatus, nError:$nError, listenerSize:${connectListeners.size}"
                )
                for (listener in connectListeners) {
                    // For example, nStatus 3 reaches each callback as CONNECTED, with nError
                    // passed unchanged; unlisted codes arrive as UNKNOWN.
                    val connectStatus = ThirdToRemote.getIntToRemoteConnect(nStatus)
                    listener.onStatusChanged(connectStatus, nError)
                }
                // Raw codes 3 (CONNECTED) and 4 (DISCONNECTED); any other status leaves the flag
                // as it was.
                if (nStatus == 3) {
                    isConnect = true
                }

                if (nStatus == 4) {
                    isConnect = false
                }
            }
        }

    /**
     * area: Android秒连侧
     * describe： 连接声音
     */
    override fun connectSound(bundle: Bundle): Boolean {
        LogUtils.d(TAG, "connectSound")
        // Each missing string key leaves its field null; a missing KCP key gives false.
        val pluginParam = PluginParam().apply {
            appId = bundle.getString(ThirdToRemote.REMOTE_CONNECT_APP_ID)
            appKey = bundle.getString(ThirdToRemote.REMOTE_CONNECT_APP_KEY)
            address = bundle.getString(ThirdToRemote.REMOTE_CONNECT_ADDRESS)
            session = bundle.getString(ThirdToRemote.REMOTE_CONNECT_SESSION)
            isAllowKcp = bundle.getBoolean(ThirdToRemote.REMOTE_IS_ALLOWED_KCP)
        }
        // The index is reset and the listener attached before connectPlugin, so status changes
        // raised during the connect can reach the callbacks.
        mSoundManager.resetSoundIndex()
        LogUtils.d(TAG, "connectSound resetSoundIndex")
        mSoundManager.addConnectorListener(iConnectorListener)
        LogUtils.d(TAG, "connectSound iConnectorListener")
        // This local shadows the isConnect field; the method returns the manager's result, and the
        // field changes only through status callbacks.
        val isConnect = mSoundManager.connectPlugin(pluginParam)
        LogUtils.d(TAG, "connectSound bundle：$bundle, isConnect:$isConnect")
        return isConnect
    }

    /**
     * area: Android秒连侧
     * describe： 断开声音
     */
    override fun disconnectSound(): Boolean {
        // Cancels first, then removes the current plugin; only the cancel result is returned.
        val isDisconnect = mSoundManager.cancelPlugin()
        LogUtils.d(TAG, "disconnectSound isDisconnect:$isDisconnect")
        mSoundManager.removeCurrentSoundPlugin()
        return isDisconnect
    }


    /**
     * area: Android秒连侧
     * describe： 开启捕获
     */
    override fun startCapture(): Boolean {
        val isOpen = mSoundManager.startCapture()
        LogUtils.d(TAG, "startCapture isOpen:$isOpen")
        return isOpen
    }

    /**
     * area: Android秒连侧
     * describe： 停止捕获
     */
    override fun stopCapture(): Boolean {
        LogUtils.d(TAG, "stopCapture isConnect:$isConnect")
        val isClose = mSoundManager.stopCapture()
        LogUtils.d(TAG, "stopCapture isClose:$isClose")
        return isClose
    }

    /**
     * area: Android秒连侧
     * describe： 注册连接监听
     */
    override fun registerSoundConnectionListener(remoteConnectCallback: RemoteSoundConnectCallback) {
        LogUtils.d(TAG, "registerSoundConnectionListener remoteConnectCallback:$remoteConnectCallback")
        // A callback that is already present is not added a second time.
        if (!connectListeners.contains(remoteConnectCallback)) {
            connectListeners.add(remoteConnectCallback)
        }
    }

    /**
     * area: Android秒连侧
     * describe： 解注册监听
     */
    override fun unRegisterSoundConnectionListener(remoteConnectCallback: RemoteSoundConnectCallback) {
        LogUtils.d(TAG, "unRegisterSoundConnectionListener remoteConnectCallback:$remoteConnectCallback")
        // The connected flag is cleared on every unregister, even when the callback was never
        // registered.
        isConnect = false
        if (connectListeners.contains(remoteConnectCallback)) {
            connectListeners.remove(remoteConnectCallback)
        }
    }

    override fun removeConnectorListener() {
        LogUtils.d(TAG, "removeConnectorListener")
        // Detaches the listener that connectSound attached; no status reaches the callbacks again
        // until connectSound is called.
        mSoundManager.removeConnectorListener(iConnectorListener)
    }
}
