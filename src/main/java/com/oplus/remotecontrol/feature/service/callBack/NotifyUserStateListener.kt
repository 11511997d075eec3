/*
 * Callback that receives the RemoteControlCoreService instance through onNotifyUserStatement.
 */
package com.oplus.remotecontrol.feature.service.callBack

import com.oplus.remotecontrol.feature.service.RemoteControlCoreService

interface NotifyUserStateListener {
    fun onNotifyUserStatement(service: RemoteControlCoreService)
}
