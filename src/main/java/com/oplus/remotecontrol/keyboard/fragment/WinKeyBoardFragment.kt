/*
 * Turns touches on a Windows-style on-screen keyboard, and key events passed in from outside, into
 * key down and up calls on an IRemoteQuickCombineClick receiver. initViews inflates the layout
 * from a ViewStub and wraps it in a KeyboardWinBaseView. It routes that view's touches through an
 * EventListener to handleTouchKeyboardBase, which maps the view id to a key name. Each event is
 * sent first and only then recorded in the modifier flags. Some keys repeat while held through a
 * coroutine on scope. A key press also plays a click sound, vibrates and may toggle the caps
 * background, and the whole view is rebuilt when the orientation changes.
 */
package com.oplus.remotecontrol.keyboard.fragment

import android.annotation.SuppressLint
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
import com.oplus.remotecontrol.keyboard.view.EventListener
import com.oplus.remotecontrol.keyboard.view.KeyboardWinBaseView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WinKeyBoardFragment : BaseFragment() {

    companion object {
        /**
         * Keyboard heights in dp, chosen by refreshView according to whether the orientation is
         * landscape or portrait.
         */
        private const val HEIGHT = 305

        private const val LAND_HEIGHT = 292

        //dp

        private const val VIBRATOR_TIME = 100L

        const val MAGNIFY_RATIO = 1.34f

        /**
         * Milliseconds a repeatable key must be held before it starts repeating, and then the gap
         * between each repeated down event.
         */
        private const val FIRST_LONG_CLICK = 400L
        private const val LONG_CLICK = 100L

        /**
         * Name of the SharedPreferences file whose key-sound setting is watched by the listener
         * registered in initViews.
         */
        private const val PRENAME = "com.oplus.remotecontrol.default_prefs"

        const val TAG = "WinKeyBoardFragment"
    }

    /**
     * Modifier flags written by setKeyCombineStatus after each event is sent; mOption stands for
     * LALT, and while any of these is true, keys skip the single-key path.
     */
    private var mOption = false

    private var mControl = false
    private var mShift = false
    private var mLwin = false
    /**
     * Must be set through setQuickCombinClick before any key event arrives, otherwise reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var remoteQuickCombinClick: IRemoteQuickCombineClick

    private var mSpace: Boolean = false

    private val mEventListener = EventListener()

    private var keyboardView: View? = null
    private var capsView: ImageButton? = null
    private var mKeyboardBaseView: KeyboardWinBaseView? = null
    private var mIsRemoteNightMode = false

    /**
     * Toggles isCapsOpen and swaps the caps background between open and closed drawables, using
     * the pad variants only on a tablet in landscape; views with any other id are ignored.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun handOpen(view: View?) {
        val isLandScape =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (view?.id == R.id.desktop_keyboard_caps) {
            if (isCapsOpen) {
                isCapsOpen = false
                if (FlavorUtils.isDeviceTypeTablet() && isLandScape) {
                    capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_win_caps_pad)
                } else {
                    capsView?.background = mContext?.resources?.getDrawable(R.drawable.dark_win_caps)
                }
            } else {
                isCapsOpen = true
                if (FlavorUtils.isDeviceTypeTablet() && isLandScape) {
                    capsView?.background =
                        mContext?.resources?.getDrawable(R.drawable.dark_win_caps_open_pad)
                } else {
                    capsView?.background =
                        mContext?.resources?.getDrawable(R.drawable.dark_win_caps_open)
                }
            }
        }
    }

    private var mMate = ""

    /**
     * Rebuilds mMate from scratch on every read, appending each held modifier with a trailing bar;
     * with only mLwin and mShift set it yields "LWIN|SHIFT|".
     */
    private val keyCombineStatus: String
        get() {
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

            if (mOption) {
                mMate += "SPACE|"
            }
            return mMate
        }

    /**
     * True only when none of LWIN, LALT, SHIFT or CONTROL is held; the SPACE flag does not count.
     */
    private val keySingleStatus: Boolean
        get() = !mLwin && !mOption && !mShift && !mControl

    /**
     * Entry point for key events coming from outside the on-screen views. With no modifier held,
     * the event goes through handleKeyEvent, so repeating keys can auto-repeat; otherwise it is
     * sent as is.
     */
    fun externalTouchKeyBoard(keyName: String?, action: Boolean) {
        LogUtils.d(TAG, "externalTouchKeyBoard----$keyName , ---- $action")
        if (keySingleStatus) {
            handleKeyEvent(keyName, action)
        } else {
            if (keyName != null) {
                remoteQuickCombinClick.onRemoteKeyUpDownClick(keyName, 0, action)
            }
        }
        // The flags are updated after sending. So SHIFT down still takes the single-key path and
        // sets mShift; a following "A" down is sent directly without repeat handling; SHIFT up
        // then goes out on the combine path and clears mShift.
        setKeyCombineStatus(keyName, action)
    }

    /**
     * A null key name sends nothing; a repeatable key's down is sent by the coroutine started in
     * isLongDeleteKeyClick, so it is not sent twice here.
     */
    private fun handleKeyEvent(keyName: String?, action: Boolean) {
        keyName?.let {
            LogUtils.d(TAG, "onRemoteKeyUpDownClick----$keyName")
            if (isLongDeleteKeyClick(keyName, action)) return
            remoteQuickCombinClick.onRemoteKeyUpDownClick(keyName, 0, action)
        }
    }

    /**
     * Both "LCONTROL" and "CONTROL" drive mControl; unknown or null names leave every flag
     * unchanged.
     */
    private fun setKeyCombineStatus(keyName: String?, action: Boolean) {
        keyName?.let {
            when (keyName) {
                "SHIFT" -> mShift = action

                "LCONTROL", "CONTROL" -> mControl = action

                "LALT" -> mOption = action

                "LWIN" -> mLwin = action

                "SPACE" -> mSpace = action
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(view: View) {
        initSoundPool()
        LogUtils.d(TAG, "initView")
        // Keeps isMusicOen in step with the sound setting while the fragment lives; playAudio
        // reads it on every key down.
        listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (key != null && key == "remotecontral_keyboardmusic_isopen") {
                isMusicOen =
                    sharedPreferences.getBoolean("remotecontral_keyboardmusic_isopen", false)
            }
        }
        isMusicOen = SharedPreferencesUtil.getIsKeyboardMusicOpen()
        mContext?.let {
            prefs = it.getSharedPreferences(PRENAME, Context.MODE_PRIVATE)
        }
        prefs?.registerOnSharedPreferenceChangeListener(listener)
        // The vibrator is used for a VIBRATOR_TIME pulse on each touch down.
        vibrator = mActivity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        mIsRemoteNightMode = COUIDarkModeUtil.isNightMode(mActivity)

        // A ViewStub can be inflated only once, so a rebuild in onConfigurationChanged inflates a
        // fresh layout that holds a new stub before calling this again.
        vs = view.findViewById(R.id.desktop_keyboard_mac_viewstub)
        keyboardView = vs?.inflate()
        // The whole keyboard is scaled evenly on both axes by a factor that depends only on
        // portrait versus landscape.
        val scale = DeviceUtil.calculateOptimalScale(
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        )
        keyboardView?.scaleX = scale
        keyboardView?.scaleY = scale
        currentOrientation = resources.configuration.orientation
        refreshView(currentOrientation)
        val keyboardBaseView = KeyboardWinBaseView(keyboardView)
        mKeyboardBaseView = keyboardBaseView
        capsView = keyboardBaseView.getView()?.findViewById(R.id.desktop_keyboard_caps1)
        // The identity check means only events from the current KeyboardWinBaseView are handled.
        // handleKeyboardBase expects every clicked view to have a non-null subView.
        mEventListener.setSubViewClickClick { p, subView ->
            if (p === mKeyboardBaseView) {
                LogUtils.d(TAG, "SubViewClick")
                handleKeyboardBase(subView!!)
            }
        }

        mEventListener.setSubViewTouchClick { p, subView, event ->
            if (p === mKeyboardBaseView) run {
                LogUtils.d(TAG, "SubTouchClick")
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogUtils.d(TAG, "onTouchEvent,ACTION_DOWN")
                        subView?.isPressed = true
                        // The repeat loop in isLongDeleteKeyClick keeps going only while this flag
                        // stays true; UP and CANCEL clear it.
                        DeviceUtil.setIsLongClick(true)
                        handleTouchKeyboardBase(subView!!, true)
                        val currentPointerIndex = event.actionIndex
                        val currentId = event.getPointerId(currentPointerIndex)
                        // Records the root view id under the pointer id of the finger that went
                        // down.
                        downPoints[currentId] = view.id
                        handOpen(subView)
                        playAudio()
                        vibrator?.vibrate(VIBRATOR_TIME)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        LogUtils.d(TAG, "onTouchEvent,ACTION_MOVE")
                    }

                    MotionEvent.ACTION_UP -> {
                        subView?.isPressed = false
                        DeviceUtil.setIsLongClick(false)
                        LogUtils.d(TAG, "onTouchEvent,ACTION_UP")
                        handleTouchKeyboardBase(subView!!, false)
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        subView?.isPressed = false
                        DeviceUtil.setIsLongClick(false)
                        LogUtils.d(TAG, "onTouchEvent,ACTION_CANCEL")
                        handleTouchKeyboardBase(subView!!, false)
                    }

                    else -> return@setSubViewTouchClick false
                }
            }
            // Reports the event as consumed for DOWN, MOVE, UP and CANCEL; other actions return
            // false above.
            true
        }

        mKeyboardBaseView!!.setOnSubViewTouchListener(mEventListener)
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        LogUtils.d(TAG, "Mac,onConfigurationChanged${configuration.orientation}")
        val newOrientation = configuration.orientation
        // A rebuild happens only when the orientation really changed and the keyboard is still
        // attached. The old view is detached, the tablet or phone layout is inflated into the same
        // parent, and initViews runs on the new root.
        if (newOrientation != currentOrientation) {
            currentOrientation = newOrientation
            if (keyboardView?.parent != null) {
                val parent = keyboardView?.parent as ViewGroup
                parent.removeView(keyboardView)
                val layoutId = if (FlavorUtils.isDeviceTypeTablet()) {
                    R.layout.fragment_win_view_pad
                } else {
                    R.layout.fragment_win_view
                }
                // Inflated with a null root, so the parent assigns layout params in addView.
                val rootView = LayoutInflater.from(context).inflate(layoutId, null)
                parent.addView(rootView)
                // This reruns the full setup: the sound pool is recreated, preferences are read
                // again and a new base view and listeners are bound.
                initViews(rootView)
            }
        }
    }

    private var vs: ViewStub? = null
    private var currentOrientation = 0
    private val downPoints: MutableMap<Int, Int> = LinkedHashMap()
    private var vibrator: Vibrator? = null
    private var isCapsOpen = false
    /**
     * Coroutines for key repeat are launched here; the context combines a SupervisorJob with
     * Dispatchers.Main.
     */
    private val scope = CommonUtils.createScope(TAG, SupervisorJob() + Dispatchers.Main)
    private var longPressJob: Job? = null

    /**
     * Sends only a down event for the clicked key. The view id must have an entry in
     * KeyboardWinBaseView.mKey, otherwise the !! throws NullPointerException.
     */
    fun handleKeyboardBase(v: View) {
        //发送按键信息
        val str = KeyboardWinBaseView.mKey[v.id]
        LogUtils.d(TAG, "handleKeyboardBase----$str")
        remoteQuickCombinClick.onRemoteKeyUpDownClick(str!!, 0, true)
    }

    /**
     * Same routing as externalTouchKeyBoard, with the key name taken from the view id; an id with
     * no mapping sends nothing and changes no flag.
     */
    fun handleTouchKeyboardBase(v: View, isDown: Boolean) {
        val str = KeyboardWinBaseView.mKey[v.id]
        LogUtils.d(TAG, "handleTouchKeyboardBase----$str , ---- $isDown")
        if (keySingleStatus) {
            handleKeyEvent(str, isDown)
        } else {
            if (str != null) {
                remoteQuickCombinClick.onRemoteKeyUpDownClick(str, 0, isDown)
            }
        }
        setKeyCombineStatus(str, isDown)
    }

    private var soundPool: SoundPool? = null
    private var soundId = 0
    private var isMusicOen: Boolean = false

    private var prefs: SharedPreferences? = null
    private var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    private fun initSoundPool() {
        val attributes =
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        // Releasing the old pool first keeps a rebuild from leaving a second pool alive.
        soundPool?.release()
        // With one stream, a new click sound takes over the stream instead of overlapping the
        // previous one.
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(attributes).build()
        soundPool?.apply {
            // SoundPool loads the sound asynchronously, so a key pressed before loading ends may
            // play no sound.
            soundId = load(mContext, R.raw.keybroad_scissor_switch, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
    }

    /**
     * For a down of SPACE, return, BACK, an arrow key or DELETE, the coroutine sends the down,
     * waits 400 ms and then re-sends down every 100 ms while the long-click flag holds. Held for
     * 650 ms, this sends downs at 0, 500 and 600 ms. The method returns true so the caller skips
     * its own send.
     */
    private fun isLongDeleteKeyClick(keyCode: String, isDown: Boolean): Boolean {
        if (keyCode in listOf("SPACE", "return", "BACK", "RIGHT", "UP", "DOWN", "LEFT", "DELETE")) {
            if (isDown) {
                longPressJob = scope.launch {
                    LogUtils.d(TAG, "Long delete key click started $keyCode")
                    remoteQuickCombinClick.onRemoteKeyUpDownClick(keyCode, 0, isDown)
                    // long click
                    delay(FIRST_LONG_CLICK)
                    while (longPressJob?.isActive == true) {
                        delay(LONG_CLICK)
                        if (!DeviceUtil.getIsLongClick()) break
                        remoteQuickCombinClick.onRemoteKeyUpDownClick(keyCode, 0, true)
                    }
                }
                return true
            }
        }
        // Any other call, including the release of a repeating key, stops the running repeat and
        // returns false so the caller sends the event.
        longPressJob?.cancel()
        longPressJob = null

        return false
    }

    /**
     * Plays the loaded click at full volume on both channels, without looping, at normal rate, and
     * only while the sound setting is on.
     */
    private fun playAudio() {
        LogUtils.d(TAG, "playAudio----${isMusicOen}")
        if (isMusicOen) {
            soundPool?.play(soundId, 1f, 1f, 0, 0, 1f)
        }
    }

    /**
     * Sets the view's width to MATCH_PARENT and requests a layout pass; does nothing when the view
     * or its layout params are null.
     */
    private fun reLayOutKeyBoard(viewHeight: Int, mView: View?) {
        if (mView != null) {
            val layoutParams = mView.layoutParams
            layoutParams?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                mView.layoutParams = it
                mView.requestLayout()
                LogUtils.d(TAG, "requestLayout----$mView")
            }
        }
    }

    /**
     * Picks the landscape or portrait dp height by orientation and passes it on to
     * reLayOutKeyBoard; does nothing while mContext is null.
     */
    private fun refreshView(newOrientation: Int) {
        mContext?.let {
            val height = if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                DisplayUtils.dp2px(LAND_HEIGHT, it)
            } else {
                DisplayUtils.dp2px(HEIGHT, it)
            }
            val heightPixels = DisplayUtils.dp2px(height, it)
            reLayOutKeyBoard(heightPixels, keyboardView)
        }
    }

    /**
     * Uses the same tablet-or-phone choice as the rebuild in onConfigurationChanged.
     */
    override fun getLayoutResId(): Int {
        return if (FlavorUtils.isDeviceTypeTablet()) {
            R.layout.fragment_win_view_pad
        } else {
            R.layout.fragment_win_view
        }
    }

    /**
     * Stops any key repeat, frees the sound pool and unregisters the preference listener so none
     * of them outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        longPressJob?.cancel()
        longPressJob = null
        soundPool?.let {
            it.release()
            soundPool = null
        }
        prefs?.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Stores the receiver of every key event; call this before the keyboard can be touched.
     */
    fun setQuickCombinClick(remoteQuickCombinClick: IRemoteQuickCombineClick) {
        this.remoteQuickCombinClick = remoteQuickCombinClick
        LogUtils.d(TAG, "remoteQuickCombinClick")
    }
}
