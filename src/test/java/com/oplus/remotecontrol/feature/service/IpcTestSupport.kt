package com.oplus.remotecontrol.feature.service

import android.os.Bundle
import com.brivatia.sunlogin.engine.RemotePc
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.feature.server.BusinessServerManager
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponse
import com.oplus.remotecontrol.server.DeviceServer
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The device-server stand-in set in the app's setting, and IPC requests as the app sends them. */
object IpcTestSupport {
    private val worker = Executors.newCachedThreadPool()

    fun startServer(): DeviceServer {
        val app = TestSupport.app()
        RemotePc.reset()
        return DeviceServer.start(DeviceServer.DATA).also {
            app.getSharedPreferences(SharePreference.SP_FILE_NAME, 0).edit()
                .putString(BusinessServerManager.KEY_SERVER_URL, it.url()).commit()
        }
    }

    /** Runs [block] off the main thread while the main looper turns, as a binder thread would. */
    fun <T> onWorker(block: () -> T): T {
        val future = worker.submit(Callable(block))
        RemotePc.runUntil { future.isDone }
        return future.get()
    }

    fun request(tag: String, method: String, args: String = "", bundle: Bundle? = null): IpcBaseResponse<Any>? =
        answer(send(tag, method, args, bundle))

    /** Sends a request off the main thread and returns at once; [answer] waits for its answer. */
    fun send(tag: String, method: String, args: String = "", bundle: Bundle? = null): Future<Bundle> =
        worker.submit(Callable { IpcManager.getInstance().remoteRequest(tag, method, args, bundle) })

    fun answer(sent: Future<Bundle>): IpcBaseResponse<Any>? {
        RemotePc.runUntil { sent.isDone }
        return sent.get().getString("ipcResponse").toObject<IpcBaseResponse<Any>>()
    }

    fun anonymous(code: String, password: String) = Bundle().apply {
        putString("anonymous_device", mapOf("deviceCode" to code, "devicePwd" to DeviceServer.sha256(password)).toJson())
    }
}
