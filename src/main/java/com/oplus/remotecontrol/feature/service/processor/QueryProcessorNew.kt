/*
 * Answers IPC queries about remote devices by dispatching on a method or action string.
 * Synchronous calls return a result Bundle. Asynchronous calls take a client binder from the
 * extras under "callback_binder". Device listing, refresh and change listeners are handed to the
 * DeviceStateScene singleton, and same-account devices are fetched from BusinessServerManager.
 * onCreate and onDestroy forward to the scene, and onDestroy also cancels the coroutine scope. A
 * full-device query returns the current list at once and then starts a refresh job if none is
 * active.
 */
package com.oplus.remotecontrol.feature.service.processor

import android.os.Bundle
import android.os.DeadObjectException
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.core.model.data.isFailed
import com.oplus.remotecontrol.feature.server.BusinessServerManager
import com.oplus.remotecontrol.feature.service.db.toRemoteDeviceInfoInternal
import com.oplus.remotecontrol.feature.service.operatescene.DeviceStateScene
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import com.oplus.remotecontrol.remotecontrolsdk.callback.IDeviceListCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IDeviceListChangeListener
import com.oplus.remotecontrol.remotecontrolsdk.constants.ResultConstant
import dispatchers.AppDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

class QueryProcessorNew : IProcessor {

    /**
     * Combines the multiEndPoint dispatcher with IO; it is cancelled in onDestroy, so it cannot
     * run work after the processor is destroyed.
     */
    private val ioCoroutineScope = createScope(TAG, AppDispatchers.multiEndPoint + Dispatchers.IO)

    private val mContext = BaseApplication.getAppContext()

    /**
     * Taken once from the singleton; every device query, refresh and listener call in this
     * processor goes through it.
     */
    private val mDeviceStateScene: DeviceStateScene = DeviceStateScene.getInstance()

    override fun onCreate() {
        LogUtils.d(TAG, "onCreate")
        mDeviceStateScene.onCreate()
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        mDeviceStateScene.onDestroy()
        ioCoroutineScope.cancel()
    }

    override fun getProcessorTag(): String {
        return PROCESSOR_TAG
    }

    override fun cancelAllProcess(args: String, extra: Bundle?, requestCode: Int) {
        LogUtils.d(TAG, "cancelAllProcess")
        mDeviceStateScene.stopRefreshBusinessDevice(args, extra)
    }

    /**
     * Any method not matched below gets error value 5 and a null result.
     */
    override fun syncProcess(method: String, args: String, extra: Bundle?, code: Int): Bundle {
        LogUtils.i(TAG, "QueryProcessor.syncProcess: method: $method")
        return when (method) {
            "query_all_devices" -> {
                syncQueryAllDevices(args,extra)
            }

            "refresh_devices" -> {
                mDeviceStateScene.refreshBusinessDevice(args, extra)
            }

            "stop_refresh_devices" -> {
                mDeviceStateScene.stopRefreshBusinessDevice(args, extra)
            }

            "query_same_account_device_list" -> {
                // runBlocking holds the calling thread until the server request finishes, because
                // syncProcess must hand back a finished Bundle.
                runBlocking { getSameAccountDeviceList(args, extra) }
            }

            else -> {
                IpcBaseResponseHelper.buildIpcResBundle(5, rst = null)
            }
        }
    }

    /**
     * Unmatched actions are ignored; results reach the client only through the binder callbacks.
     */
    override suspend fun asyncProcess(action: String, params: String, args: Bundle?, code: Int) {
        when(action){
            "query_all_devices"->{
                asyncQueryAllDevices(params,args)
            }

            "register_remote_device_change_listener"->{
                registerDeviceChangeListener(params,args)
            }

            "unregister_remote_device_change_listener"->{
                unRegisterDeviceChangeListener(params,args)
            }
        }
    }

    private fun unRegisterDeviceChangeListener(
        params: String?,
        args: Bundle?
    ) {
        LogUtils.d(TAG,"unRegisterDeviceChangeListener")
        // If the extras or the binder are absent, nothing is unregistered and no error is
        // reported.
        args?.getBinder("callback_binder")?.let {
            mDeviceStateScene.unRegisterDeviceChangeListener(
                IDeviceListChangeListener.Stub.asInterface(it))
        }
    }

    private fun registerDeviceChangeListener(
        params: String?,
        args: Bundle?
    ) {
        LogUtils.d(TAG,"registerDeviceChangeListener")
        args?.getBinder("callback_binder")?.let {
            mDeviceStateScene.registerDeviceChangeListener(
                IDeviceListChangeListener.Stub.asInterface(it))
        }
    }

    /**
     * Converts the scene's device list once and uses that same snapshot for both the callback and
     * the returned Bundle, so sync and async callers see identical data.
     */
    private fun queryAllDevices(callback: IDeviceListCallback?): Bundle {
        LogUtils.d(TAG, "queryAllDevices")
        val deviceList = mDeviceStateScene.getDeviceList().toRemoteDeviceInfoInternal()
        try {
            callback?.onResult(ResultConstant.RESULT_CODE_SUCCESS,deviceList)
        } catch (e: DeadObjectException) {
            LogUtils.d(TAG, e.toString())
        }

        // The guard stops a second refresh job from starting while one is already running.
        if (!mDeviceStateScene.isRefreshJobStateActive()) {
            mDeviceStateScene.createQueryThenRefreshJob(1)
        }
        return IpcBaseResponseHelper.buildIpcResBundle(
            errVal = 0,
            rst = deviceList
        )
    }

    private fun syncQueryAllDevices(
        params: String?,
        args: Bundle?
    ): Bundle {
        LogUtils.d(TAG, "syncQueryAllDevices")
        // With a null callback, the result travels only in the returned Bundle.
        return queryAllDevices(null)
    }

    private fun asyncQueryAllDevices(
        params: String?,
        args: Bundle?
    ) {
        LogUtils.d(TAG, "asyncQueryAllDevices")
        val binder = args?.getBinder("callback_binder")
        // AIDL asInterface returns null for a null binder, in which case queryAllDevices skips the
        // callback.
        val callback = IDeviceListCallback.Stub.asInterface(binder)
        // The returned Bundle is dropped here; the async caller gets the list only through the
        // callback.
        queryAllDevices(callback)
    }

    /**
     * 获取当前登录账号下的设备信息
     */
    private suspend fun getSameAccountDeviceList(params: String?, args: Bundle?): Bundle {
        LogUtils.d(TAG, "getSameAccountDeviceList: args: $params, $args")
        val result = BusinessServerManager.getInstance().getSameAccountDeviceList()
        // A failed server result maps to error value 1 and carries the server's code; success maps
        // to 0 with the data.
        return if (result.isFailed) {
            IpcBaseResponseHelper.buildIpcResBundle(1, result.code, null)
        } else {
            IpcBaseResponseHelper.buildIpcResBundle(0, rst = result.data)
        }
    }


    companion object {
        const val PROCESSOR_TAG = "PROCESSOR_TAG_QUERY_NEW"
        private const val TAG = "QueryProcessorNew"
    }
}
