package com.oplus.remotecontrol.feature.service

import com.oplus.remotecontrol.feature.service.callBack.NotifyUserStateListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Screens that wait for the core service to ask for the user statement register here; the
 * service hands itself to each of them through notifyUserStatement.
 */
object NotifyUserStateUtil {
    private val listeners = CopyOnWriteArraySet<NotifyUserStateListener>()

    @JvmStatic
    fun registerStatementListener(listener: NotifyUserStateListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun notifyUserStatement(service: RemoteControlCoreService) {
        listeners.forEach { it.onNotifyUserStatement(service) }
    }
}
