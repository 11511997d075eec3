/*
 * Lets callers attach a clipboard callback and reach the manager's notification listener; the
 * companion getApi returns the lazily created RemoteClipBoardApiImpl instance.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.clipboard

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteClipBoardCallback
import com.brivatia.sunlogin.manager.interfaces.INotificationListener

interface RemoteClipBoardApi {
    fun registerClipBoardListener(remoteClipBoardCallback: RemoteClipBoardCallback)
    fun unRegisterClipBoardListener(remoteClipBoardCallback: RemoteClipBoardCallback)
    fun getNotificationListener(): INotificationListener

    companion object {
        /**
         * 获得远程粘贴板API
         * @return RemoteClipBoardApi
         */
        @JvmStatic
        fun getApi(): RemoteClipBoardApi {
            // Delegates to getInstance, which builds the implementation on first use.
            return RemoteClipBoardApiImpl.getInstance()
        }
    }
}
