/*
 * Callback through which a data-transfer disconnect is reported, passing an integer code.
 */
package com.oplus.remotecontrol.feature.datatrans.callback

interface IDataTransDisconnectListener {
    fun onDisconnect(code: Int)
}
