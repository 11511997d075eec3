/*
 * Sets up process-wide state at startup and reacts to connectivity changes. attachBaseContext and
 * onCreate both call BaseApplication.init. onCreate then registers two broadcast receivers and a
 * network callback, and installs ExceptionHandler for uncaught exceptions. Account and background
 * setup run only when SharedPreferencesUtil.getIsUserNotifyDialog is true. Network handlers read
 * that preference again on each event before posting IpcManager refresh requests on
 * RemoteThreadPool or requesting a region domain.
 */
package com.oplus.remotecontrol

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.DeviceCommonCodeUtils
import com.oplus.remotecontrol.core.common.utils.ExceptionHandler
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.feature.filetransfer.rus.RemoteProfileManager
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.feature.settings.util.FeedBackUtils
import com.oplus.remotecontrol.receiver.RemoteRusReceiver
import com.oplus.remotecontrol.thirdapi.account.AccountManager
import com.oplus.remotecontrol.thirdapi.account.interfaces.ICallTokenResult
import unnamed.RegionDomainManager

class RemoteControlApplication : Application() {
    /**
     * Created with the instance, registered in onCreate for ROM_UPDATE_CONFIG_SUCCESS, and
     * unregistered in onTerminate.
     */
    private val mRusReceiver = RemoteRusReceiver()

    companion object {
        private const val TAG = "RemoteControlApplication"

        private const val TIME:Long = 1000;

        const val COMPONENT_SAFE_PERMISSION = "oplus.permission.OPLUS_COMPONENT_SAFE"

        const val ACTION_ROM_UPDATE_CONFIG_SUCCESS = "oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS"
    }

    /**
     * Runs before onCreate, so logging and BaseApplication are ready before the steps below;
     * onCreate then calls BaseApplication.init again with the same instance.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        LogUtils.registerLogSwitchObserver(this)
        BaseApplication.init(this)
        LogUtils.d(TAG, " attachBaseContext")
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.d(TAG, "onCreate")
        BaseApplication.init(this)
        // This block runs once per process, while each network handler below checks the same
        // preference per event and so follows later changes to it.
        if (SharedPreferencesUtil.getIsUserNotifyDialog(this)) {
            AccountManager.getInstance().init(this, null)
            //初始化三方平台
            RemoteThreadPool.getInstance().execute {
                FeedBackUtils.idSDKInit(this@RemoteControlApplication)

                RemoteProfileManager.getInstance(applicationContext)?.loadRemoteConfigFromServer()
            }
        }
        DeviceCommonCodeUtils.setDeviceCommonCodeUtils()
        // networkChangeReceiver is a property initialized at construction even though it is
        // declared below, so it is ready here.
        registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The null scheduler runs onReceive on the main thread, and RECEIVER_EXPORTED admits
        // broadcasts from other apps that hold COMPONENT_SAFE_PERMISSION.
        registerReceiver(
                mRusReceiver,
                android.content.IntentFilter().apply {
                    addAction(ACTION_ROM_UPDATE_CONFIG_SUCCESS)
                },
                COMPONENT_SAFE_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED,
        )

        /** 设置异常捕捉 */
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler)

        //register activeNetwork
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                // Can fire once per matching network, and networkChangeReceiver may post the same
                // refresh_devices request for one change.
                override fun onAvailable(network: Network) { //网络已经连接
                    super.onAvailable(network)
                    if (SharedPreferencesUtil.getIsUserNotifyDialog(applicationContext)) {
                        AccountManager.getInstance().getLoginAccountToken(applicationContext, object :
                            ICallTokenResult {
                            override fun onNewToken(newToken: String) {
                                LogUtils.d(TAG, "IDSdk onNewCountry")
                                RegionDomainManager.requestDomain()
                            }
                        })
                    }
                    val isConnect = SettingsUtil.isNetworkAvailable(applicationContext)
                    LogUtils.d(TAG, "onAvailable $isConnect")
                    if (isConnect && SharedPreferencesUtil.getIsUserNotifyDialog(applicationContext)) {
                        RemoteThreadPool.getInstance()
                                .execute {
                                    LogUtils.d(TAG, " Start IPCManager")
                                    IpcManager.getInstance().remoteRequest("PROCESSOR_TAG_QUERY_NEW", "refresh_devices", "", null)
                                }
                    }
                }

                // Losing one network can leave another connected, so the domain is requested again
                // only if a network is still available.
                override fun onLost(network: Network) { //网络丢失
                    super.onLost(network)
                    val isConnect = SettingsUtil.isNetworkAvailable(applicationContext)
                    LogUtils.d(TAG, "onLost $isConnect")
                    if (isConnect && SharedPreferencesUtil.getIsUserNotifyDialog(applicationContext)) {
                        RegionDomainManager.requestDomain()
                    }
                }
            })
    }

    /**
     * Handles CONNECTIVITY_ACTION. For example, isNetworkAvailable false and isMobileAvailable
     * true still posts the refresh, while both false posts nothing.
     */
    private val networkChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        
        override fun onReceive(context: Context, intent: Intent) {
            val wifiConnected = SettingsUtil.isNetworkAvailable(context)
            val mobileConnected = SettingsUtil.isMobileAvailable(context)
            LogUtils.d(TAG, "networkChangeReceiver $wifiConnected $mobileConnected")
            if ((wifiConnected || mobileConnected)
                && SharedPreferencesUtil.getIsUserNotifyDialog(applicationContext)) {
                RemoteThreadPool.getInstance()
                        .execute {
                            LogUtils.d(TAG, " Start IPCManager")
                            IpcManager.getInstance().remoteRequest("PROCESSOR_TAG_QUERY_NEW", "refresh_devices", "", null)
                        }
            }
        }

        
    }

    /**
     * Android calls onTerminate only in emulated processes, so this cleanup does not run on real
     * devices. An IllegalArgumentException from any step skips the remaining steps.
     */
    override fun onTerminate() {
        super.onTerminate()
        try {
            ExceptionHandler.modifySystemSettings()
            unregisterReceiver(networkChangeReceiver)
            unregisterReceiver(mRusReceiver)
        } catch (e: IllegalArgumentException) {
            LogUtils.w(TAG, "IllegalArgumentException")
        }
    }
}
