/*
 * Callback that receives the keyboard light status as a string.
 */
package com.oplus.remotecontrol.feature.desktop.inter

interface KeyBoardLightStatusListener {
    fun onKeyBoardLightStatus(status: String)
}
