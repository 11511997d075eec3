/*
 * Callbacks for the top hide-menu click and for the remote and fast menu actions.
 */
package com.oplus.remotecontrol.feature.desktop.inter

interface RemoteMenuListener {
    fun onTopHideMenuClick()
    fun onMenuRemoteListener()
    fun onMenuFastListener()
}
