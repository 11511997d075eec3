/*
 * Passes notification events from DesktopPluginManager to at most one RemoteClipBoardCallback,
 * held in a mutable slot. The lazy singleton is built on first access, and its init installs the
 * local INotificationListener adapter on the manager, which forwards each call to whichever
 * callback is current.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.clipboard

import android.app.Service
import android.content.Context
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteClipBoardCallback
import com.brivatia.sunlogin.manager.DesktopPluginManager
import com.brivatia.sunlogin.manager.interfaces.INotificationListener

class RemoteClipBoardApiImpl(private val mDesktopManager: DesktopPluginManager) :
    RemoteClipBoardApi {
    private val iNotificationListener = object : INotificationListener {
        override fun bindNotification(service: Service, notificationId: Int) {
            callback?.bindNotification(service, notificationId)
        }

        override fun changeUse(context: Context): Boolean {
            // When no callback is registered, this answers false.
            return callback?.changeUse(context) ?:false
        }
    }
    private var callback : RemoteClipBoardCallback? = null


    init {
        mDesktopManager.setNotificationListener(iNotificationListener)
    }

    override fun getNotificationListener() : INotificationListener{
        return mDesktopManager.notificationImpl
    }

    override fun registerClipBoardListener(remoteClipBoardCallback: RemoteClipBoardCallback) {
        // Replaces any earlier callback, so only the latest one receives events.
        callback = remoteClipBoardCallback
    }

    override fun unRegisterClipBoardListener(remoteClipBoardCallback: RemoteClipBoardCallback) {
        // Clears the slot whenever a callback is set, without comparing it to the argument.
        callback?.let{
            callback = null
        }
    }

    companion object {
        const val TAG = "RemoteClipBoardApiImpl"
        /**
         * SYNCHRONIZED builds only one instance even if the first calls arrive together, so the
         * manager is given the listener once.
         */
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteClipBoardApiImpl(
                DesktopPluginManager.getInstance()
            )
        }

        fun getInstance(): RemoteClipBoardApi {
            return instance
        }
    }
}
