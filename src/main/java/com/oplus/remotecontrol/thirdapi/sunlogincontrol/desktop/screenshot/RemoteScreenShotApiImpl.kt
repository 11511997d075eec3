/*
 * Passes each screenshot that DesktopPluginManager delivers to every registered
 * RemoteScreenShotCallback. The init block installs the lambda listener on the manager when the
 * lazy singleton is first built. The lambda reads the listeners set only when it is invoked, so
 * declaring the set after it causes no access before initialization.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.screenshot

import android.content.Context
import android.graphics.Bitmap
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteScreenShotCallback
import com.brivatia.sunlogin.manager.DesktopPluginManager
import com.brivatia.sunlogin.manager.interfaces.IScreenShotListener
import java.util.concurrent.CopyOnWriteArraySet

class RemoteScreenShotApiImpl(private val mDesktopManager: DesktopPluginManager) :
    RemoteScreenShotApi {
    private val iScreenShotListener = IScreenShotListener { context: Context, bitmap: Bitmap ->
        for (listener in listeners) {
            listener.screenShot(context, bitmap)
        }
    }

    /**
     * Copy-on-write iteration walks a snapshot, so callbacks may register or unregister during
     * dispatch without a ConcurrentModificationException.
     */
    private var listeners : CopyOnWriteArraySet<RemoteScreenShotCallback> = CopyOnWriteArraySet()

    init {
        mDesktopManager.setScreenShotListener(iScreenShotListener)
    }

    override fun registerScreenShotListener(remoteScreenShotCallback: RemoteScreenShotCallback) {
        // The set already ignores duplicates, so each callback is notified once per screenshot.
        if (!listeners.contains(remoteScreenShotCallback)) {
            listeners.add(remoteScreenShotCallback)
        }
    }

    override fun unRegisterScreenShotListener(remoteScreenShotCallback: RemoteScreenShotCallback) {
        if (listeners.contains(remoteScreenShotCallback)) {
            listeners.remove(remoteScreenShotCallback)
        }
    }

    companion object {
        const val TAG = "RemoteScreenShotApiImpl"
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteScreenShotApiImpl(
                DesktopPluginManager.getInstance()
            )
        }

        fun getInstance(): RemoteScreenShotApi {
            return instance
        }
    }
}
