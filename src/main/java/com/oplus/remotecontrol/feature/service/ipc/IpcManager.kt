/*
 * Sends tagged requests to a remote IServiceInterface obtained from CoreServiceConnManager, either
 * waiting for a reply Bundle or one-way. One lazily built instance over the application context is
 * shared by all callers. With no interface, the synchronous call returns a shared default Bundle
 * and the one-way call does nothing.
 */
package com.oplus.remotecontrol.feature.service.ipc

import android.content.Context
import android.os.Bundle
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.service.CoreServiceConnManager
import com.oplus.remotecontrol.remotecontrolsdk.IServiceInterface

class IpcManager(context: Context) {
    companion object {
        private const val TAG = "IpcManager"
        /**
         * Java callers reach the same object through the static instance() getter or through
         * getInstance().
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IpcManager(BaseApplication.appContext)
        }

        @JvmStatic
        fun getInstance(): IpcManager = instance
    }

    private val serviceConnManager = CoreServiceConnManager(context)
    /**
     * A single mutable Bundle is handed back for every failed synchronous request, so a caller
     * that writes into it changes what later failures return.
     */
    private val mDefaultBundle = Bundle()

    fun remoteRequest(
        processorTag: String,
        method: String,
        args: String,
        bundle: Bundle?
    ): Bundle {
        val startTime = System.currentTimeMillis()
        LogUtils.i(TAG, "remoteRequest start $startTime: $processorTag, $method")

        val iServiceInterface: IServiceInterface = serviceConnManager.getInterfaceLock()
            ?: return mDefaultBundle

        val result = try {
            iServiceInterface.request(processorTag, method, args, bundle)
        } catch (e: Throwable) {
            LogUtils.e(TAG, "remote request error! ${e.message}")
            mDefaultBundle
        }
        LogUtils.d(TAG, "remoteRequest result $ $startTime: $result")
        // A null reply from request is not replaced by the default, so the assertion throws to the
        // caller; only a missing interface or a thrown error falls back to mDefaultBundle.
        return result!!
    }

    fun remoteRequestAsync(
        processorTag: String,
        method: String,
        args: String,
        bundle: Bundle?
    ) {
        LogUtils.i(TAG, "remoteRequestAsync start ${System.currentTimeMillis()}: $processorTag, $method")
        val iServiceInterface: IServiceInterface = serviceConnManager.getInterfaceLock()
            ?: return

        // Any exception, remote failures included, is logged and the request is dropped.
        try {
            // Only Exception is caught here, so an Error escapes, whereas remoteRequest catches
            // Throwable.
            iServiceInterface.requestAsync(processorTag, method, args, bundle)
        } catch (e: Exception) {
            LogUtils.e(TAG, "remote request error! ${e.message}")
        }
        LogUtils.d(TAG, "remoteRequestAsync")
    }
}
