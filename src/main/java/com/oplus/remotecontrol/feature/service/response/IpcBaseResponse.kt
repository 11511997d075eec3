package com.oplus.remotecontrol.feature.service.response

/**
 * The JSON body of every IPC answer, under the bundle key "ipcResponse"; code 0 is success.
 */
data class IpcBaseResponse<T>(val code: Int, val msg: String = "", val data: T? = null)
