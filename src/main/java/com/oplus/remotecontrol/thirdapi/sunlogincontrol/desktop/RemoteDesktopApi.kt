/*
 * Declares the operations the app uses to drive a remote desktop session through
 * DesktopPluginManager: callback registration, connecting and disconnecting, screen and display
 * switching, key and hotkey sending, quality and network diagnosis settings, and methods named for
 * restarting, shutting down and sleeping the remote side. Callers get the implementation only
 * through the companion getApi, which hands back RemoteDesktopApiImpl.instance instead of building
 * one. Each listener kind has a register and unRegister pair that take the same callback type.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop

import android.content.Context
import android.os.Bundle
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDesktopCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemotePrivacyModeCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteYUVRenderCallback
import com.brivatia.sunlogin.manager.DesktopPluginManager

interface RemoteDesktopApi {
    fun registerDesktopListener(remoteCallback: RemoteDesktopCallback)
    fun unRegisterDesktopListener(remoteCallback: RemoteDesktopCallback)

    /**
     * Hands out the underlying plugin manager itself, so callers can use it directly and bypass
     * this interface.
     */
    fun getDesktopPluginManager(): DesktopPluginManager
    fun registerConnectionListener(remoteConnectCallback: RemoteConnectCallback)
    fun unRegisterConnectionListener(remoteConnectCallback: RemoteConnectCallback)

    fun registerPrivacyModeListener(remotePrivacyModeCallback: RemotePrivacyModeCallback)
    fun unRegisterPrivacyModeListener(remotePrivacyModeCallback: RemotePrivacyModeCallback)

    fun registerYUVRenderListener(remoteYUVRenderCallback: RemoteYUVRenderCallback)
    fun unRegisterYUVRenderListener(remoteYUVRenderCallback: RemoteYUVRenderCallback)

    fun removeAllListener()

    fun shutDownSurface()

    /* 重启远程服务端*/
    fun restartRemote(): Boolean
    fun shutdownRemote(): Boolean
    fun sleepRemote(): Boolean

    fun getConnectedType(): Int

    fun getFps(): Int

    fun getBandWidth(): Int

    fun startNetworkDiagnosis()

    fun isNetworkLatencyAvailable(): Boolean

    fun getNetWorkLatencyFormat(): String

    fun stopNetworkDiagnosis()

    fun switchScreen(index: Int): Boolean

    fun receiveImageData(enable: Boolean): Boolean

    fun setControlMode()

    fun resetDesktopIndex()

    fun getCurrentIndex(): Int

    fun isSupportNewHDMode(): Boolean

    fun setSoftMediaCodec(enable: Boolean)

    fun setContext(context: Context)
    fun setPlatform(platform: String)
    fun setSystemVersion(version: Int)

    /**
     * Takes the QualityState enum from this package, and UNKNOWN is one of its values, so an
     * implementation may receive it.
     */
    fun setRemoteQualityMode(qualityState: QualityState)

    fun doQueryDragFile()

    /**
     * Returns an Int rather than a Boolean; what the values mean is decided by the implementation.
     */
    fun enableBlackScreen(enable: Boolean): Int

    fun resetNetworkDiagnosis()

    fun getScreenCount(): Int

    fun getScreenIndex(): Int

    /**
     * The message and the operation type are both plain strings, so their format is agreed with
     * the implementation and not checked here.
     */
    fun sendHotKeyMessage(hotkeyMessage: String, operateType: String): Boolean

    /* 发送 Win+L 快捷键*/
    fun sendWinL(): Boolean

    /* 翻页 前一页 后一页*/
    fun openNextPage(): Boolean

    fun openPrePage(): Boolean

    fun openFrontSchedule(): Boolean

    /* 扩展dock*/
    fun openExpandDock(): Boolean

    /* 启动台*/
    fun openLaunchPad(): Boolean

    fun connectDesktop(bundle: Bundle)

    fun disconnectDesktop()

    /* 修改显示设置*/
    fun changeDisplaySetting(displayIndex: Int, displayType: Int, resolution: Int): Boolean

    /* 发送按键*/
    fun sendKeyUpDown(op: String, keyCode: Int, up: Boolean)

    fun clearThenResetDesktop()

    fun clearDesktopPlugin()

    fun removeCurrentDesktopPlugin()

    companion object {
        /**
         * 获得远程桌面控制API
         * @return RemoteDesktopApi
         */
        @JvmStatic
        fun getApi(): RemoteDesktopApi {
            // Returns the instance held by RemoteDesktopApiImpl's companion; @JvmStatic lets Java
            // code call RemoteDesktopApi.getApi() directly.
            return RemoteDesktopApiImpl.instance
        }
    }
}
