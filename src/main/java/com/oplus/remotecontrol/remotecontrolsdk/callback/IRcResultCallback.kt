/*
 * General callback that receives a numeric result code and a text message.
 */
package com.oplus.remotecontrol.remotecontrolsdk.callback

interface IRcResultCallback {
    fun onResult(code: Int, message: String)
}
