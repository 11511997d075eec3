/*
 * Lets callers add and remove screenshot callbacks; getApi returns the lazily created
 * RemoteScreenShotApiImpl singleton, so every caller shares one listener set.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.screenshot

import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteScreenShotCallback

interface RemoteScreenShotApi {
    fun registerScreenShotListener(remoteCallback: RemoteScreenShotCallback)
    fun unRegisterScreenShotListener(remoteCallback: RemoteScreenShotCallback)

    companion object {
        @JvmStatic
        fun getApi(): RemoteScreenShotApi {
            return RemoteScreenShotApiImpl.getInstance()
        }
    }
}
