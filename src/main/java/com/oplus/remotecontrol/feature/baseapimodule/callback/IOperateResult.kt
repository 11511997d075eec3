/*
 * Callback that reports an integer operation status with an optional device id and tag.
 */
package com.oplus.remotecontrol.feature.baseapimodule.callback

interface IOperateResult {

    fun onResult(status: Int, deviceId: String?, tag: Any?)
}
