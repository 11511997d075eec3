/*
 * Bridges the data-transfer API onto a DataTransferManager and fans the manager's callbacks out to
 * app listeners. connectDataTransferPlugin builds a PluginParam from a Bundle, attaches
 * iConnectorListener and iDataTransferListener, and then connects. Status events flow through
 * onConnectorStatusCallback to connectListeners, and received strings flow through
 * iDataTransferListener to receiveListeners. cancelDataTransferPlugin and
 * clearDataTransferListener detach the manager listeners, and each ignores repeat calls within
 * 2000 ms of its last accepted run. Neither method empties the app listener sets.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.datatransfer

import android.os.Bundle
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataReceiveCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDataTransferConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.helper.ThirdToRemote
import com.brivatia.sunlogin.bean.PluginParam
import com.brivatia.sunlogin.manager.DataTransferManager
import com.brivatia.sunlogin.plugin.JavaPlugin
import com.brivatia.sunlogin.plugin.datatransfer.IDataTransferListener
import java.util.concurrent.CopyOnWriteArraySet

class RemoteDataTransferApiImpl(private val mDataTransferManager: DataTransferManager) :
    RemoteDataTransferApi {
    /**
     * Set once iDataTransferListener is added to the manager, so repeat connects don't add it
     * twice; removeDataTransferListener clears it.
     */
    private var hasRegisteredDataTransferListener: Boolean = false
    /**
     * Wall-clock milliseconds of the last cancel that passed the debounce; the starting value of 0
     * lets the first call through.
     */
    private var lastCancelDataTransferPlugin: Long = 0
    private var lastClearDataTransferListener: Long = 0
    /**
     * Set by status 3 and cleared by status 4 or by clearDataTransferListener; it is only read for
     * logging.
     */
    private var isConnect: Boolean = false

    /**
     * Copy-on-write sets: each dispatch loop iterates a snapshot, so a listener can unregister
     * itself during a callback without breaking the loop, and duplicate adds are ignored.
     */
    private var connectListeners: CopyOnWriteArraySet<RemoteDataTransferConnectCallback> =
        CopyOnWriteArraySet<RemoteDataTransferConnectCallback>()
    private var receiveListeners: CopyOnWriteArraySet<RemoteDataReceiveCallback> =
        CopyOnWriteArraySet<RemoteDataReceiveCallback>()


    override fun sendData(data: String) {
        LogUtils.d(TAG, "sendData mDataTransferManager $isConnect")
        mDataTransferManager.sendData(data)
    }

    private val iConnectorListener: JavaPlugin.IConnectorListener =
        JavaPlugin.IConnectorListener { nStatus, nError ->
            onConnectorStatusCallback(nStatus, nError)
        }

    private fun onConnectorStatusCallback(nStatus: Int, nError: Int) {
        LogUtils.d(
            TAG,
            "iConnectorListener nStatus:" + nStatus + ", nError:" + nError + ", listenerSize:" + connectListeners.size
        )
        // Every connect listener gets the status mapped through ThirdToRemote plus the raw error
        // code, and all of them are told before isConnect is updated.
        for (connectListener in connectListeners) {
            connectListener.onStatusChanged(ThirdToRemote.getIntToRemoteConnect(nStatus), nError)
        }
        // 3: connected
        if (nStatus == 3) {
            isConnect = true
        }
        // 4: disconnected
        if (nStatus == 4) {
            isConnect = false
        }
    }

    private val iDataTransferListener: IDataTransferListener =
        IDataTransferListener { s ->
            for (listenerCallback in receiveListeners) {
                listenerCallback.onReceivedData(s)
            }
        }

    @Synchronized
    override fun clearDataTransferListener() {
        val currentTime = System.currentTimeMillis()
        LogUtils.i(TAG, "currentTime: $currentTime  lastClearDataTransferListener $lastClearDataTransferListener")
        // Debounce: the call is skipped if less than 2000 ms have passed since the last accepted
        // one. For example, with last 10000 and now 11500 the difference is 1500 and the method
        // returns; with now 12000 the difference is 2000 and it proceeds. A negative difference,
        // from a clock set back, falls outside the range and also proceeds.
        if (currentTime - lastClearDataTransferListener in 0..<TIME_2000) {
            LogUtils.d(TAG, "return within 2s")
            return
        }
        lastClearDataTransferListener = currentTime
        LogUtils.d(TAG, "clearDataTransferListener()")
        isConnect = false
        // Detaches the status listener and then the data listener; the second step resets
        // hasRegisteredDataTransferListener so the next connect adds it again.
        mDataTransferManager.removeConnectorListener(iConnectorListener)
        removeDataTransferListener()
    }

    override fun connectDataTransferPlugin(bundle: Bundle) {
        LogUtils.d(TAG, "connectDataTransferPlugin $hasRegisteredDataTransferListener")
        val pluginParam = PluginParam()
        // The Bundle keys are case-sensitive as written, and a missing key leaves its field null.
        pluginParam.appId = bundle.getString("appID")
        pluginParam.appKey = bundle.getString("appkey")
        pluginParam.address = bundle.getString("address")
        pluginParam.session = bundle.getString("session")
        mDataTransferManager.resetDataTransIndex()
        // Unlike the data listener, the connector listener is added on every call, and this
        // happens before connectPlugin so that early status events are seen.
        mDataTransferManager.addConnectorListener(iConnectorListener)
        if (!hasRegisteredDataTransferListener) {
            hasRegisteredDataTransferListener = true
            mDataTransferManager.addPluginListener(iDataTransferListener)
            LogUtils.d(TAG, "addPluginListener")
        }
        mDataTransferManager.connectPlugin(pluginParam)
    }

    override fun registerDataReceiveListener(listener: RemoteDataReceiveCallback) {
        LogUtils.d(TAG, "registerDataReceiveListener")
        if (!receiveListeners.contains(listener)) {
            receiveListeners.add(listener)
        }
    }

    override fun registerDataTransferConnectListener(listener: RemoteDataTransferConnectCallback) {
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener)
        }
    }

    override fun unRegisterDataReceiveListener(listener: RemoteDataReceiveCallback) {
        LogUtils.d(TAG, "unRegisterDataReceiveListener")
        if (receiveListeners.contains(listener)) {
            receiveListeners.remove(listener)
        }
    }

    override fun unRegisterDataTransferConnectListener(listener: RemoteDataTransferConnectCallback) {
        LogUtils.d(TAG, "unRegisterDataTransferConnectListener remoteConnectCallback:$listener ")
        if (connectListeners.contains(listener)) {
            connectListeners.remove(listener)
        }
    }

    private fun removeDataTransferListener() {
        LogUtils.d(TAG, "removePluginListener()")
        mDataTransferManager.removePluginListener(iDataTransferListener)
        hasRegisteredDataTransferListener = false
    }

    override fun cancelDataTransferPlugin() {
        val currentTime = System.currentTimeMillis()
        LogUtils.i(
            TAG,
            "currentTime: $currentTime  lastCancelDataTransferPlugin $lastCancelDataTransferPlugin"
        )
        // Uses the same 2000 ms debounce as clearDataTransferListener, but with its own timestamp
        // and without @Synchronized.
        if (currentTime - lastCancelDataTransferPlugin in 0..<TIME_2000) {
            LogUtils.d(TAG, "return within 2s")
            return
        }
        lastCancelDataTransferPlugin = currentTime
        LogUtils.d(TAG, "cancelDataTransferPlugin")
        // If a clear was accepted less than 2 s earlier, this clear step does nothing while the
        // cancel and the plugin removal below still run.
        clearDataTransferListener()
        mDataTransferManager.cancelPlugin()
        mDataTransferManager.removeCurrentDataTransPlugin()
        LogUtils.d(TAG, "removeCurrentDataTransPlugin()")
    }

    companion object {
        const val TAG = "RemoteDataTransferApiImpl"
        const val TIME_2000 = 2000
        const val TIME_0 = 0

        /**
         * Built on the first getInstance call under a lock, so concurrent callers share one
         * instance.
         */
        private val lazyInstance: RemoteDataTransferApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteDataTransferApiImpl(DataTransferManager.getInstance())
        }

        fun getInstance(): RemoteDataTransferApi {
            return lazyInstance
        }
    }
}
