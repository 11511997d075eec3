/*
 * Wraps an error code, message and result as a JSON response inside a Bundle, and tests a decoded
 * response for success (code 0).
 */
package com.oplus.remotecontrol.feature.service.response

import android.os.Bundle
import com.oplus.remotecontrol.core.common.utils.toJson

object IpcBaseResponseHelper {
    const val KEY_IPC_RESPONSE = "ipcResponse"

    @JvmStatic
    fun buildIpcResBundle(errVal: Int, msg: String? = null, rst: Any? = null): Bundle = Bundle().apply {
        putString(KEY_IPC_RESPONSE, IpcBaseResponse(errVal, msg ?: "", rst).toJson())
    }

    @JvmStatic
    fun isSuccess(response: IpcBaseResponse<*>): Boolean = response.code == 0
}
