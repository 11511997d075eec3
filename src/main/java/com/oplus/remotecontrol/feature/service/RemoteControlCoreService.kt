package com.oplus.remotecontrol.feature.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.feature.service.processor.ConnectProcessorNew
import com.oplus.remotecontrol.feature.service.processor.FileDownloadProcessor
import com.oplus.remotecontrol.feature.service.processor.FileSendProcessor
import com.oplus.remotecontrol.feature.service.processor.FileTransProcessor
import com.oplus.remotecontrol.feature.service.processor.IProcessor
import com.oplus.remotecontrol.feature.service.processor.QueryProcessorNew
import com.oplus.remotecontrol.feature.service.processor.UpdateProcessor
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import com.oplus.remotecontrol.remotecontrolsdk.IServiceInterface
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The app's IPC server (action com.oplus.remotecontrol.feature.service.RemoteControlCoreService):
 * the app itself (IpcManager) and other apps (RemoteControlServiceManager) send it a processor tag,
 * a method, args and a bundle; the processor of that tag answers.
 */
class RemoteControlCoreService : Service() {

    private val scope = createScope(TAG, SupervisorJob() + Dispatchers.IO)

    /** The processors by tag; a processor is added by one line here. */
    private val processors: Map<String, IProcessor> = listOf(
        ConnectProcessorNew(),
        QueryProcessorNew(),
        UpdateProcessor(),
        FileSendProcessor(),
        FileTransProcessor(),
        FileDownloadProcessor(),
    ).associateBy { it.getProcessorTag() }

    /** The clients (pid and processor tag) whose death already cancels that processor's work. */
    private val linkedClients = ConcurrentHashMap.newKeySet<Pair<Int, String>>()

    private val binder = object : IServiceInterface.Stub() {
        override fun request(tag: String?, method: String?, args: String?, bundle: Bundle?): Bundle {
            val processor = processors[tag]
                ?: return IpcBaseResponseHelper.buildIpcResBundle(UNKNOWN_PROCESSOR, "no processor $tag")
            return processor.syncProcess(method ?: "", args ?: "", bundle, Binder.getCallingPid())
                ?: IpcBaseResponseHelper.buildIpcResBundle(0)
        }

        override fun requestAsync(tag: String?, method: String?, args: String?, bundle: Bundle?): Boolean {
            val processor = processors[tag] ?: return false
            val pid = Binder.getCallingPid()
            // A client that dies while its request is open has its processes cancelled, once per
            // client and processor.
            val client = pid to processor.getProcessorTag()
            val callback = bundle?.getBinder(KEY_CALLBACK)
            if (callback != null && linkedClients.add(client)) {
                callback.linkToDeath({
                    linkedClients.remove(client)
                    processor.cancelAllProcess(args ?: "", bundle, pid)
                }, 0)
            }
            scope.launch { processor.asyncProcess(method ?: "", args ?: "", bundle, pid) }
            return true
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.d(TAG, "onCreate")
        processors.values.forEach { it.onCreate() }
    }

    override fun onBind(intent: Intent?): IBinder {
        LogUtils.d(TAG, "onBind ${intent?.`package`}")
        // Until the user has accepted the statement, the settings screen is asked to show it.
        if (!SharedPreferencesUtil.getIsUserNotifyDialog(this)) {
            NotifyUserStateUtil.notifyUserStatement(this)
        }
        return binder
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        processors.values.forEach { it.onDestroy() }
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "RemoteControlCoreService"
        const val ACTION = "com.oplus.remotecontrol.feature.service.RemoteControlCoreService"
        private const val KEY_CALLBACK = "callback_binder"
        private const val UNKNOWN_PROCESSOR = 5
    }
}
