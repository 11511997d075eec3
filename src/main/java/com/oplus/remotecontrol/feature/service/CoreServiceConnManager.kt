package com.oplus.remotecontrol.feature.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.remotecontrolsdk.IServiceInterface
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * IpcManager's binding to the app's own core service. The first request binds; a request from a
 * worker thread waits up to [BIND_TIMEOUT_MS] for the connection, one from the main thread (where
 * the connection is delivered) does not wait.
 */
class CoreServiceConnManager(context: Context) {
    private val appContext = context.applicationContext ?: context

    @Volatile
    private var serviceInterface: IServiceInterface? = null

    @Volatile
    private var connected = CountDownLatch(1)
    private var binding = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.d(TAG, "onServiceConnected $name")
            serviceInterface = IServiceInterface.Stub.asInterface(service)
            connected.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.d(TAG, "onServiceDisconnected $name")
            serviceInterface = null
            synchronized(this@CoreServiceConnManager) {
                binding = false
                connected = CountDownLatch(1)
            }
        }
    }

    fun getInterfaceLock(): IServiceInterface? {
        serviceInterface?.let { return it }
        val latch = synchronized(this) {
            if (!binding) {
                val intent = Intent(RemoteControlCoreService.ACTION).setPackage(appContext.packageName)
                binding = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                LogUtils.d(TAG, "bindService $binding")
            }
            connected
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            latch.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        }
        return serviceInterface
    }

    companion object {
        private const val TAG = "CoreServiceConnManager"
        private const val BIND_TIMEOUT_MS = 3000L
    }
}
