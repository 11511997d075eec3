package com.oplus.remotecontrol.fluidcloud.connect

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.createScope
import com.oplus.remotecontrol.devicemanager.database.RemoteControlDeviceInfoWithProperty
import com.oplus.remotecontrol.fluidcloud.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The connect capsule: while the app is in the background with a desktop connected, the capsule
 * stands for that device, and its jumps (the desktop, the device panel) go to mDeviceMessage.
 */
class ConnectFluidCloudManager private constructor() {

    private val scope = createScope(TAG, SupervisorJob() + Dispatchers.IO)

    /** The device whose desktop is connected, held while the app is in the background. */
    @Volatile
    var mDeviceMessage: RemoteControlDeviceInfoWithProperty? = null
        private set

    /** The app is in front again: the desktop shows itself, the capsule goes. */
    fun hideConnectCapsule() {
        LogUtils.d(TAG, "hideConnectCapsule")
        mDeviceMessage = null
    }

    /** The app left the front: the capsule comes back for the connected device, if any. */
    fun recoverConnectCapsule() {
        scope.launch {
            mDeviceMessage = Utils.getConnectMessage()
            LogUtils.d(TAG, "recoverConnectCapsule ${mDeviceMessage?.dbRemoteControlDeviceInfo?.deviceId}")
        }
    }

    companion object {
        private const val TAG = "ConnectFluidCloudManager"
        private val INSTANCE by lazy { ConnectFluidCloudManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
