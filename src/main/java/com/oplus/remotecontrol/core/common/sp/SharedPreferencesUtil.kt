/*
 * Keeps the app's remote-control preferences, such as gesture modes, dialog reminders, keyboard
 * sound, performance display and external-keyboard input modes, behind static getter and setter
 * pairs that Java callers can reach through @JvmStatic. Each setting is a private property
 * delegated to SharePreference, built with a key constant and a default value whose type (Boolean
 * or Int) fixes the setting's type. Getters read the delegated property and log it on the way out.
 * Setters assign to it and log. Two readers build a short-lived delegate on the caller's context
 * instead of the shared application-context one.
 */
package com.oplus.remotecontrol.core.common.sp

import android.content.Context
import android.util.Log

import com.oplus.remotecontrol.core.common.BaseApplication

object SharedPreferencesUtil {

    /**
     * Tag for every Log.d call in this object, so all preference reads and writes can be filtered
     * together.
     */
    private const val TAG = "SharedPreferencesUtil"

    /**
     * Each key is handed to a SharePreference delegate. A reader and a writer see the same stored
     * value only when they pass the same key string.
     */
    private const val KEY_SHOW_FEEDBACK_NET_DIALOG = "show_feedback_net_dialog"
    private const val TWO_FINGER_SPLIT_SCREEN = "two_finger_split_screen"
    private const val THREE_FINGER_SPLIT_SCREEN = "three_finger_split_screen"
    private const val FOUR_FINGER_FLOAT_WINDOW_SCREEN = "four_finger_float_window_screen"
    private const val USER_NOTIFY = "user_notify"
    /**
     * The only key exposed outside this object, so other code can name this entry directly.
     */
    const val KEYBOARD_MUSIC_ISOPEN = "remotecontral_keyboardmusic_isopen"
    private const val USER_CLICK_NOT_REMINDER = "user_Click_not_reminder"
    private const val PRIVACY_CLICK_NOT_REMINDER = "privacy_click_not_reminder"

    private const val THREE_FINGER_LONG_PRESS = "three_finger_long_press_screen"
    private const val THREE_FINGER_FLASH_MEMORY = "three_finger_flash_memory"

    private const val REMOTE_DESKTOP_PERFORMANCE_PARAMETER = "remote_desktop_performance_parameter"
    private const val EXTERNAL_KEYBOARD_INPUT_PARAMETER = "external_keyboard_input_parameter"
    private const val EXTERNAL_KEYBOARD_SYSTEM_INPUT_PARAMETER =
        "external_keyboard_system_input_parameter"
    private const val EXTERNAL_KEYBOARD_HAND_WRITTEN_PARAMETER =
        "external_keyboard_hand_written_parameter"

    /**
     * BaseApplication.getAppContext() is evaluated when the object is first initialized. Every
     * delegate here is therefore bound to the context returned at that first access.
     */
    private var mIsFeedBackNetDialog by SharePreference(
        BaseApplication.getAppContext(),
        KEY_SHOW_FEEDBACK_NET_DIALOG,
        false
    )

    private var mIsTwoFingerSplitScreen by SharePreference(
        BaseApplication.getAppContext(),
        TWO_FINGER_SPLIT_SCREEN,
        0
    )

    private var mIsThreeFingerSplitScreen by SharePreference(
        BaseApplication.getAppContext(),
        THREE_FINGER_SPLIT_SCREEN,
        0
    )

    private var mIsFourFingerFloatWindow by SharePreference(
        BaseApplication.getAppContext(),
        FOUR_FINGER_FLOAT_WINDOW_SCREEN,
        0
    )

    private var mIsThreeFingerLongPress by SharePreference(
        BaseApplication.getAppContext(),
        THREE_FINGER_LONG_PRESS,
        0
    )

    private var mIsThreeFingerFlashMemory by SharePreference(
        BaseApplication.getAppContext(),
        THREE_FINGER_FLASH_MEMORY,
        1
    )

    // 判断键盘音乐播放
    private var isMusicOpen by SharePreference(
        BaseApplication.getAppContext(),
        KEYBOARD_MUSIC_ISOPEN,
        false
    )

    // 用户通知按钮
    private var mIsNotReminder by SharePreference(
        BaseApplication.getAppContext(),
        USER_CLICK_NOT_REMINDER,
        false
    )

    // 隐私声明按钮
    private var mPrivacyIsNotReminder by SharePreference(
        BaseApplication.getAppContext(),
        PRIVACY_CLICK_NOT_REMINDER,
        false
    )

    private var mIsShowPerformance by SharePreference(
        BaseApplication.getAppContext(),
        REMOTE_DESKTOP_PERFORMANCE_PARAMETER,
        false
    )

    private var mIsExternalKeyboardInputPerformance by SharePreference(
        BaseApplication.getAppContext(),
        EXTERNAL_KEYBOARD_INPUT_PARAMETER,
        0
    )

    /**
     * This entry and the handwriting entry default to -1 when absent, while the other Int settings
     * here default to 0, and multitasking to 1 as the system does.
     */
    private var mIsExternalKeyboardSystemInput by SharePreference(
        BaseApplication.getAppContext(),
        EXTERNAL_KEYBOARD_SYSTEM_INPUT_PARAMETER,
        -1
    )

    private var mIsExternalHandWritten by SharePreference(
        BaseApplication.getAppContext(),
        EXTERNAL_KEYBOARD_HAND_WRITTEN_PARAMETER,
        -1
    )


    /**
     * Reads by declaring a local val delegated to a new SharePreference, so the getter runs on the
     * passed context. An absent entry yields false.
     */
    @JvmStatic
    fun getIsFeedBackNetDialog(context: Context): Boolean {
        // Reads through the caller's context rather than the application one
        val sharePreference by SharePreference(context, KEY_SHOW_FEEDBACK_NET_DIALOG, false)
        Log.d(TAG, "getIsFeedBackNetDialog $sharePreference")
        return sharePreference
    }

    /**
     * Each no-argument getter returns the delegated value unchanged. The also block only logs it,
     * for example 0 when the two-finger entry was never written.
     */
    @JvmStatic
    fun getIsTwoFingerSplitScreen(): Int = mIsTwoFingerSplitScreen.also {
        Log.d(TAG, "getIsTwoFingerSplitScreen $it")
    }

    @JvmStatic
    fun getIsThreeFingerSplitScreen(): Int = mIsThreeFingerSplitScreen.also {
        Log.d(TAG, "getIsThreeFingerSplitScreen $it")
    }

    @JvmStatic
    fun getIsFourFingerSplitScreen(): Int = mIsFourFingerFloatWindow.also {
        Log.d(TAG, "getIsFourFingerSplitScreen $it")
    }

    /**
     * This key is read only here, through a local delegate on the caller's context with default
     * false. No property in this object is bound to it.
     */
    @JvmStatic
    fun getIsUserNotifyDialog(context: Context): Boolean {
        val mIsShowUserNotify by SharePreference(context, USER_NOTIFY, false)
        Log.d(TAG, "getIsUserNotifyDialog $mIsShowUserNotify")
        return mIsShowUserNotify
    }

    @JvmStatic
    fun getIsKeyboardMusicOpen(): Boolean = isMusicOpen.also {
        Log.d(TAG, "getIsKeyboardMusicOpen $it")
    }

    @JvmStatic
    fun getIsTouchPanelDialog(): Boolean = mIsNotReminder.also {
        Log.d(TAG, "getIsTouchPanelDialog $it")
    }

    @JvmStatic
    fun getIsPrivacyPanelDialog(): Boolean = mPrivacyIsNotReminder.also {
        Log.d(TAG, "getIsPrivacyPanelDialog $it")
    }

    @JvmStatic
    fun getIsShowPerformance(): Boolean = mIsShowPerformance.also {
        Log.d(TAG, "getIsShowPerformance $it")
    }

    @JvmStatic
    fun getIsThreeFingerLongPress(): Int = mIsThreeFingerLongPress.also {
        Log.d(TAG, "getIsThreeFingerLongPress $it")
    }

    @JvmStatic
    fun getIsThreeFingerFlashMemory(): Int = mIsThreeFingerFlashMemory.also {
        Log.d(TAG, "getIsThreeFingerFlashMemory $it")
    }

    @JvmStatic
    fun getIsExternalKeyboardInputPerformance(): Int = mIsExternalKeyboardInputPerformance.also {
        Log.d(TAG, "getIsExternalKeyboardInputPerformance $it")
    }

    @JvmStatic
    fun getIsExternalKeyboardSystemInputSetting(): Int = mIsExternalKeyboardSystemInput.also {
        Log.d(TAG, "getIsExternalKeyboardSystemInputSetting $it")
    }

    @JvmStatic
    fun getIsExternalHandwrittenSetting(): Int = mIsExternalHandWritten.also {
        Log.d(TAG, "getIsExternalHandwrittenSetting $it")
    }

    /**
     * The write goes through the application-context property, not through the context argument.
     * getIsFeedBackNetDialog reads the same key through its own context.
     */
    @JvmStatic
    fun setIsFeedBackNetDialog(context: Context, isFeedBackNetDialog: Boolean) {
        mIsFeedBackNetDialog = isFeedBackNetDialog
        Log.d(TAG, "mIsFeedBackNetDialog $mIsFeedBackNetDialog")
    }

    /**
     * Int setters log the incoming value first, then store it, so the log line appears even if the
     * store throws.
     */
    @JvmStatic
    fun setIsTwoFingerSplitScreen(IsTwoFingerSplitScreen: Int) {
        Log.d(TAG, "setIsTwoFingerSplitScreen $IsTwoFingerSplitScreen")
        mIsTwoFingerSplitScreen = IsTwoFingerSplitScreen
    }

    @JvmStatic
    fun setIsThreeFingerSplitScreen(IsThreeFingerSplitScreen: Int) {
        Log.d(TAG, "setIsThreeFingerSplitScreen $IsThreeFingerSplitScreen")
        mIsThreeFingerSplitScreen = IsThreeFingerSplitScreen
    }

    @JvmStatic
    fun setIsFourFingerSplitScreen(IsFourFingerSplitScreen: Int) {
        Log.d(TAG, "setIsFourFingerSplitScreen $IsFourFingerSplitScreen")
        mIsFourFingerFloatWindow = IsFourFingerSplitScreen
    }

    @JvmStatic
    fun setIsKeyboardMusicOpen(isMusicOpen: Boolean) {
        // this. is required because the parameter shares the property's name. A bare isMusicOpen
        // names the parameter, which as a Kotlin parameter cannot be assigned.
        this.isMusicOpen = isMusicOpen
        Log.d(TAG, "setIsKeyboardMusicOpen ${this.isMusicOpen}")
    }

    @JvmStatic
    fun setIsTouchPanelDialog(isNotReminder: Boolean) {
        mIsNotReminder = isNotReminder
        Log.d(TAG, "setIsTouchPanelDialog $mIsNotReminder")
    }

    @JvmStatic
    fun setIsPrivacyPanelDialog(isNotReminder: Boolean) {
        mPrivacyIsNotReminder = isNotReminder
        Log.d(TAG, "setIsPrivacyPanelDialog $mPrivacyIsNotReminder")
    }

    @JvmStatic
    fun setIsShowPerformance(isShowPerformance: Boolean) {
        mIsShowPerformance = isShowPerformance
        Log.d(TAG, "setIsShowPerformance $mIsShowPerformance")
    }

    /**
     * Despite the parameter's name, the value goes to the three-finger long-press entry,
     * THREE_FINGER_LONG_PRESS.
     */
    @JvmStatic
    fun setIsThreeFingerLongPress(IsThreeFingerSplitScreen: Int) {
        Log.d(TAG, "setIsThreeFingerLongPress $IsThreeFingerSplitScreen")
        mIsThreeFingerLongPress = IsThreeFingerSplitScreen
    }

    @JvmStatic
    fun setIsThreeFingerFlashMemory(isThreeFingerFlashMemory: Int) {
        Log.d(TAG, "setIsThreeFingerFlashMemory $isThreeFingerFlashMemory")
        mIsThreeFingerFlashMemory = isThreeFingerFlashMemory
    }

    /**
     * Stores into the external-keyboard input performance entry, whose default is 0 when never
     * written.
     */
    @JvmStatic
    fun setIsExternalKeyboardInputPerformance(isExternalKeyboardInputPerformance: Int) {
        Log.d(
            TAG,
            "setIsExternalKeyboardInputPerformance $mIsExternalKeyboardInputPerformance"
        )
        mIsExternalKeyboardInputPerformance = isExternalKeyboardInputPerformance
    }

    @JvmStatic
    fun setIsExternalKeyboardSystemInputSetting(mIsExternalKeyboardSystemInput: Int) {
        Log.d(
            TAG,
            "setIsExternalKeyboardSystemInputSetting ${this.mIsExternalKeyboardSystemInput}"
        )
        // Without this., the assignment would target the read-only parameter and would not
        // compile.
        this.mIsExternalKeyboardSystemInput = mIsExternalKeyboardSystemInput
    }

    @JvmStatic
    fun setIsExternalHandwrittenSetting(mIsExternalHandWritten: Int) {
        Log.d(
            TAG,
            "setIsExternalHandwrittenSetting ${this.mIsExternalHandWritten}"
        )
        // Assigning through the delegate stores the new handwriting mode under
        // EXTERNAL_KEYBOARD_HAND_WRITTEN_PARAMETER.
        this.mIsExternalHandWritten = mIsExternalHandWritten
    }
}
