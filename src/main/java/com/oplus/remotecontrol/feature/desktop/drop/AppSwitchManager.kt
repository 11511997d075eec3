/*
 * Tracks system app switches for the registered activity's package and for com.oplus.pscanvas, and
 * reacts when the remote-control activity comes to the front. registerAppSwitchObserver stores the
 * activity and listener, then registers one shared observer with a config that lists both
 * packages. On each app enter, the observer checks whether the entering component's class name
 * starts with the stored activity's class name. On a match it clears remoteIsBackground, asks the
 * listener to show its dialog and hides the connect capsule. Every app exit restores the capsule.
 */
package com.oplus.remotecontrol.feature.desktop.drop

import android.app.Activity
import com.oplus.app.OplusAppEnterInfo
import com.oplus.app.OplusAppExitInfo
import com.oplus.app.OplusAppSwitchConfig
import com.oplus.app.OplusAppSwitchManager
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.feature.desktop.inter.ShowFileDialogListener
import com.oplus.remotecontrol.fluidcloud.connect.ConnectFluidCloudManager
import com.oplus.splitscreen.OplusSplitScreenManager

class AppSwitchManager {
    companion object {
        /**
         * Single lazily built instance, so register and unregister act on the same stored
         * activity, listener and observer.
         */
        val instance: AppSwitchManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {AppSwitchManager()}
        private const val REMOTE_CONTROL_BACKGROUND = "remote_control_background"
        private const val TAG = "RemoteControlAppSwitchManager"
    }
    private var mShowListener: ShowFileDialogListener? = null
    /**
     * Backed by the SharePreference delegate under REMOTE_CONTROL_BACKGROUND and defaults to false
     * when nothing is stored.
     */
    var remoteIsBackground: Boolean by SharePreference(BaseApplication.getAppContext(),REMOTE_CONTROL_BACKGROUND, false)
    private var mActivity: Activity? = null

    private val mTopApplicationObserver: OplusAppSwitchManager.OnAppSwitchObserver = object :
        OplusAppSwitchManager.OnAppSwitchObserver {
        override fun onAppEnter(oplusAppEnterInfo: OplusAppEnterInfo) {
            LogUtils.d(TAG, "onAppEnter：info$oplusAppEnterInfo")
            // Split-screen mode adds a second case in which an enter of com.oplus.pscanvas also
            // shows the dialog.
            if (OplusSplitScreenManager.getInstance().isInSplitScreenMode) {
                val className = oplusAppEnterInfo.intent.component?.className
                LogUtils.d(TAG, "onAppEnter：className$className")
                val components =
                    mActivity?.let { className?.startsWith(it.javaClass.name) } == true
                if (components == true) {
                    LogUtils.d(TAG, "enter remote control")
                    remoteIsBackground = false
                    mShowListener?.onShowDialog()
                    ConnectFluidCloudManager.getInstance().hideConnectCapsule()
                } else if (oplusAppEnterInfo.targetName == "com.oplus.pscanvas") {
                    // For com.oplus.pscanvas the dialog is shown only while remoteIsBackground is
                    // already false.
                    if (!remoteIsBackground) {
                        LogUtils.d(TAG, "pscanvas in enter")
                        remoteIsBackground = false
                        mShowListener?.onShowDialog()
                        ConnectFluidCloudManager.getInstance().hideConnectCapsule()
                    }
                }
            } else {
                val className = oplusAppEnterInfo.intent.component?.className
                LogUtils.d(TAG, "onAppEnter：className$className")
                val components =
                    mActivity?.let { className?.startsWith(it.javaClass.name) } == true
                if (components) {
                    remoteIsBackground = false
                    mShowListener?.onShowDialog()
                    ConnectFluidCloudManager.getInstance().hideConnectCapsule()
                }
            }
        }

        override fun onAppExit(oplusAppExitInfo: OplusAppExitInfo) {
            LogUtils.d(TAG, "onAppExit：info$oplusAppExitInfo")
            // Runs for every exit reported for the configured packages, with no class check.
            ConnectFluidCloudManager.getInstance().recoverConnectCapsule()
        }

        override fun onActivityEnter(oplusAppEnterInfo: OplusAppEnterInfo) {
          LogUtils.d(TAG, "onActivityEnter：info$oplusAppEnterInfo")
        }

        override fun onActivityExit(oplusAppExitInfo: OplusAppExitInfo) {
           LogUtils.d(TAG, "onActivityExit：info$oplusAppExitInfo")
        }
    }

    fun registerAppSwitchObserver(activity: Activity?, showListener: ShowFileDialogListener) {
        mShowListener = showListener
        mActivity = activity
        val config =  OplusAppSwitchConfig()
        // Holds null in place of the first package when activity is null.
        val app : MutableList<String?> = mutableListOf(activity?.getPackageName(),"com.oplus.pscanvas")
        config.addAppConfig(2, app)
        OplusAppSwitchManager.getInstance().registerAppSwitchObserver(activity, mTopApplicationObserver, config)
    }

    fun unregisterAppSwitchObserver(activity: Activity?) {
        // Keeps the passed activity instead of clearing it; with the listener null, any later
        // onShowDialog call does nothing.
        mActivity = activity
        mShowListener = null
        OplusAppSwitchManager.getInstance().unregisterAppSwitchObserver(activity, mTopApplicationObserver)

    }
}
