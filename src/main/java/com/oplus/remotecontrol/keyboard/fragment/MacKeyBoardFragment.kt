/*
 * Shows a Mac-layout remote keyboard and turns presses on its keys into key messages for an
 * IRemoteQuickCombineClick receiver. initViews inflates the layout from a ViewStub and wraps it in
 * a KeyboardBaseView. It then wires an EventListener whose touch callback sends each press and
 * release through handleTouchKeyboardBase. While no modifier is held, keys go out as plain up/down
 * events, and listed keys repeat while held. While LWIN, SHIFT, CONTROL or LALT is held, a press
 * goes out as a combination with the held modifiers joined by "|". The modifier flags are updated
 * after each event is sent, so a key is never part of its own combination. setQuickCombinClick
 * must run before the first key event.
 */
package com.oplus.remotecontrol.keyboard.fragment

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import com.coui.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.base.BaseFragment
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick
import com.oplus.remotecontrol.keyboard.callback.OnSubViewClickListener
import com.oplus.remotecontrol.keyboard.callback.OnSubViewTouchListener
import com.oplus.remotecontrol.keyboard.view.EventListener
import com.oplus.remotecontrol.keyboard.view.KeyboardBaseView
import com.oplus.remotecontrol.keyboard.view.XmlView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MacKeyBoardFragment : BaseFragment() {
    /**
     * Receiver for every key message; it is lateinit, so any key event before setQuickCombinClick
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var remoteQuickCombinClick: IRemoteQuickCombineClick

    companion object {
        const val TAG = "MacKeyBoardFragment"
        /**
         * Keyboard heights in dp that refreshView picks between, by orientation.
         */
        private const val HEIGHT = 305
        private const val LAND_HEIGHT = 292
        const val MAGNIFY_RATIO = 1.34f
        private const val PRENAME = "com.oplus.remotecontrol.default_prefs"
        /**
         * Length of the vibration played on each key press, in milliseconds.
         */
        private const val VIBRATOR_TIME = 100L
        /**
         * FIRST_LONG_CLICK is the wait before a held key starts repeating, and LONG_CLICK is the
         * gap between repeats. For example, holding DELETE for 1000 ms sends one press at 0 ms,
         * then repeats at about 500, 600, 700, 800, 900 and 1000 ms.
         */
        private const val LONG_CLICK = 100L
        private const val FIRST_LONG_CLICK = 400L
    }

    private val mEventListener: EventListener = EventListener()
    /**
     * Holds the modifier string that getKeyCombineStatus last built.
     */
    private var mMate: String = ""
    private var mOption = false
    private var keyboardView: View? = null
    private var vs: ViewStub? = null
    /**
     * Modifier flags, each set to true on that key's press and false on its release by
     * setKeyCombineStatus.
     */
    private var mLwin = false
    private var mShift = false
    private var mControl = false
    private var mKeyboardBaseView: KeyboardBaseView? = null
    private var isCapsOpen = false
    private var capsView: ImageButton? = null
    private var mSpace = false

    /**
     * Filled on every press, keyed by the pointer id of the touch.
     */
    private val downPoints: MutableMap<Int, Int> = mutableMapOf()

    private var vibrator: Vibrator? = null

    private var isMusicOen = false

    private lateinit var listener: SharedPreferences.OnSharedPreferenceChangeListener

    private var prefs: SharedPreferences? = null

    private var mIsRemoteNightMode = false

    /**
     * Repeat coroutines run on this IO scope, so repeated key messages reach the receiver off the
     * main thread. The SupervisorJob keeps one failed repeat from cancelling the scope.
     */
    private val scope: CoroutineScope = CommonUtils.createScope(TAG, SupervisorJob() + Dispatchers.IO)

    private var longPressJob: Job? = null

    /**
     * Builds the held modifiers in a fixed order, each followed by "|". With SHIFT and CONTROL
     * held the result is "SHIFT|CONTROL|", and with nothing held it is "". The caller removes the
     * trailing bar.
     */
    private fun getKeyCombineStatus(): String {
        mMate = ""
        if (mLwin) {
            mMate += "LWIN|"
        }
        if (mShift) {
            mMate += "SHIFT|"
        }
        if (mControl) {
            mMate += "CONTROL|"
        }
        if (mOption) {
            mMate += "LALT|"
        }
        if (mSpace) {
            mMate += "SPACE|"
        }
        return mMate
    }

    /**
     * Returns true only when none of LWIN, SHIFT, CONTROL and LALT is held. SPACE is left out, so
     * holding space alone keeps keys in single mode, even though getKeyCombineStatus lists SPACE.
     */
    private fun getKeySingleStatus(): Boolean {
        val single = !mLwin && !mOption
        return !mShift && !mControl && single
    }

    /**
     * Each branch amounts to flag = isDown, and ids that are not modifiers are ignored. Callers
     * run this after sending the event, so a modifier's own press is sent before its flag is set.
     */
    private fun setKeyCombineStatus(id: String?, isDown: Boolean) {
        when (id) {
            "LWIN" -> {
                mLwin = if (isDown) {
                    true
                } else {
                    false
                }
            }

            "SHIFT" -> {
                mShift = if (isDown) {
                    true
                } else {
                    false
                }
            }

            "CONTROL" -> {
                mControl = if (isDown) {
                    true
                } else {
                    false
                }
            }

            "LALT" -> {
                mOption = if (isDown) {
                    true
                } else {
                    false
                }
            }

            "SPACE" -> {
                mSpace = if (isDown) {
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Toggles the stored caps state and swaps the caps background when the pressed view is
     * desktop_keyboard_caps; any other view is ignored. Tablets in landscape get the _pad
     * drawables.
     */
    private fun handOpen(subView: View?) {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (subView == null) return

        if (subView.id == R.id.desktop_keyboard_caps) {
            if (isCapsOpen) {
                isCapsOpen = false
                if (FlavorUtils.isDeviceTypeTablet() && isLandscape) {
                    capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_newmac_caps_pad)
                } else {
                    capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_newmac_caps)
                }
            } else {
                isCapsOpen = true
                if (FlavorUtils.isDeviceTypeTablet() && isLandscape) {
                    capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_newmac_caps_open_pad)
                } else {
                    capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_newmac_caps_open)
                }
            }
        }
    }

    /**
     * Takes key events that come as a key id instead of a view. Unlike the touch path, combination
     * mode here sends a plain up/down for the key rather than a quick-combine message.
     */
    fun externalTouchKeyBoard(id: String?, isDown: Boolean) {
        LogUtils.d(TAG, "externalTouchKeyBoard----$id , ---- $isDown")
        if (getKeySingleStatus()) {
            handleKeyEvent(id, isDown)
        } else {
            if (id != null) {
                remoteQuickCombinClick.onRemoteKeyUpDownClick(id, 0, isDown)
            }
        }
        setKeyCombineStatus(id, isDown)
    }

    fun handleKeyboardBase(v: View) {
        // mKey maps a view id to a key id. A view with no entry makes the !! below throw a
        // NullPointerException.
        val id: String? = KeyboardBaseView.mKey[v.id]
        LogUtils.d(TAG, "handleKeyboardBase----$id")
        remoteQuickCombinClick.onRemoteKeyUpDownClick(id!!, 0, true)
    }

    /**
     * In single mode, the press and release go straight to the receiver unless
     * isLongDeleteKeyClick starts a repeat. In combination mode, a press sends a quick-combine
     * message: with LWIN held, pressing LEFT sends ("LEFT", "LWIN"). A release sends a plain key
     * up. Keys do not repeat in combination mode.
     */
    fun handleTouchKeyboardBase(v: View, isDown: Boolean) {
        val id: String? = KeyboardBaseView.mKey[v.id]
        LogUtils.d(TAG, "handleTouchKeyboardBase----$id , ---- $isDown")
        if (getKeySingleStatus()) {
            id?.let {
                LogUtils.d(TAG, "onRemoteKeyUpDownClick----$it")
                if (!isLongDeleteKeyClick(it, isDown)) {
                    remoteQuickCombinClick.onRemoteKeyUpDownClick(it, 0, isDown)
                }
            }
        } else {
            if (isDown) {
                mMate = getKeyCombineStatus()
                // Drops only the trailing "|", and leaves an empty string as it is.
                if (mMate.length > 1) {
                    mMate = mMate.dropLast(1)
                }
                id?.let {
                    LogUtils.d(TAG, "onRemoteQuickCombinClick----$it----$mMate")
                    remoteQuickCombinClick.onRemoteQuickCombineClick(id, mMate)
                }
            } else {
                id?.let {
                    LogUtils.d(TAG, "onRemoteKeyUpDownClick----$it")
                    remoteQuickCombinClick.onRemoteKeyUpDownClick(it, 0, false)
                }
            }
        }
        setKeyCombineStatus(id, isDown)
    }

    /**
     * Compared in onConfigurationChanged so the view is rebuilt only when the orientation actually
     * changes.
     */
    private var currentOrientation: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutResId() = if (FlavorUtils.isDeviceTypeTablet()) {
        R.layout.fragment_mac_view_pad
    } else {
        R.layout.fragment_mac_view
    }

    /**
     * Runs once for the first view and again for each view onConfigurationChanged builds. The
     * order matters: sound, preferences, vibrator and night mode come first. Then the stub is
     * inflated, scaled and resized, and only after that is it wrapped in KeyboardBaseView and
     * given listeners.
     */
    override fun initViews(view: View) {
        initSoundPool()
        LogUtils.d(TAG, "initView")
        listener = keyBoardPreferenceListener()
        isMusicOen = SharedPreferencesUtil.getIsKeyboardMusicOpen()
        mContext?.let {
            prefs = it.getSharedPreferences(PRENAME, Context.MODE_PRIVATE)
        }
        prefs?.registerOnSharedPreferenceChangeListener(listener)
        vibrator = mActivity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        mIsRemoteNightMode = COUIDarkModeUtil.isNightMode(mActivity)

        vs = view.findViewById(R.id.desktop_keyboard_mac_viewstub)
        keyboardView = vs?.inflate()
        // The scale depends only on whether the screen is in portrait, and the same value goes to
        // both axes so the keyboard keeps its proportions.
        val scale = DeviceUtil.calculateOptimalScale(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        keyboardView?.scaleX = scale
        keyboardView?.scaleY = scale
        currentOrientation = resources.configuration.orientation
        refreshView(currentOrientation)

        mKeyboardBaseView = KeyboardBaseView(keyboardView)
        val capsView: View? = mKeyboardBaseView?.getView()
        // The caps key is found again after each inflation, and setCapsLockBackground then paints
        // it from the stored caps state so the state survives a rebuild.
        this.capsView = capsView?.findViewById(R.id.desktop_keyboard_caps1)
        setCapsLockBackground(this.isCapsOpen)
        // A click is handled only when it comes from the current base view, and it sends only a
        // key press.
        mEventListener.setSubViewClickClick(object : OnSubViewClickListener {
            override fun onSubViewClick(target: Any?, subView: View?) {
                if (target !== mKeyboardBaseView) return
                LogUtils.d(TAG, "SubViewClick")
                handleKeyboardBase(subView!!)
            }
        })
        mEventListener.setSubViewTouchClick(object : OnSubViewTouchListener {
            // Events from other targets are consumed and ignored. ACTION_DOWN sets the pressed
            // state and the long-click flag, sends the press, may toggle caps, and plays sound and
            // vibration. ACTION_UP and ACTION_CANCEL clear the flag and send the release. Any
            // other action returns false.
            override fun onSubViewTouch(target: Any?, subView: View?, event: MotionEvent?): Boolean {
                if (target !== mKeyboardBaseView)
                    return true
                LogUtils.d(TAG, "SubTouchClick")
                return when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogUtils.d(TAG, "onTouchEvent,ACTION_DOWN")
                        subView?.isPressed = true
                        // The flag must be set before the press is sent, because the repeat
                        // coroutine checks it on each tick and would otherwise stop at once.
                        DeviceUtil.setIsLongClick(true)
                        handleTouchKeyboardBase(subView!!, true)
                        val pointerId = event.getPointerId(event.actionIndex)
                        downPoints[pointerId] = view.id
                        // While DeviceUtil reports caps-lock mode, pressing the caps key does not
                        // toggle the background here.
                        if (!DeviceUtil.getCapsLockMode()) {
                            handOpen(subView)
                        }
                        playAudio()
                        vibrator?.vibrate(VIBRATOR_TIME)
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        LogUtils.d(TAG, "onTouchEvent,ACTION_MOVE")
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        subView?.isPressed = false
                        // Clearing the flag ends the repeat loop at its next tick, and the release
                        // that follows also cancels the job through isLongDeleteKeyClick.
                        DeviceUtil.setIsLongClick(false)
                        LogUtils.d(TAG, "onTouchEvent,ACTION_UP")
                        handleTouchKeyboardBase(subView!!, false)
                        true
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        subView?.isPressed = false
                        DeviceUtil.setIsLongClick(false)
                        LogUtils.d(TAG, "onTouchEvent,ACTION_CANCEL")
                        handleTouchKeyboardBase(subView!!, false)
                        true
                    }

                    else -> false
                }
            }
        })
        val baseView: XmlView = mKeyboardBaseView!!
        baseView.setOnSubViewTouchListener(mEventListener)
    }

    /**
     * Same single-mode handling as in handleTouchKeyboardBase, used by externalTouchKeyBoard.
     */
    private fun handleKeyEvent(id: String?, isDown: Boolean) {
        id?.let {
            LogUtils.d("WinKeyBoardFragment", "onRemoteKeyUpDownClick----$id")
            if (!isLongDeleteKeyClick(id, isDown)) {
                remoteQuickCombinClick.onRemoteKeyUpDownClick(it, 0, isDown)
            }
        }
    }

    /**
     * On a change of orientation, keyboardView is removed from its parent. A fresh copy of the
     * whole fragment layout is added in its place, and initViews repeats all setup on it,
     * including finding its ViewStub. If keyboardView has no parent, only currentOrientation is
     * updated.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        LogUtils.d(TAG, "Mac,onConfigurationChanged" + configuration.orientation)
        val orientation = configuration.orientation
        if (orientation != currentOrientation) {
            currentOrientation = orientation

            val parent = keyboardView?.parent
            if (parent != null) {
                val viewGroup = parent as ViewGroup
                viewGroup.removeView(keyboardView)
                val layoutId = if (FlavorUtils.isDeviceTypeTablet()) {
                    R.layout.fragment_mac_view_pad
                } else {
                    R.layout.fragment_mac_view
                }
                val newView = LayoutInflater.from(context).inflate(layoutId, null)
                viewGroup.addView(newView)

                initViews(newView)
            }
        }
    }

    /**
     * Stops any running repeat, frees the sound pool and unregisters the preference listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        longPressJob?.cancel()
        longPressJob = null
        if (soundPool != null) {
            soundPool?.release()
            soundPool = null
        }
        prefs?.unregisterOnSharedPreferenceChangeListener(listener)
    }

    fun setQuickCombinClick(remoteQuickCombinClick: IRemoteQuickCombineClick) {
        this.remoteQuickCombinClick = remoteQuickCombinClick
        LogUtils.d(TAG, "remoteQuickCombinClick")
    }

    /**
     * The flag is stored before the isAdded check, so a state set while the fragment is detached
     * is still painted when initViews later calls this method.
     */
    fun setCapsLockBackground(isCapsOpen: Boolean) {
        this.isCapsOpen = isCapsOpen
        if (!isAdded) return
        LogUtils.d(TAG, "setCapsLockBackground----${this.isCapsOpen}")
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (this.isCapsOpen) {
            if (FlavorUtils.isDeviceTypeTablet() && isLandscape) {
                capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_newmac_caps_open_pad)
            } else {
                capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_newmac_caps_open)
            }
        } else {
            if (FlavorUtils.isDeviceTypeTablet() && isLandscape) {
                capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_newmac_caps_pad)
            } else {
                capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_newmac_caps)
            }
        }
    }

    /**
     * soundId comes from initSoundPool; the sound plays at full volume on both channels, with
     * priority 0, no loop and normal speed.
     */
    private fun playAudio() {
        LogUtils.d(TAG, "playAudio----$isMusicOen")
        if (isMusicOen) {
            soundPool?.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
        }
    }

    private var soundPool: SoundPool? = null
    private var soundId = 0

    /**
     * The old pool is released before a new one is built, since this runs again on every rebuild.
     * With one stream, at most one click sound plays at a time.
     */
    private fun initSoundPool() {
        soundPool?.release()
        val audioAttributes: AudioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        soundPool = SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes).build()
        soundPool?.let {
            soundId = it.load(getMContext(), R.raw.keybroad_scissor_switch, 1)
        }
    }

    // Keys in this list repeat while held down; any other key cancels a running repeat.
    private fun isLongDeleteKeyClick(id: String, isDown: Boolean): Boolean {
        val deleteKey =
            listOf("SPACE", "return", "BACK", "RIGHT", "UP", "DOWN", "LEFT", "DELETE")
        // On a repeat key's press, this launches a coroutine that sends the press at once, then
        // repeats it. It returns true so the caller does not send the press a second time. Any
        // other event, including that key's release, cancels the job and returns false, so the
        // caller sends the event itself.
        return if (id in deleteKey && isDown) {
            longPressJob = scope.launch {
                LogUtils.d(TAG, "Long delete key click started")
                remoteQuickCombinClick.onRemoteKeyUpDownClick(id, 0, isDown)
                delay(FIRST_LONG_CLICK)
                while (longPressJob?.isActive == true) {
                    delay(LONG_CLICK)
                    // The loop stops once the touch handler clears the long-click flag, even if
                    // the job is still active.
                    if (!DeviceUtil.getIsLongClick()) break
                    remoteQuickCombinClick.onRemoteKeyUpDownClick(id, 0, true)
                }
            }
            true
        } else {
            longPressJob?.cancel()
            longPressJob = null
            false
        }
    }

    /**
     * Keeps isMusicOen in step with the music setting while the fragment runs, so a change applies
     * to the next key press; changes to other keys are ignored.
     */
    private fun keyBoardPreferenceListener(): SharedPreferences.OnSharedPreferenceChangeListener {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPrefs, key ->
            when (key) {
                "remotecontral_keyboardmusic_isopen" -> {
                    isMusicOen = sharedPrefs.getBoolean("remotecontral_keyboardmusic_isopen", false)
                }
            }
        }
        return listener
    }

    /**
     * Sets the view's width to MATCH_PARENT and assigns the params back so the change is applied.
     * It does nothing if the view or its layout params are null.
     */
    private fun reLayOutKeyBoard(height: Int, view: View?) {
        view?.layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = this
            view.requestLayout()
            LogUtils.d(TAG, "requestLayout----$view")
        }
    }

    /**
     * Chooses the landscape or portrait height by orientation, converts it with DisplayUtils and
     * hands it to reLayOutKeyBoard with keyboardView. It does nothing while mContext is null.
     */
    private fun refreshView(orientation: Int) {
        mContext?.let {
            var height = DisplayUtils.dp2px(HEIGHT, it)
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val finalHeight = DisplayUtils.dp2px(LAND_HEIGHT, it)
                height = DisplayUtils.dp2px(finalHeight, it)
            } else {
                height = DisplayUtils.dp2px(height, it)
            }
            reLayOutKeyBoard(height, keyboardView)
        }
    }
}
