/*
 * Relays phone audio-mode changes to a single caller-supplied callback through a process-wide
 * singleton. Registering stores the callback, gets AudioManager from the application context, and
 * adds an inner listener by reflection, backed by a single-thread executor. Unregistering removes
 * the listener, shuts the executor down and clears the callback. The listener handles only modes
 * above 9, reduces each one to its last digit, and suppresses repeats through lastAudioMode. A
 * second register replaces the stored callback and listener but reuses an executor that is still
 * set.
 */
package com.oplus.remotecontrol.feature.desktop.call

import android.content.Context
import android.media.AudioManager
import android.media.AudioManager.OnModeChangedListener
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MobileCallManager {
    private var mListener: OPlusModeChangedListener? = null
    private var mAudioManager: AudioManager? = null
    private var mExecutor: ExecutorService? = null
    private var callModeChangeCallback:((audioMode: Int) -> Unit)? = null
    companion object {
        /**
         * Created once, lazily and under a lock, so every caller shares one registration state.
         */
        val instance: MobileCallManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MobileCallManager()
        }
        private const val LISTENER_MODE_CHANGED = "oplusAddOnModeChangedListener"
        private const val CALL_MODE_STATE = 9
        private const val CALL_MODE_TEN = 10
        private const val TAG = "MobileCallManager"
    }

    /**
     * -1 lies outside 0..9, so the first reduced mode always passes the duplicate check.
     * Unregister does not reset this value.
     */
    private var lastAudioMode = -1

    /**
     * 注册OPlus手机通话状态监听
     */
    fun registerOPlusModeChangedListener(block: (audioMode: Int) -> Unit) {
        this.callModeChangeCallback = block
        mAudioManager = (BaseApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE)) as AudioManager
        mListener = OPlusModeChangedListener()
        try {
            val clazz = AudioManager::class.java
            // The listener is added through an AudioManager method looked up by name. A single-thread
            // executor is kept until unregister, and onModeChanged and the callback run on it.
            val method = clazz.getDeclaredMethod(LISTENER_MODE_CHANGED, Executor::class.java,
                OnModeChangedListener::class.java)
            // Reuses an executor that a previous register left behind when no unregister followed.
            val executor = mExecutor ?: Executors.newSingleThreadExecutor()
            mExecutor = executor
            // Only the three reflection exceptions below are caught. Any other failure propagates
            // to the caller.
            method.invoke(mAudioManager, executor, mListener)
            LogUtils.i(TAG, "invoke")
        } catch (e: NoSuchMethodException) {
            LogUtils.e(TAG, "NoSuchMethodException")
        } catch (e: IllegalAccessException) {
            LogUtils.e(TAG, "IllegalAccessException")
        } catch (e: InvocationTargetException) {
            LogUtils.e(TAG, "InvocationTargetException")
        }
    }

    /**
     * 取消注册OPlus手机通话状态监听
     */
    fun unregisterOPlusModeChangedListener() {
        try {
            if (mListener != null && mAudioManager != null) {
                // Removal goes through the public AudioManager method, not the method found by
                // reflection.
                mAudioManager?.removeOnModeChangedListener(mListener!!)
            }
            // Nulling the field lets the next register create a fresh executor.
            mExecutor?.shutdown()
            mExecutor = null
            this.callModeChangeCallback = null
            LogUtils.i(TAG, "unregisterOPlusModeChangedListener")
        } catch (e: Exception) {
            LogUtils.i(TAG, "removeOnModeChangedListener  Exception $e")
            e.printStackTrace()
        }
    }
    /**
     * 手机通话状态监听
     */
    inner class OPlusModeChangedListener : OnModeChangedListener {
        /**
         * Runs on the executor thread, so lastAudioMode is read and written on that thread.
         */
        override fun onModeChanged(mode: Int) {
            //mode 大于 9 时取个位作为实际的通话模式
            if (mode > CALL_MODE_STATE) {
                // Example: mode 13 gives 3, and mode 10 gives 0. Modes 0 to 9 never reach this
                // line.
                val audioMode = mode % CALL_MODE_TEN
                //与上次模式相同时不再回调
                if (audioMode == lastAudioMode) {
                    return
                }
                LogUtils.i(TAG, "onModeChanged mode = $audioMode")
                // After unregister the callback is null, so this call does nothing, yet
                // lastAudioMode is still updated.
                callModeChangeCallback?.invoke(audioMode)
                lastAudioMode = audioMode
            }
        }
    }
}
