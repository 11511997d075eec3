package com.oplus.remotecontrol.feature.service

import com.oplus.remotecontrol.feature.service.callBack.NotifyUserStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Lets a screen hear when the core service is bound before the user accepted the statement.
 */
object NotifyUserStateUtil {
    private val listeners = CopyOnWriteArrayList<NotifyUserStateListener>()

    @JvmStatic
    fun registerStatementListener(listener: NotifyUserStateListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun unregisterStatementListener(listener: NotifyUserStateListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifyUserStatement(service: RemoteControlCoreService) {
        listeners.forEach { it.onNotifyUserStatement(service) }
    }
}
