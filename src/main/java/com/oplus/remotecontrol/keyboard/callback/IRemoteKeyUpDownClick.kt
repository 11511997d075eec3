/*
 * Callback through which a quick-combination key code, possibly null, is delivered.
 */
package com.oplus.remotecontrol.keyboard.callback

interface IRemoteKeyUpDownClick {
    fun onRemoteQuickCombinClick(keyCode: String?)
}
