/*
 * Sends key input to a remote desktop through a DesktopPluginManager passed in on each call,
 * either as hotkey combinations with a meta state or as single key down and up events.
 */
package com.oplus.remotecontrol.feature.desktop.keyboard

import com.brivatia.sunlogin.manager.DesktopPluginManager

interface IRemoteKeyUpDownCase {
    fun onRemoteQuickCombinClick(key: String, mDesktopManager: DesktopPluginManager, metaState: String)
    fun onSendKeyUpDownClick(key: String, mDesktopManager: DesktopPluginManager, keyCode: Int, isDown: Boolean)
}
