/*
 * Adapts one DesktopPluginManager to the RemoteDesktopApi interface. Most methods forward a single
 * call to the manager, log it and return its result unchanged. Four adapter objects receive the
 * plugin's connection, desktop, YUV render and black-screen events, and each one fans its events
 * out to a CopyOnWriteArraySet of callbacks that clients register and unregister. connectDesktop
 * attaches those adapters and starts the connection. disconnectDesktop detaches them, cancels the
 * plugin and schedules an asynchronous clear and reset. That reset is guarded by the instance
 * lock, a connection counter and a two-second debounce, so a connect that comes in between drops
 * it.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop

import android.content.Context
import android.os.Bundle

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDesktopCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemotePrivacyModeCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteYUVRenderCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.helper.ThirdToRemote
import com.brivatia.sunlogin.bean.PluginParam
import com.brivatia.sunlogin.manager.DesktopPluginManager
import com.brivatia.sunlogin.manager.encode.listener.YUVRenderListener
import com.brivatia.sunlogin.plugin.JavaPlugin
import com.brivatia.sunlogin.plugin.remotedesktop.IRemoteDesktopListener
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Wraps mDesktopManager, which holds the plugin's state. This class keeps only the four callback
 * sets, the last reset time and the connection counter. The reset time and the counter are read
 * and written only under the lock on this instance.
 */
class RemoteDesktopApiImpl(private val mDesktopManager: DesktopPluginManager) : RemoteDesktopApi {

    /**
     * Wall-clock time in milliseconds of the last reset that actually ran. Because it starts at 0,
     * the first request is never debounced: the gap to the current time is far above 2000.
     */
    private var lastClearThenResetDesktopTime = 0L
    /**
     * This counts connectDesktop calls. It is read and written only under the lock on this object.
     */
    private var connectGeneration = 0L
    /**
     * Callbacks for connection status. CopyOnWriteArraySet keeps insertion order and ignores
     * duplicates, and the adapters iterate over a snapshot of it. So registering or unregistering
     * from another thread during a dispatch does not throw, and a change made mid-loop only
     * affects the next event.
     */
    private var connectListeners = CopyOnWriteArraySet<RemoteConnectCallback>()
    /**
     * Receives the desktop events forwarded by iRemoteDesktopListener. These callbacks also decide
     * the return values of onDisplayChanged and onSwitchScreenEvent.
     */
    private var desktopListeners = CopyOnWriteArraySet<RemoteDesktopCallback>()
    /**
     * Receives decoder setup and decoded frame data from yUVRenderListener.
     */
    private var yUVRenderListeners = CopyOnWriteArraySet<RemoteYUVRenderCallback>()
    /**
     * Receives the plugin's black-screen state, which is reported to them as privacy mode.
     */
    private var privacyModeListeners = CopyOnWriteArraySet<RemotePrivacyModeCallback>()

    /**
     * Status codes from the plugin are mapped through ThirdToRemote.getIntToRemoteConnect before
     * they reach the callbacks, while nError is passed through unconverted. The mapping is
     * computed again for each callback in the loop.
     */
    private val iConnectorListener = JavaPlugin.IConnectorListener { nStatus, nError ->
        LogUtils.d(
            TAG,
            "iConnectorListener nStatus:$nStatus, nError:$nError, listenerSize:${connectListeners.size}"
        )
        for (listener in connectListeners) {
            listener.onStatusChanged(ThirdToRemote.getIntToRemoteConnect(nStatus), nError)
        }
    }

    /**
     * Attached to the manager on every connectDesktop. Each method relays its event to all
     * desktopListeners in registration order.
     */
    private val iRemoteDesktopListener: IRemoteDesktopListener = object : IRemoteDesktopListener {

        override fun OnScreenResolutionListReceived() {
            LogUtils.d(
                TAG, "iRemoteDesktopListener OnScreenResolutionListReceived "
                        + "listenerSize: ${desktopListeners.size}"
            )
            for (listener in desktopListeners) {
                listener.onScreenResolutionListReceived()
            }
        }

        // When several callbacks are registered, this returns the value of the last one called;
        // earlier results are only logged. With no callbacks it returns 0. For example, callbacks
        // returning 1 and then 0 make this return 0.
        override fun onDisplayChanged(width: Int, height: Int, bpp: Int): Int {
            LogUtils.d(
                TAG, "iRemoteDesktopListener onDisplayChanged width:$width, " +
                        "height:$height, bpp:$bpp, listenerSize: ${desktopListeners.size}"
            )
            var result = 0
            for (listener in desktopListeners) {
                result = listener.onDisplayChanged(width, height, bpp)
                LogUtils.d(TAG, "iRemoteDesktopListener onDisplayChanged result:$result")
            }
            return result
        }

        override fun onEnumScreen(numbers: Int) {
            LogUtils.d(
                TAG, "iRemoteDesktopListener onEnumScreen numbers:$numbers, " +
                        "listenerSize: ${desktopListeners.size}"
            )
            for (listener in desktopListeners) {
                listener.onEnumScreen(numbers)
            }
        }

        override fun onFirstFrame() {
            LogUtils.d(TAG, "iRemoteDesktopListener onFirstFrame listenerSize: ${desktopListeners.size}")
            for (listener in desktopListeners) {
                listener.onFirstFrame()
            }
        }

        override fun onKickUser(nError: Int) {
            LogUtils.d(
                TAG, "iRemoteDesktopListener onKickUser nError:$nError," +
                        " listenerSize: ${desktopListeners.size}"
            )
            for (listener in desktopListeners) {
                listener.onKickUser(nError)
            }
        }

        // Unlike the other events here, this one is forwarded without logging, so it adds no log
        // output per call.
        override fun onNewFrame(width: Int) {
            for (listener in desktopListeners) {
                listener.onNewFrame(width)
            }
        }

        override fun onSwitchHostEvent(res: Int, errorCode: Int) {
            LogUtils.d(
                TAG, "iRemoteDesktopListener onSwitchHostEvent res:$res, errorCode:$errorCode, " +
                        "listenerSize: ${desktopListeners.size}"
            )
            for (listener in desktopListeners) {
                listener.onSwitchHostEvent(res, errorCode)
            }
        }

        // Returns the result of the last callback called, or 0 if none is registered, the same way
        // onDisplayChanged does.
        override fun onSwitchScreenEvent(errorCode: Int): Int {
            LogUtils.d(
                TAG, "iRemoteDesktopListener onSwitchScreenEvent errorCode:$errorCode, " +
                        "listenerSize: ${desktopListeners.size}"
            )
            var result = 0
            for (listener in desktopListeners) {
                result = listener.onSwitchScreenEvent(errorCode)
                LogUtils.d(TAG, "iRemoteDesktopListener onSwitchScreenEvent result:$result")
            }
            return result
        }
    }

    /**
     * Installed with setOnYUVRenderListener, a setter, unlike the other adapters, which are added
     * with add calls. It relays decoder setup and decoded data to yUVRenderListeners.
     */
    private val yUVRenderListener: YUVRenderListener = object : YUVRenderListener {
        // The byte array may be null and is passed on as is. Every callback receives the same
        // array reference, so a callback that changes its contents affects the callbacks called
        // after it.
        override fun decodeFrame(width: Int, data: ByteArray?) {
            for (listener in yUVRenderListeners) {
                listener.decodeFrame(width, data)
            }
        }

        override fun decodeFrameSize(width: Int, height: Int) {
            LogUtils.d(
                TAG, "yUVRenderListener decodeFrameSize width:$width, " +
                        "height:$height listenerSize: ${yUVRenderListeners.size}"
            )
            for (listener in yUVRenderListeners) {
                listener.decodeFrameSize(width, height)
            }
        }

        // The two codec-specific data arrays and the MIME type are nullable and passed through
        // unchecked. The log prints the arrays' references, not their contents.
        override fun initMediaCodec(
            width: Int,
            height: Int,
            csdfirst: ByteArray?,
            csdsecond: ByteArray?,
            mime: String?,
        ) {
            LogUtils.d(
                TAG, "yUVRenderListener initMediaCodec width:$width, height:$height, " +
                        "csdFirst:$csdfirst, csdSecond:$csdsecond, mime:$mime, " +
                        "listenerSize: ${yUVRenderListeners.size}"
            )
            for (listener in yUVRenderListeners) {
                listener.initMediaCodec(width, height, csdfirst, csdsecond, mime)
            }
        }

        // Each callback receives the same references for the three plane arrays, and isRender is
        // passed through unchanged. Like decodeFrame, this call is not logged.
        override fun onRenderYUV(
            width: Int,
            height: Int,
            y: ByteArray?,
            u: ByteArray?,
            v: ByteArray?,
            isRender: Boolean,
        ) {
            for (listener in yUVRenderListeners) {
                listener.onRenderYUV(width, height, y, u, v, isRender)
            }
        }

        override fun outputFormatChange(format: Int, fullScreen: Int) {
            LogUtils.d(
                TAG, "yUVRenderListener outputFormatChange width:$format, " +
                        "height:$fullScreen listenerSize: ${yUVRenderListeners.size}"
            )
            for (listener in yUVRenderListeners) {
                listener.outputFormatChange(format, fullScreen)
            }
        }

        override fun useNativeRenderFilter(useNative: Boolean) {
            LogUtils.d(
                TAG, "yUVRenderListener useNativeRenderFilter useNative:$useNative " +
                        "listenerSize: ${yUVRenderListeners.size}"
            )
            for (listener in yUVRenderListeners) {
                listener.useNativeRenderFilter(useNative)
            }
        }
    }

    /**
     * Turns the plugin's black-screen report into an onGetPrivacyMode call on each registered
     * callback, passing the boolean unchanged.
     */
    private val privacyModeListener = RemoteDesktopJni.OnGetBlackScreenListener { isPrivacy ->
        LogUtils.d(
            TAG, "privacyModeListeners privacyModeListener isPrivacy:$isPrivacy " +
                    "listenerSize: ${privacyModeListeners.size}"
        )
        for (listener in privacyModeListeners) {
            listener.onGetPrivacyMode(isPrivacy)
        }
    }

    /**
     * Reading connectGeneration while holding the lock means the captured value can never be taken
     * partway through a connectDesktop, which increments it under the same lock.
     */
    @Synchronized
    override fun clearThenResetDesktop() {
        // The body runs later on Dispatchers.IO, so this returns before the plugin is cleared.
        // The time check and the reset run under the same lock, and are skipped if a new
        // connection was started after this request.
        val generation = connectGeneration
        // Each call starts a new scope that nothing keeps or cancels, so the two early returns
        // below are the only ways this job stops short of the reset.
        CoroutineScope(Dispatchers.IO).launch {
            synchronized(this@RemoteDesktopApiImpl) {
                // Example: disconnectDesktop captures 3. If connectDesktop runs before this block
                // gets the lock, the counter becomes 4 and the reset is dropped, so it cannot
                // clear the new connection's plugin.
                if (generation != connectGeneration) {
                    LogUtils.d(TAG, "return, connected again")
                    return@launch
                }
                val currentTime = System.currentTimeMillis()
                LogUtils.i(
                    TAG, "currentTime: $currentTime " +
                            " lastClearThenResetDesktopTime $lastClearThenResetDesktopTime"
                )
                // Ignore repeated requests within 2 seconds of the last reset
                if ((currentTime - lastClearThenResetDesktopTime) in TIME_0 until TIME_2000) {
                    LogUtils.d(TAG, "return within 2s")
                    return@launch
                }
                LogUtils.d(TAG, "clearThenResetDesktop")
                // The timestamp is stored before the manager calls, so a reset whose clear call
                // throws still counts toward the debounce.
                lastClearThenResetDesktopTime = currentTime

                // Clears first, then removes the current plugin. Both run inside the lock, so
                // connectDesktop and clearDesktopPlugin, which take the same lock, wait until they
                // finish.
                mDesktopManager.clearDesktopPlugin()
                mDesktopManager.removeCurrentDesktopPlugin()
            }
        }
    }

    override fun changeDisplaySetting(width: Int, height: Int, bpp: Int): Boolean {
        val isSuccess = mDesktopManager.changeDisplaySetting(width, height, bpp)
        LogUtils.d(
            TAG, "changeDisplaySetting width: $width, height: $height, " +
                    "bpp: $bpp, isSuccess:$isSuccess"
        )
        return isSuccess
    }

    /**
     * Takes the instance lock, so it never overlaps connectDesktop or the locked clear-and-remove
     * of a pending reset.
     */
    @Synchronized
    override fun clearDesktopPlugin() {
        LogUtils.d(TAG, "clearDesktopPlugin")
        mDesktopManager.clearDesktopPlugin()
    }

    /**
     * Runs under the instance lock. Every call increments connectGeneration first, which voids any
     * reset that an earlier clearThenResetDesktop scheduled but that has not yet entered its
     * locked block.
     */
    @Synchronized
    override fun connectDesktop(bundle: Bundle) {
        LogUtils.d(TAG, "connectDesktop bundle\uff1a$bundle")
        connectGeneration++
        val pluginParam = PluginParam().apply {
            appId = bundle.getString("appID")
            appKey = bundle.getString("appkey")
            address = bundle.getString("address")
            session = bundle.getString("session")
        }

        // The screen index is reset and the software codec is forced on for every connection,
        // overriding any earlier setSoftMediaCodec(false).
        mDesktopManager.resetDesktopIndex()
        mDesktopManager.setSoftMediaCodec(true)
        // The adapters are attached before connectPlugin, so they are in place for any event the
        // plugin raises while connecting.
        mDesktopManager.addConnectorListener(iConnectorListener)
        mDesktopManager.addListener(iRemoteDesktopListener)
        mDesktopManager.setOnYUVRenderListener(yUVRenderListener)
        mDesktopManager.addOnGetBlackScreenListener(privacyModeListener)
        mDesktopManager.connectPlugin(pluginParam)
    }

    /**
     * The order matters here. The connector adapter is detached before the plugin is cancelled,
     * and the clear-and-reset is only scheduled, so this returns before it runs. The client
     * callback sets are kept, so registered callbacks hear events again after the next
     * connectDesktop.
     */
    override fun disconnectDesktop() {
        LogUtils.d(TAG, "disconnectDesktop")
        removeAllListener()
        mDesktopManager.cancelPlugin()
        clearThenResetDesktop()
    }

    override fun doQueryDragFile() {
        LogUtils.d(TAG, "doQueryDragFile")
        mDesktopManager.doQueryDragFile()
    }

    override fun enableBlackScreen(isBlackScreen: Boolean): Int {
        val result = mDesktopManager.enableBlackScreen(isBlackScreen)
        LogUtils.d(TAG, "enableBlackScreen isBlackScreen: $isBlackScreen, result: $result")
        return result
    }

    override fun getBandWidth(): Int {
        val result = mDesktopManager.bandWidth
        LogUtils.d(TAG, "getBandWidth result: $result")
        return result
    }

    override fun getConnectedType(): Int {
        val result = mDesktopManager.connectedType
        LogUtils.d(TAG, "getConnectedType result: $result")
        return result
    }

    /**
     * Reads the manager's currentIndex twice, once for the log and once to return, so the logged
     * value can differ from the returned one if it changes in between. The same holds for
     * getScreenCount, getScreenIndex and isSupportNewHDMode.
     */
    override fun getCurrentIndex(): Int {
        LogUtils.d(TAG, "getScreenCount currentIndex: ${mDesktopManager.currentIndex}")
        return mDesktopManager.currentIndex
    }

    /**
     * Returns the wrapped manager itself, so calls made on it skip this class's logging and
     * callback fan-out.
     */
    override fun getDesktopPluginManager(): DesktopPluginManager {
        return mDesktopManager
    }

    override fun getFps(): Int {
        val result = mDesktopManager.fps
        LogUtils.d(TAG, "getFps result: $result")
        return result
    }

    /**
     * Falls back to "0" when reading the manager's value throws any Exception; the error is logged
     * and not rethrown.
     */
    override fun getNetWorkLatencyFormat(): String {
        var result = "0"
        try {
            result = mDesktopManager.netWorkLatencyFormat
            LogUtils.d(TAG, "getNetWorkLatencyFormat result: $result")
        } catch (e: Exception) {
            LogUtils.d(TAG, "getNetWorkLatencyFormat error: ${e.message}")
        }
        return result
    }

    override fun getScreenCount(): Int {
        LogUtils.d(TAG, "getScreenCount screenCount: ${mDesktopManager.screenCount}")
        return mDesktopManager.screenCount
    }

    override fun getScreenIndex(): Int {
        LogUtils.d(TAG, "getScreenCount screenIndex: ${mDesktopManager.screenIndex}")
        return mDesktopManager.screenIndex
    }

    override fun isNetworkLatencyAvailable(): Boolean {
        val result = mDesktopManager.isNetworkLatencyAvailable
        LogUtils.d(TAG, "isNetworkLatencyAvailable result: $result")
        return result
    }

    override fun isSupportNewHDMode(): Boolean {
        LogUtils.d(TAG, "isSupportNewHDMode ${mDesktopManager.isSupportNewHDMode}")
        return mDesktopManager.isSupportNewHDMode
    }

    override fun openExpandDock(): Boolean {
        val result = mDesktopManager.openExpandDock()
        LogUtils.d(TAG, "openExpandDock result: $result")
        return result
    }

    override fun openFrontSchedule(): Boolean {
        val result = mDesktopManager.openFrontSchedule()
        LogUtils.d(TAG, "openFrontSchedule result: $result")
        return result
    }

    override fun openLaunchPad(): Boolean {
        val result = mDesktopManager.openLaunchPad()
        LogUtils.d(TAG, "openLaunchPad result: $result")
        return result
    }

    override fun openNextPage(): Boolean {
        val result = mDesktopManager.openNextPage()
        LogUtils.d(TAG, "openNextPage result: $result")
        return result
    }

    override fun openPrePage(): Boolean {
        val result = mDesktopManager.openPrePage()
        LogUtils.d(TAG, "openPrePage result: $result")
        return result
    }

    override fun receiveImageData(isReceive: Boolean): Boolean {
        val isSuccess = mDesktopManager.receiveImageData(isReceive)
        LogUtils.d(TAG, "receiveImageData isReceive:$isReceive, isSuccess:$isSuccess")
        return isSuccess
    }

    /**
     * Duplicates are ignored, so a callback registered twice is still notified once per event.
     * Registration does not depend on connection state and is kept across disconnectDesktop.
     */
    override fun registerConnectionListener(remoteConnectCallback: RemoteConnectCallback) {
        LogUtils.d(TAG, "registerConnectionListener remoteConnectCallback:$remoteConnectCallback")
        if (!connectListeners.contains(remoteConnectCallback)) {
            connectListeners.add(remoteConnectCallback)
        }
    }

    override fun registerDesktopListener(remoteDesktopCallback: RemoteDesktopCallback) {
        LogUtils.d(TAG, "registerDesktopListener remoteConnectCallback:$remoteDesktopCallback")
        if (!desktopListeners.contains(remoteDesktopCallback)) {
            desktopListeners.add(remoteDesktopCallback)
        }
    }

    override fun registerPrivacyModeListener(remotePrivacyModeCallback: RemotePrivacyModeCallback) {
        LogUtils.d(
            TAG, "registerPrivacyModeListener remotePrivacyModeCallback:$remotePrivacyModeCallback, " +
                    "yUVRenderListeners:$privacyModeListeners"
        )
        if (!privacyModeListeners.contains(remotePrivacyModeCallback)) {
            privacyModeListeners.add(remotePrivacyModeCallback)
        }
    }

    override fun registerYUVRenderListener(remoteYUVRenderCallback: RemoteYUVRenderCallback) {
        LogUtils.d(
            TAG, "registerYUVRenderListener remoteYUVRenderCallback:$remoteYUVRenderCallback, " +
                    "yUVRenderListeners:$yUVRenderListeners"
        )
        if (!yUVRenderListeners.contains(remoteYUVRenderCallback)) {
            yUVRenderListeners.add(remoteYUVRenderCallback)
        }
    }

    /**
     * Detaches iConnectorListener by reference and calls the manager's removeAllListener. The
     * callback sets held here are left intact.
     */
    override fun removeAllListener() {
        mDesktopManager.removeConnectorListener(iConnectorListener)
        mDesktopManager.removeAllListener()
    }

    override fun removeCurrentDesktopPlugin() {
        LogUtils.d(TAG, "removeCurrentDesktopPlugin")
        mDesktopManager.removeCurrentDesktopPlugin()
    }

    @Synchronized
    override fun resetDesktopIndex() {
        LogUtils.d(TAG, "resetDesktopIndex")
    }

    override fun resetNetworkDiagnosis() {
        LogUtils.d(TAG, "resetNetworkDiagnosis")
        mDesktopManager.resetNetworkDiagnosis()
    }

    override fun restartRemote(): Boolean {
        val isSuccess = mDesktopManager.restartRemote()
        LogUtils.d(TAG, "restartRemote isSuccess:$isSuccess")
        return isSuccess
    }

    override fun sendHotKeyMessage(width: String, height: String): Boolean {
        val isSuccess = mDesktopManager.sendHotKeyMessage(width, height)
        LogUtils.d(TAG, "sendHotKeyMessage width: $width, height: $height, isSuccess:$isSuccess")
        return isSuccess
    }

    override fun sendKeyUpDown(key: String, metaState: Int, isDown: Boolean) {
        LogUtils.d(TAG, "sendKeyUpDown key:$key, metaState:$metaState, isDown:$isDown")
        mDesktopManager.sendKeyUpDown(key, metaState, isDown)
    }

    override fun sendWinL(): Boolean {
        val isSuccess = mDesktopManager.sendWinL()
        LogUtils.d(TAG, "sendWinL isSuccess:$isSuccess")
        return isSuccess
    }

    override fun setContext(context: Context) {
        LogUtils.d(TAG, "setContext context: $context")
        mDesktopManager.setContext(context)
    }

    override fun setControlMode() {
        LogUtils.d(TAG, "setControlMode")
        mDesktopManager.setControlMode()
    }

    override fun setPlatform(platform: String) {
        LogUtils.d(TAG, "setPlatform $platform")
        mDesktopManager.setPlatform(platform)
    }

    /**
     * QualityState is converted to the plugin's integer code by ThirdToRemote.getQualityToInt
     * before it is forwarded.
     */
    override fun setRemoteQualityMode(state: QualityState) {
        LogUtils.d(TAG, "setRemoteQualityMode state: $state")
        mDesktopManager.setRemoteQualityMode(ThirdToRemote.getQualityToInt(state))
    }

    /**
     * A value set here lasts only until the next connectDesktop, which sets it to true again.
     */
    override fun setSoftMediaCodec(isSoftMediaCodec: Boolean) {
        LogUtils.d(TAG, "setSoftMediaCodec isSoftMediaCodec:$isSoftMediaCodec")
        mDesktopManager.setSoftMediaCodec(isSoftMediaCodec)
    }

    override fun setSystemVersion(systemVersion: Int) {
        LogUtils.d(TAG, "setSystemVersion $systemVersion")
        mDesktopManager.setSystemVersion(systemVersion)
    }

    override fun shutDownSurface() {
        LogUtils.d(TAG, "shutDownSurface")
        mDesktopManager.shutDownSurface()
    }

    override fun shutdownRemote(): Boolean {
        val isSuccess = mDesktopManager.shutdownRemote()
        LogUtils.d(TAG, "shutdownRemote isSuccess:$isSuccess")
        return isSuccess
    }

    override fun sleepRemote(): Boolean {
        val result = mDesktopManager.sleepRemote()
        LogUtils.d(TAG, "sleepRemote result: $result")
        return result
    }

    override fun startNetworkDiagnosis() {
        LogUtils.d(TAG, "startNetworkDiagnosis")
        mDesktopManager.startNetworkDiagnosis()
    }

    override fun stopNetworkDiagnosis() {
        LogUtils.d(TAG, "stopNetworkDiagnosis")
        mDesktopManager.stopNetworkDiagnosis()
    }

    /**
     * Returns the manager's result unchanged. The index is not checked here against
     * getScreenCount.
     */
    override fun switchScreen(index: Int): Boolean {
        LogUtils.d(TAG, "getScreenCount switchScreen: $index")
        return mDesktopManager.switchScreen(index)
    }

    /**
     * Removing a callback that was never registered does nothing, here and in the other unRegister
     * methods.
     */
    override fun unRegisterConnectionListener(remoteConnectCallback: RemoteConnectCallback) {
        LogUtils.d(TAG, "unRegisterConnectionListener remoteConnectCallback:$remoteConnectCallback,")
        if (connectListeners.contains(remoteConnectCallback)) {
            connectListeners.remove(remoteConnectCallback)
        }
    }

    override fun unRegisterDesktopListener(remoteDesktopCallback: RemoteDesktopCallback) {
        LogUtils.d(TAG, "unRegisterDesktopListener remoteConnectCallback:$remoteDesktopCallback")
        if (desktopListeners.contains(remoteDesktopCallback)) {
            desktopListeners.remove(remoteDesktopCallback)
        }
    }

    override fun unRegisterPrivacyModeListener(remotePrivacyModeCallback: RemotePrivacyModeCallback) {
        LogUtils.d(
            TAG, "unRegisterPrivacyModeListener remotePrivacyModeCallback:$remotePrivacyModeCallback, " +
                    "privacyModeListener:$privacyModeListener"
        )
        if (privacyModeListeners.contains(remotePrivacyModeCallback)) {
            privacyModeListeners.remove(remotePrivacyModeCallback)
        }
    }

    override fun unRegisterYUVRenderListener(remoteYUVRenderCallback: RemoteYUVRenderCallback) {
        LogUtils.d(
            TAG, "unRegisterYUVRenderListener remoteYUVRenderCallback:$remoteYUVRenderCallback, " +
                    "yUVRenderListeners:$yUVRenderListeners"
        )
        if (yUVRenderListeners.contains(remoteYUVRenderCallback)) {
            yUVRenderListeners.remove(remoteYUVRenderCallback)
        }
    }

    companion object {
        const val TAG = "RemoteDesktopApiImpl"
        /**
         * Millisecond bounds of the debounce window used by clearThenResetDesktop. A gap from
         * TIME_0 up to, but not including, TIME_2000 skips the reset.
         */
        const val TIME_2000 = 2000
        const val TIME_0 = 0

        /**
         * The SYNCHRONIZED lazy mode means concurrent first reads share one stored instance over
         * the manager from DesktopPluginManager.getInstance(). Code that constructs its own
         * RemoteDesktopApiImpl gets separate callback sets, a separate lock and a separate
         * counter, even when it wraps the same manager.
         */
        val instance: RemoteDesktopApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LogUtils.d(
                TAG,
                "instance: ${
                    RemoteDesktopApiImpl(DesktopPluginManager.getInstance())
                }"
            )
            RemoteDesktopApiImpl(DesktopPluginManager.getInstance())
        }
    }
}
