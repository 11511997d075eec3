/*
 * Hosts a remote-control keyboard panel made of a title row (system keyboard, Mac/Windows
 * keyboard, touch panel and shortcut-key buttons, arrow keys and a close button) and a frame,
 * keyboard_frame, into which child fragments are swapped. The selected mode lives in
 * isShowKeyType. Click handlers and the public setters change it and then usually call
 * showKeyBoard, which picks a child fragment or hides the frame based on split-screen or zoom
 * state, fold state and tablet type. showKeyboardHead applies the same conditions to decide which
 * title controls are visible, and the show*Background helpers keep the check states, text colors
 * and highlighted background in line with the mode. Choices are reported outward through the
 * IRemoteQuickCombineClick callback, which must be set before initViews for the quick-combination
 * fragments to receive it.
 */
package com.oplus.remotecontrol.keyboard.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.base.BaseFragment
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick
import com.oplus.remotecontrol.keyboard.callback.OnClickKeyboardListener
import com.oplus.remotecontrol.keyboard.window.fragment.QuickCombinationWindowsFragment
import com.oplus.splitscreen.OplusSplitScreenManager
import com.oplus.zoomwindow.OplusZoomWindowManager

class KeyBoardDesktopFragment : BaseFragment() {

    /**
     * Mode values stored in isShowKeyType and passed to the callback and to the BI helpers.
     * Several values coincide: KEY_MATE and SHOW_KEYBOARD are both 0, SYSTEM_KEYBOARD and
     * SHOW_MAC_KEYBOARD are both 1, and QUICK_KEYBOARD and SHOW_TOUCH_PANEL are both 4. So code
     * that tests one name also matches the other.
     */
    companion object {
        const val TAG = "KeyBoardDesktopFragment"
        const val KEY_MATE = 0
        const val SYSTEM_KEYBOARD = 1
        const val DEVICE_KEYBOARD = 2
        const val CHANGE_KEYBOARD = 3
        const val TOUCH_PANEL = 3
        const val QUICK_KEYBOARD = 4
        /**
         * Horizontal margins in dp for the close button, used for portrait and landscape;
         * updateMargins converts them to pixels.
         */
        const val RIGHT = 11
        const val LAND_RIGHT = 16
        private const val KEY_UP = "UP"
        private const val KEY_DOWN = "DOWN"
        private const val KEY_LEFT = "LEFT"
        private const val KEY_RIGHT = "RIGHT"
        const val FOLDING_ANGLE_THRESHOLD_LARGE = 60
        /**
         * Values sent through recordClickFromScene and onClickType. SHOW_SCREEN_ORIENTATION is the
         * scene recorded on a configuration change, and CLOSE_KEYBOARD is sent by the close button
         * and by showSystemKeyboard.
         */
        const val SHOW_KEYBOARD = 0
        const val SHOW_MAC_KEYBOARD = 1
        const val SHOW_COMBINE_KEYBOARD = 2
        const val SHOW_TOUCH_PANEL = 4
        const val SHOW_SCREEN_ORIENTATION = 5
        const val SHOW_WINDOWS_KEYBOARD = 6
        const val CLOSE_KEYBOARD = -1
    }

    private var llFragment: LinearLayout? = null
    private var unfoldView: View? = null // 展开下折叠屏左右占位
    private var noneView: View?= null // 展开下折叠屏左右占位
    private var leftView: View? = null // 展开下折叠屏左占位
    private var rightView: View? = null // 展开下折叠屏右占位
    private var keyboadradiogroup: RadioGroup? = null // 键盘title区域
    private var radiobuttonInputSystem: RadioButton? = null // 键盘title区域 系统键盘
    private var radiobuttonInputMac: RadioButton? = null // 键盘title区域 Mac键盘
    private var shortcutKey: TextView? = null //键盘title区域 快捷键
    private var keyboardUp: ImageView? = null //方向键区域向上键
    private var keyboardDown: ImageView? = null //方向键区域向下键
    private var keyboardLeft: ImageView? = null //方向键区域向左键
    private var keyboardRight: ImageView? = null //方向键区域向右键
    private var keyboardClose: ImageView? = null //方向键区域关闭键
    private var keyboardView: FrameLayout? = null // 键盘内容
    private var radiobuttonTouchView: RadioButton? = null // 键盘title区域 触摸板键盘
    private var llRadioGroup: LinearLayout? = null
    /**
     * Starts as 6 (SHOW_WINDOWS_KEYBOARD) when KeyBoardUtils reports a Windows host, otherwise 1.
     * On a large screen showKeyBoard maps 1 to the Mac keyboard, because 1 is also
     * SYSTEM_KEYBOARD.
     */
    private var isShowKeyType = getKeyboardType()  //判断当前展示什么键盘
    /**
     * Not reassigned anywhere in this class, so initViewBackground always takes its dark-drawable
     * branch.
     */
    private var mIsRemoteNightMode: Boolean = true  //夜间模式或者白天模式标志位
    /**
     * Each child fragment is created once with this host and reused by every replace transaction,
     * so callbacks set on it stay in place between switches.
     */
    private val quickCombinationFragment = QuickCombinationFragment() // 快捷组合键
    private val quickCombinationWindowsFragment = QuickCombinationWindowsFragment() // 快捷组合键(Windows)
    private var touchPanelListener: WindowsTouchPanelFragment.TouchPanelListener? = null
    private var macTouchPanelFragment = MacTouchPanelDesktopFragment() //Mac触摸板
    private var windowsTouchPanelFragment = WindowsTouchPanelFragment() //Windows触摸板
    private var winKeyBoardFragment = WinKeyBoardFragment() // Windows键盘
    private var macKeyBoardFragment = MacKeyBoardFragment() // Mac键盘
    private var onClickKeyboardListener: OnClickKeyboardListener? = null
    /**
     * Set only through setIsSplitScreenStatus. It is read by the system-keyboard button to ignore
     * repeat taps on a tablet in split screen.
     */
    private var mIsSplitScreen: Boolean = false // 分屏下为true
    /**
     * Stays null until setQuickCombineClick is called. Every use goes through ?., so without it
     * the title row still changes but nothing is reported outward.
     */
    private var remoteQuickCombineClick: IRemoteQuickCombineClick? = null

    /**
     * On tablets, removes whatever fragment currently sits in keyboard_frame before a keyboard
     * fragment replaces it. It uses commitAllowingStateLoss, so this removal does not throw after
     * the host state is saved.
     */
    private fun existFragment() {
        if (FlavorUtils.isDeviceTypeTablet()) {
            childFragmentManager.findFragmentById(R.id.keyboard_frame)?.let {
                childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    private fun getKeyboardType(): Int {
        return if (KeyBoardUtils.isWindowsOS()) {
            SHOW_WINDOWS_KEYBOARD
        } else {
            SHOW_MAC_KEYBOARD
        }
    }

    /**
     * Compact title layout, used on phones and in split or zoom mode: the group stays visible, but
     * the Mac and touch-panel buttons, arrows, close button and right spacer are hidden, and
     * noneView takes the place of unfoldView. showLRadioGroup reverses each of these, while
     * leftView stays visible in both.
     */
    private fun hideLRadioGroup() {
        keyboadradiogroup?.visibility = View.VISIBLE
        radiobuttonInputMac?.visibility = View.GONE
        radiobuttonTouchView?.visibility = View.GONE
        leftView?.visibility = View.VISIBLE
        keyboardUp?.visibility = View.GONE
        keyboardDown?.visibility = View.GONE
        keyboardLeft?.visibility = View.GONE
        keyboardRight?.visibility = View.GONE
        rightView?.visibility = View.GONE
        unfoldView?.visibility = View.GONE
        noneView?.visibility = View.VISIBLE
        keyboardClose?.visibility = View.GONE
    }

    /**
     * Called once from initViews to pick the first content. The shortcut panel is shown for
     * DEVICE_KEYBOARD; otherwise the choice follows whichever radio the layout already checked,
     * falling back to the Mac keyboard.
     */
    private fun initViewBackground() {
        if (isShowKeyType == DEVICE_KEYBOARD) {
            showQuickCombineFragment()
        } else {
            showShortcutKeyUncheckedBackground()
            if (radiobuttonInputSystem?.isChecked == true) {
                showSystemKeyboard()
            } else if (radiobuttonTouchView?.isChecked == true) {
                showRemoteTouchPanel()
            } else {
                showMacKeyboard()
            }
        }
        // This runs after the show call above, so the title buttons end up with the selector
        // drawables instead of the pressed-blue drawable set by setButtonBackground. The shortcut
        // key keeps its blue background only in DEVICE_KEYBOARD mode, because it is skipped then.
        if (mIsRemoteNightMode) {
            radiobuttonInputSystem?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            radiobuttonInputMac?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            if (isShowKeyType != DEVICE_KEYBOARD) {
                shortcutKey?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            }
            radiobuttonTouchView?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            keyboardUp?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            keyboardDown?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            keyboardLeft?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            keyboardRight?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            keyboardUp?.setImageResource(R.drawable.keyboard_up_dark)
            keyboardDown?.setImageResource(R.drawable.keyboard_down_dark)
            keyboardLeft?.setImageResource(R.drawable.keyboard_left_dark)
            keyboardRight?.setImageResource(R.drawable.keyboard_right_dark)
        } else {
            radiobuttonInputSystem?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector)
            radiobuttonInputMac?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector)
            shortcutKey?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector)
            radiobuttonTouchView?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector)
            keyboardUp?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector)
            keyboardDown?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector)
            keyboardLeft?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector)
            keyboardRight?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector)
            keyboardUp?.setImageResource(R.drawable.keyboard_up)
            keyboardDown?.setImageResource(R.drawable.keyboard_down)
            keyboardLeft?.setImageResource(R.drawable.keyboard_left)
            keyboardRight?.setImageResource(R.drawable.keyboard_right)
        }
    }

    /**
     * Central mode-to-content switch. DEVICE_KEYBOARD wins in every layout. For example, on a
     * non-foldable phone outside split screen with mode 6, control reaches the last else and
     * showSystemKeyboard hides the frame and reports CLOSE_KEYBOARD.
     */
    private fun showKeyBoard() {
        LogUtils.d(TAG, "boardType: $isShowKeyType")
        if (isShowKeyType == DEVICE_KEYBOARD) {
            showQuickCombineFragment()
            return
        }
        // windowType 1: zoom window
        if (OplusSplitScreenManager.getInstance().isInSplitScreenMode() ||
            OplusZoomWindowManager.getInstance().currentZoomWindowState.windowType == 1) {
            // In split or zoom mode only the touch panel or the system keyboard is offered. Mode 4
            // (QUICK_KEYBOARD, also SHOW_TOUCH_PANEL) selects the panel, and every other mode
            // selects the system keyboard.
            if (isShowKeyType == QUICK_KEYBOARD) {
                showRemoteTouchPanel()
            } else {
                showSystemKeyboard()
            }
        } else {
            // Large-screen test: an unfolded foldable whose display remap is not disabled, or any
            // tablet. A null mContext makes the whole test false, so the system keyboard is shown.
            if (mContext?.let { context ->
                    (FoldUtils.isDeviceUnFoldAndFoldDevice(context) && !FoldUtils.isFoldRemapDisplayDisabled())
                        || FlavorUtils.isDeviceTypeTablet()
                } == true) {
                // KEY_MATE (0) has no branch of its own and falls to else, so on a large screen
                // resetStatus ends at the system keyboard.
                when (isShowKeyType) {
                    SYSTEM_KEYBOARD -> {
                        showMacKeyboard()
                    }
                    QUICK_KEYBOARD -> {
                        showRemoteTouchPanel()
                    }
                    SHOW_WINDOWS_KEYBOARD -> {
                        showWinKeyboard()
                    }
                    else -> {
                        showSystemKeyboard()
                    }
                }
            } else {
                showSystemKeyboard()
            }
        }
    }

    /**
     * Uses the same three-way condition as showKeyBoard to set title visibility. Call it together
     * with showKeyBoard so the header matches the content.
     */
    private fun showKeyboardHead() {
        LogUtils.d(TAG, "isPad ${FlavorUtils.isDeviceTypeTablet()}")
        if (OplusSplitScreenManager.getInstance().isInSplitScreenMode() ||
            OplusZoomWindowManager.getInstance().currentZoomWindowState.windowType == 1) {
            // A tablet in split or zoom mode keeps the full title row but drops the Mac/Windows
            // button, matching showKeyBoard, which never offers that keyboard in this state.
            if (FlavorUtils.isDeviceTypeTablet()) {
                showLRadioGroup()
                radiobuttonInputMac?.visibility = View.GONE
            } else {
                hideLRadioGroup()
            }
        } else if (mContext?.let { context ->
                (FoldUtils.isDeviceUnFoldAndFoldDevice(context) && !FoldUtils.isFoldRemapDisplayDisabled())
                    || FlavorUtils.isDeviceTypeTablet()
            } == true) {
            showLRadioGroup()
        } else {
            hideLRadioGroup()
        }
    }

    private fun showLRadioGroup() {
        keyboadradiogroup?.visibility = View.VISIBLE
        radiobuttonInputMac?.visibility = View.VISIBLE
        radiobuttonTouchView?.visibility = View.VISIBLE
        leftView?.visibility = View.VISIBLE
        rightView?.visibility = View.VISIBLE
        keyboardUp?.visibility = View.VISIBLE
        keyboardDown?.visibility = View.VISIBLE
        keyboardLeft?.visibility = View.VISIBLE
        keyboardRight?.visibility = View.VISIBLE
        noneView?.visibility = View.GONE
        unfoldView?.visibility = View.VISIBLE
        keyboardClose?.visibility = View.VISIBLE
    }

    /**
     * Highlights the Mac radio, shows the frame, then swaps in the Mac keyboard fragment and adds
     * the swap to the back stack. An IllegalStateException from the transaction (for example, a
     * commit after the state was saved) is logged, and the highlight still stays changed.
     */
    private fun showMacKeyboard() {
        showShortcutKeyUncheckedBackground()
        showMackeyCheckedBackground()
        keyboardView?.visibility = View.VISIBLE
        try {
            existFragment()
            childFragmentManager.beginTransaction().replace(R.id.keyboard_frame, macKeyBoardFragment).addToBackStack(null).commit()
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "error: $e")
        }
        // The callback is handed over on every show, so a callback set after the first show still
        // reaches the fragment.
        remoteQuickCombineClick?.let { click -> macKeyBoardFragment.setQuickCombinClick(click) }
    }

    /**
     * Also used by showWinKeyboard, so this radio stands for whichever desktop OS keyboard is
     * shown. The DEVICE_KEYBOARD branch of setButtonBackground is the one that paints this radio
     * blue.
     */
    private fun showMackeyCheckedBackground() {
        radiobuttonInputSystem?.isChecked = false
        radiobuttonInputMac?.isChecked = true
        setButtonBackground(DEVICE_KEYBOARD)
        mContext?.let {
            radiobuttonInputSystem?.setTextColor(it.resources.getColor(R.color.text_color))
            radiobuttonTouchView?.setTextColor(it.resources.getColor(R.color.text_color))
            radiobuttonInputMac?.setTextColor(it.resources.getColor(R.color.text_color_focused))
        }
    }

    /**
     * Reports DEVICE_KEYBOARD before the switch, then puts the Windows or the generic shortcut
     * fragment into the frame depending on the host OS. Unlike the keyboard paths, it does not
     * call existFragment first.
     */
    private fun showQuickCombineFragment() {
        LogUtils.d(TAG, "showQuickCombineFragment ")
        remoteQuickCombineClick?.onClickType(DEVICE_KEYBOARD)
        showShortcutKeyCheckedBackground()
        keyboardView?.visibility = View.VISIBLE
        if (KeyBoardUtils.isWindowsOS()) {
            showWindowsQuickCombine()
        } else {
            showQuickCombineWhenFoldVertical()
        }
    }

    /**
     * Path taken for every non-Windows host when shortcut keys are chosen.
     */
    private fun showQuickCombineWhenFoldVertical() {
        try {
            childFragmentManager.beginTransaction().replace(R.id.keyboard_frame, quickCombinationFragment).addToBackStack(null).commit()
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "error: $e")
        }
    }

    /**
     * Returns before touching anything while an external keyboard is connected. The title row then
     * keeps its previous selection even if isShowKeyType was already set to QUICK_KEYBOARD.
     */
    private fun showRemoteTouchPanel() {
        if (DeviceUtil.isHasExternalKeyBoardConnected(mContext)) {
            return
        }
        showShortcutKeyUncheckedBackground()
        showTouchPanelCheckedBackground()
        keyboardView?.visibility = View.VISIBLE
        // Only the Windows touch panel also receives touchPanelListener, so setTouchPanelListener
        // must be called before this runs for the listener to reach it.
        if (KeyBoardUtils.isWindowsOS()) {
            try {
                childFragmentManager.beginTransaction().replace(R.id.keyboard_frame, windowsTouchPanelFragment).addToBackStack(null).commit()
            } catch (e: IllegalStateException) {
                LogUtils.e(TAG, "error: $e")
            }
            remoteQuickCombineClick?.let { click ->
                windowsTouchPanelFragment.setQuickCombineClick(click)
            }
            touchPanelListener?.let { windowsTouchPanelFragment.setTouchPanelListener(it) }
        } else {
            try {
                childFragmentManager.beginTransaction().replace(R.id.keyboard_frame, macTouchPanelFragment).addToBackStack(null).commit()
            } catch (e: IllegalStateException) {
                LogUtils.e(TAG, "error: $e")
            }
            remoteQuickCombineClick?.let { click ->
                macTouchPanelFragment.setQuickCombineClick(click)
            }
        }
    }

    /**
     * Clears all three radios and highlights only the shortcut key. The whole block, including the
     * check-state changes, is skipped when mContext is null.
     */
    private fun showShortcutKeyCheckedBackground() {
        mContext?.let {
            radiobuttonInputSystem?.isChecked = false
            radiobuttonInputMac?.isChecked = false
            radiobuttonTouchView?.isChecked = false
            radiobuttonInputSystem?.setTextColor(it.resources.getColor(R.color.text_color))
            radiobuttonTouchView?.setTextColor(it.resources.getColor(R.color.text_color))
            radiobuttonInputMac?.setTextColor(it.resources.getColor(R.color.text_color))
            setButtonBackground(QUICK_KEYBOARD)
            shortcutKey?.setTextColor(it.resources.getColor(R.color.text_color_focused))
        }
    }

    /**
     * Resets the shortcut key to the unselected look. Every other mode's show method calls it
     * first, so the shortcut key never stays highlighted alongside another choice.
     */
    private fun showShortcutKeyUncheckedBackground() {
        mContext?.let {
            shortcutKey?.background = it.resources?.getDrawable(R.drawable.keyboard_title_quickbg_selector_dark)
            shortcutKey?.setTextColor(it.resources.getColor(R.color.text_color))
        }
    }

    private fun showSystemKeyCheckedBackground() {
        radiobuttonInputSystem?.isChecked = true
        radiobuttonTouchView?.isChecked = false
        radiobuttonInputMac?.isChecked = false
        setButtonBackground(SYSTEM_KEYBOARD)
        mContext?.let {
            radiobuttonInputSystem?.setTextColor(it.resources.getColor(R.color.text_color_focused))
            radiobuttonTouchView?.setTextColor(it.resources.getColor(R.color.text_color))
            radiobuttonInputMac?.setTextColor(it.resources.getColor(R.color.text_color))
        }
    }

    /**
     * Shows no child fragment; the frame is hidden instead. It reports SHOW_KEYBOARD (0) only when
     * the mode is 0, otherwise CLOSE_KEYBOARD (-1). For example, a tap on the system radio sets
     * mode 0 and reports 0, while the phone fallback in showKeyBoard with mode 6 reports -1.
     */
    private fun showSystemKeyboard() {
        showShortcutKeyUncheckedBackground()
        showSystemKeyCheckedBackground()
        val boardType: Int = if (isShowKeyType == SHOW_KEYBOARD) {
            SHOW_KEYBOARD
        } else {
            CLOSE_KEYBOARD
        }
        remoteQuickCombineClick?.onClickType(boardType)
        keyboardView?.visibility = View.GONE
    }

    private fun showTouchPanelCheckedBackground() {
        radiobuttonInputSystem?.isChecked = false
        radiobuttonInputMac?.isChecked = false
        radiobuttonTouchView?.isChecked = true
        setButtonBackground(TOUCH_PANEL)
        mContext?.let {
            radiobuttonInputSystem?.setTextColor(it.resources.getColor(R.color.text_color))
            radiobuttonInputMac?.setTextColor(it.resources.getColor(R.color.text_color))
            radiobuttonTouchView?.setTextColor(it.resources.getColor(R.color.text_color_focused))
        }
    }

    /**
     * Same steps as showMacKeyboard with the Windows fragment. Here existFragment runs outside the
     * try, so only the replace transaction is guarded.
     */
    private fun showWinKeyboard() {
        showShortcutKeyUncheckedBackground()
        showMackeyCheckedBackground()
        keyboardView?.visibility = View.VISIBLE
        existFragment()
        try {
            childFragmentManager.beginTransaction().replace(R.id.keyboard_frame, winKeyBoardFragment).addToBackStack(null).commit()
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "error: $e")
        }
        remoteQuickCombineClick?.let { winKeyBoardFragment.setQuickCombinClick(it) }
    }

    private fun showWindowsQuickCombine() {
        try {
            childFragmentManager.beginTransaction().replace(R.id.keyboard_frame, quickCombinationWindowsFragment).addToBackStack(null).commit()
        } catch (e: IllegalStateException) {
            LogUtils.e(TAG, "error: $e")
        }
    }

    /**
     * Gives the pressed-blue drawable to exactly one title button and the dark selector to the
     * other three. SYSTEM_KEYBOARD maps to the system radio, DEVICE_KEYBOARD to the Mac radio,
     * TOUCH_PANEL to the touch radio and QUICK_KEYBOARD to the shortcut key. Any other value
     * changes nothing.
     */
    private fun setButtonBackground(type: Int) {
        when(type) {
            SYSTEM_KEYBOARD -> {
                radiobuttonInputSystem?.setBackgroundResource(R.drawable.keyboard_title_press_blue_bg)
                radiobuttonInputMac?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                radiobuttonTouchView?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                shortcutKey?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            }
            DEVICE_KEYBOARD -> {
                radiobuttonInputSystem?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                radiobuttonInputMac?.setBackgroundResource(R.drawable.keyboard_title_press_blue_bg)
                radiobuttonTouchView?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                shortcutKey?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            }
            TOUCH_PANEL -> {
                radiobuttonInputSystem?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                radiobuttonInputMac?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                radiobuttonTouchView?.setBackgroundResource(R.drawable.keyboard_title_press_blue_bg)
                shortcutKey?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
            }
            QUICK_KEYBOARD -> {
                radiobuttonInputSystem?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                radiobuttonInputMac?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                radiobuttonTouchView?.setBackgroundResource(R.drawable.keyboard_title_quickbg_selector_dark)
                shortcutKey?.setBackgroundResource(R.drawable.keyboard_title_press_blue_bg)
            }
        }
    }

    /**
     * Resizes the left spacer from a landscape or a portrait dimension resource and sets the close
     * button's left and right margins to LAND_RIGHT or RIGHT dp.
     */
    private fun screenOrientation(newConfig: Configuration) {
        val params = leftView?.layoutParams
        val lanW = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resources.getDimensionPixelSize(R.dimen.default_dp_23)
        } else {
            resources.getDimensionPixelSize(R.dimen.default_dp_8)
        }
        params?.width = lanW
        leftView?.layoutParams = params
        val margin = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LAND_RIGHT
        } else {
            RIGHT
        }
        updateMargins(keyboardClose, margin, 0, margin, 0)
    }

    /**
     * Takes margins in dp and converts each one with DisplayUtils.dp2px. Nothing is changed when
     * mContext is null.
     */
    private fun updateMargins(view: View?, dpLeft: Int, dpTop: Int, dpRight: Int, dpBottom: Int) {
        val layoutParams = view?.layoutParams
        var params = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            null
        }
        mContext?.let {
            params?.setMargins(
                DisplayUtils.dp2px(dpLeft, it), DisplayUtils.dp2px(dpTop, it),
                DisplayUtils.dp2px(dpRight, it), DisplayUtils.dp2px(dpBottom, it)
            )
            view?.layoutParams = params
        }
    }

    /**
     * This layout must contain every id looked up in initViews.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_guide_page
    }

    /**
     * Views are bound first because initViewBackground, showKeyboardHead and initViewListener all
     * dereference these fields. The order of those three calls sets the first content, then the
     * header, then the handlers. Tablets get a different label on the system radio.
     */
    override fun initViews(view: View) {
        keyboardView = view.findViewById(R.id.keyboard_frame)
        llRadioGroup = view.findViewById(R.id.ll_radiogroup)
        radiobuttonInputSystem = view.findViewById(R.id.radiobutton_input_type)
        if (FlavorUtils.isDeviceTypeTablet()) {
            radiobuttonInputSystem?.text = getString(R.string.keyboard_name_pad)
        } else {
            radiobuttonInputSystem?.text = getString(R.string.keyboard_name)
        }
        radiobuttonInputMac = view.findViewById(R.id.radiobutton_input_mac)
        radiobuttonTouchView = view.findViewById(R.id.radiobutton_touch_panel)
        llFragment = view.findViewById(R.id.ll_fragment)
        noneView = view.findViewById(R.id.none_view)
        unfoldView = view.findViewById(R.id.none_view_unfold)
        leftView = view.findViewById(R.id.left_view)
        rightView = view.findViewById(R.id.right_view)
        keyboadradiogroup = view.findViewById(R.id.main_radiogroup)
        shortcutKey = view.findViewById(R.id.text_other)
        keyboardUp = view.findViewById(R.id.keyboard_up)
        keyboardDown = view.findViewById(R.id.keyboard_down)
        keyboardLeft = view.findViewById(R.id.keyboard_left)
        keyboardRight = view.findViewById(R.id.keyboard_right)
        keyboardClose = view.findViewById(R.id.keyboard_close)
        initViewBackground()
        showKeyboardHead()
        initViewListener()
    }

    /**
     * Records the orientation scene, rebuilds the header and content for the new split, fold or
     * tablet state, then resizes the spacer and margins for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        remoteQuickCombineClick?.recordClickFromScene(SHOW_SCREEN_ORIENTATION)
        showKeyboardHead()
        showKeyBoard()
        screenOrientation(newConfig)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initViewListener() {
        keyboardUp?.setOnTouchListener(View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtils.d(TAG, "up: down")
                    keyboardUp?.isPressed = true
                    DeviceUtil.setIsLongClick(true)
                    dispatchExternalKeyboardEvent(KEY_UP, true)
                    true
                }
                MotionEvent.ACTION_UP -> {
                    LogUtils.d(TAG, "up: up")
                    keyboardUp?.isPressed = false
                    DeviceUtil.setIsLongClick(false)
                    dispatchExternalKeyboardEvent(KEY_UP, false)
                    true
                }
                else -> false
            }
        })
        keyboardDown?.setOnTouchListener(View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtils.d(TAG, "down: down")
                    keyboardDown?.isPressed = true
                    DeviceUtil.setIsLongClick(true)
                    dispatchExternalKeyboardEvent(KEY_DOWN, true)
                    true
                }
                MotionEvent.ACTION_UP -> {
                    LogUtils.d(TAG, "down: up")
                    keyboardDown?.isPressed = false
                    DeviceUtil.setIsLongClick(false)
                    dispatchExternalKeyboardEvent(KEY_DOWN, false)
                    true
                }
                else -> false
            }
        })

        keyboardLeft?.setOnTouchListener(View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    keyboardLeft?.isPressed = true
                    DeviceUtil.setIsLongClick(true)
                    dispatchExternalKeyboardEvent(KEY_LEFT, true)
                    true
                }
                MotionEvent.ACTION_UP -> {
                    keyboardLeft?.isPressed = false
                    DeviceUtil.setIsLongClick(false)
                    dispatchExternalKeyboardEvent(KEY_LEFT, false)
                    true
                }
                else -> false
            }
        })
        keyboardRight?.setOnTouchListener(View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    keyboardRight?.isPressed = true
                    DeviceUtil.setIsLongClick(true)
                    dispatchExternalKeyboardEvent(KEY_RIGHT, true)
                    true
                }
                MotionEvent.ACTION_UP -> {
                    keyboardRight?.isPressed = false
                    DeviceUtil.setIsLongClick(false)
                    dispatchExternalKeyboardEvent(KEY_RIGHT, false)
                    true
                }
                else -> false
            }
        })
        // Reports CLOSE_KEYBOARD and logs the close through KeyBoardUtils; it does not hide any
        // view itself.
        keyboardClose?.setOnClickListener(View.OnClickListener {
            remoteQuickCombineClick?.onClickType(CLOSE_KEYBOARD)
            mContext?.let {
                KeyBoardUtils.keyboardCloseBi(it)
            }
        })
        // Switches to shortcut keys for any layout, since showKeyBoard checks DEVICE_KEYBOARD
        // first.
        shortcutKey?.setOnClickListener(View.OnClickListener {
            isShowKeyType = DEVICE_KEYBOARD
            remoteQuickCombineClick?.recordClickFromScene(DEVICE_KEYBOARD)
            showKeyBoard()
            mContext?.let {
                KeyBoardUtils.keyboardOpenBi(isShowKeyType, it)
            }
        })
        // On a tablet in split screen, a repeat tap while already in KEY_MATE is ignored. The open
        // event is logged only when the mode actually changes, and the scene is recorded before
        // the keyboard is shown.
        radiobuttonInputSystem?.setOnClickListener(View.OnClickListener {
            if (FlavorUtils.isDeviceTypeTablet() && isShowKeyType == KEY_MATE && mIsSplitScreen) {
                return@OnClickListener
            }
            if (isShowKeyType != KEY_MATE) {
                mContext?.let {
                    KeyBoardUtils.keyboardOpenBi(KEY_MATE, it)
                }
            }
            isShowKeyType = KEY_MATE
            remoteQuickCombineClick?.recordClickFromScene(isShowKeyType)
            showSystemKeyboard()
        })
        // Sets the OS keyboard mode and reports it, but does not call showKeyBoard; the content
        // changes only if the callback receiver acts on the reported type.
        radiobuttonInputMac?.setOnClickListener(View.OnClickListener {
            if (isShowKeyType != getKeyboardType()) {
                mContext?.let {
                    KeyBoardUtils.keyboardOpenBi(getKeyboardType(), it)
                }
            }
            isShowKeyType = getKeyboardType()
            remoteQuickCombineClick?.recordClickFromScene(isShowKeyType)
            remoteQuickCombineClick?.onClickType(isShowKeyType)
        })
        // Like the Mac radio, it only stores and reports mode 4, without checking for an external
        // keyboard or changing the content here.
        radiobuttonTouchView?.setOnClickListener(View.OnClickListener {
            isShowKeyType = SHOW_TOUCH_PANEL
            remoteQuickCombineClick?.recordClickFromScene(isShowKeyType)
            remoteQuickCombineClick?.onClickType(isShowKeyType)
        })
        // The quick-combination fragments receive the callback only here, so it must be set before
        // initViews; setting it later leaves them without one.
        remoteQuickCombineClick?.let {
            quickCombinationFragment.setQuickCombinClick(it)
        }
        remoteQuickCombineClick?.let {
            quickCombinationWindowsFragment.setQuickCombinClick(it)
        }
    }

    fun setQuickCombineClick(remoteQuickCombineClick: IRemoteQuickCombineClick) {
        this.remoteQuickCombineClick = remoteQuickCombineClick
    }

    /**
     * Forces mode 0 and re-runs showKeyBoard. In every layout that ends in showSystemKeyboard,
     * which then reports SHOW_KEYBOARD.
     */
    fun resetStatus() {
        LogUtils.d(TAG, "resetStatus")
        isShowKeyType = KEY_MATE
        showKeyBoard()
    }

    /**
     * The flag is only logged; the refresh reads split, zoom and fold state from the system
     * managers instead.
     */
    fun changeKeyBoardOptionInSplitOrZoom(isFullScreen: Boolean) {
        LogUtils.d(TAG, "changeKeyBoardOptionInSplitOrZoom $isFullScreen")
        showKeyboardHead()
        showKeyBoard()
    }

    fun setIsSplitScreenStatus(isSplitScreen: Boolean) {
        this.mIsSplitScreen = isSplitScreen
    }

    /**
     * Updates the title row and mode to the system keyboard without reporting through the callback
     * and without hiding the frame.
     */
    fun setSystemInputKeyCodeBackGround() {
        showShortcutKeyUncheckedBackground()
        showSystemKeyCheckedBackground()
        isShowKeyType = KEY_MATE
    }

    fun setMacKeyBoard() {
        LogUtils.d(TAG, "setMacKeyBoard")
        isShowKeyType = getKeyboardType()
        showKeyBoard()
    }

    /**
     * Sends only a CONTROL key-down; no matching key-up is sent from this class.
     */
    fun sendKeyMetaEvent() {
        remoteQuickCombineClick?.onRemoteKeyUpDownClick("CONTROL", KeyEvent.ACTION_DOWN, false)
    }

    val currentType: Int
        get() = isShowKeyType

    /**
     * Changes only text colors; check states and backgrounds stay as they were.
     */
    fun splitStatusKey() {
        mContext?.let {
            radiobuttonInputSystem?.setTextColor(it.resources.getColor(R.color.text_color_focused))
            radiobuttonTouchView?.setTextColor(it.resources.getColor(R.color.text_color))
        }
    }

    /**
     * Passing true makes the touch-panel radio visible, and passing false hides it.
     */
    fun splitStatusKeyType(isHide: Boolean) {
        radiobuttonTouchView?.visibility = if (isHide) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The DEVICE_KEYBOARD mode is kept; any other mode is replaced by boardType. The touch radio
     * is unchecked in both cases, and nothing is redrawn.
     */
    fun resetStatusKeyType(boardType: Int) {
        if (isShowKeyType != DEVICE_KEYBOARD) {
            isShowKeyType = boardType
        }
        radiobuttonTouchView?.isChecked = false
    }

    /**
     * Mode 4 leads to the touch panel in split or zoom mode and on large screens, but to the
     * system keyboard on a plain phone.
     */
    fun setRemoteTouchPanel() {
        LogUtils.d(TAG, "setRemoteTouchPanel")
        isShowKeyType = QUICK_KEYBOARD
        showKeyBoard()
    }

    fun setKeyBoardViewState() {
        keyboardView?.visibility = View.GONE
    }

    /**
     * Skipped while the fragment is not attached. DeviceUtil's caps-lock mode is set to true
     * whether caps lock is on or off, and only the Mac keyboard fragment is updated.
     */
    fun setCapsLockBackGround(isCapsLockOn: Boolean) {
        if (!isAdded) {
            return
        }
        DeviceUtil.setCapsLockMode(true)
        macKeyBoardFragment.setCapsLockBackground(isCapsLockOn)
    }

    fun setListener(onClickKeyboardListener: OnClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener
    }

    /**
     * Read only by the Windows path of showRemoteTouchPanel.
     */
    fun setTouchPanelListener(touchPanelListener: WindowsTouchPanelFragment.TouchPanelListener) {
        this.touchPanelListener = touchPanelListener
    }

    /**
     * external touch keyboard
     */
    fun dispatchExternalKeyboardEvent(keyName: String, isPressed: Boolean) {
        // Re-attaches the callback on every event, then forwards the key to the current OS's
        // keyboard fragment, even when that fragment is not the one on screen.
        if (KeyBoardUtils.isWindowsOS()) {
            remoteQuickCombineClick?.let { winKeyBoardFragment.setQuickCombinClick(it) }
            winKeyBoardFragment.externalTouchKeyBoard(keyName, isPressed)
        } else {
            remoteQuickCombineClick?.let { macKeyBoardFragment.setQuickCombinClick(it) }
            macKeyBoardFragment.externalTouchKeyBoard(keyName, isPressed)
        }
    }
}
