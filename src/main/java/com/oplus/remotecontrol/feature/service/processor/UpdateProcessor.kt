/*
 * Handles one synchronous method, "update_psw", which stores an anonymous device's password as a
 * device property; other methods get error value 5. Parsing and the database write run in a
 * background coroutine. The reply with error value 0 is therefore sent before the write happens
 * and does not reflect its outcome. The lifecycle, cancel and async hooks only log.
 */
package com.oplus.remotecontrol.feature.service.processor

import android.os.Bundle
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.toObject
import com.oplus.remotecontrol.core.model.data.AnonymousVerifyInfo
import com.oplus.remotecontrol.devicemanager.database.DeviceProperty
import com.oplus.remotecontrol.feature.baseapimodule.db.LocalDataSource
import com.oplus.remotecontrol.feature.service.response.IpcBaseResponseHelper
import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UpdateProcessor : IProcessor {

    /**
     * Scope on the IO dispatcher that runs updatePsw's parse-and-store work off the caller's
     * thread.
     */
    private var ioCoroutineScope = CoroutineScope(AppDispatchers.multiEndPoint + Dispatchers.IO)

    override fun onCreate() {
        LogUtils.d(TAG, "onCreate")
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
    }

    override fun getProcessorTag(): String {
        return PROCESSOR_TAG
    }

    override fun cancelAllProcess(args: String, extra: Bundle?, requestCode: Int) {
        LogUtils.d(TAG, "cancelAllProcess")
    }

    override fun syncProcess(method: String, args: String, extra: Bundle?, code: Int): Bundle? {
        return when (method) {
            "update_psw" -> {
                updatePsw(args, extra)
            }
            else -> {
                IpcBaseResponseHelper.buildIpcResBundle(errVal = 5, rst = null)
            }
        }
    }

    /**
     * 在后台解析匿名设备信息，并将其写入数据库
     */
    private fun updatePsw(params: String?, args: Bundle?): Bundle? {
        LogUtils.d(TAG, "updatePsw: args: $params")
        ioCoroutineScope.launch {
            // A missing "anonymous_device" string, JSON that does not parse, or a disallowed
            // device code each end the coroutine without writing and without telling the caller.
            args?.getString("anonymous_device")?.let { json ->
                val anonymousVerifyInfo = json.toObject<AnonymousVerifyInfo>()
                anonymousVerifyInfo?.let { info ->
                    if (DeviceUtil.isAllowedDeviceId(info.deviceCode)) {
                        // Built from the fixed name "user_name", the parsed password and the
                        // device code, in that argument order.
                        val deviceProperty = DeviceProperty(
                            "user_name",
                            info.devicePwd,
                            info.deviceCode
                        )
                        LocalDataSource.getInstance().insertDeviceProperties(
                            listOf(deviceProperty)
                        )
                    }
                }
            }
        }
        // Success is returned immediately, whatever the background coroutine later does.
        return IpcBaseResponseHelper.buildIpcResBundle(errVal = 0, rst = null)
    }

    override suspend fun asyncProcess(
        action: String,
        params: String,
        args: Bundle?,
        requestCode: Int
    ) {
        // Asynchronous actions are only logged; no action is handled.
        LogUtils.d(TAG, "AsyncProcess")
    }

    companion object {
        const val PROCESSOR_TAG = "PROCESSOR_TAG_UPDATE"
        private const val TAG = "UpdateProcessor"
    }
}
