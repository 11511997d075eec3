/*
 * Shows a panel of quick key-combination buttons and forwards each tap to an
 * IRemoteQuickCombineClick callback as a key id plus a pipe-joined modifier string. initViews
 * finds the 25 TextViews, then initListen binds each one through CommonUtils.bindComboClick with
 * its position in a fixed list. The companion's static handlers map each action to its key and
 * modifiers. Single-step combinations are one callback call with LWIN as the default modifier.
 * Multi-key ones also send explicit press and release events on a coroutine that holds the
 * modifiers down for DELAY_TIME; the callback must be set with setQuickCombinClick before any
 * handler runs.
 */
package com.oplus.remotecontrol.keyboard.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.coui.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.base.BaseFragment
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 快捷组合键
 */
open class QuickCombinationParentFragment : BaseFragment() {

    /**
     * Button fields stay null until initViews assigns them, and a null one is skipped when
     * listeners are bound.
     */
    private var llCopy: TextView? = null
    private var llCut: TextView? = null
    private var llPaste: TextView? = null
    private var llBack: TextView? = null
    private var llRecover: TextView? = null
    private var llSave: TextView? = null
    private var llFinish: TextView? = null
    private var llQuery: TextView? = null
    private var llAllChoose: TextView? = null

    private var switchWindow: TextView? = null
    private var hideCurrentWindow: TextView? = null
    private var hideAllWindow: TextView? = null
    private var windowsZoom: TextView? = null
    private var macReduce: TextView? = null
    private var macRemoveFile: TextView? = null
    private var exitCurrentApplication: TextView? = null
    private var macCloseWindow: TextView? = null
    private var macNewBuild: TextView? = null
    private var macFocusSearch: TextView? = null
    private var llChange: TextView? = null
    private var captureScreen: TextView? = null
    private var jumpPreviousOne: TextView? = null
    private var jumpNextOne: TextView? = null
    private var macSwitchBefore: TextView? = null
    private var macSwitchLast: TextView? = null
    /**
     * Last coroutine started by handleMultipleKeyCombinations; it is kept so the next multi-key
     * tap can cancel it while it still holds modifiers down.
     */
    private var job: Job? = null

    //设置界面是否为夜间模式
    private var mIsRemoteNightMode: Boolean = false

    /**
     * lateinit, so any handler or key event sent before setQuickCombinClick throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var remoteQuickCombinClick: IRemoteQuickCombineClick

    companion object {
        const val TAG: String = "QuickCombinationParentFragment"

        /**
         * Modifier names are joined with "|" to build the comBinKey string, e.g.
         * "$KEY_LWIN|$KEY_SHIFT" becomes "LWIN|Shift".
         */
        const val KEY_LWIN = "LWIN"
        const val KEY_SHIFT = "Shift"
        const val KEY_OPTION = "LALT"
        const val KEY_LCONTROL = "CONTROL"

        /**
         * Milliseconds the modifiers stay pressed in handleMultipleKeyCombinations before release
         * events are sent.
         */
        const val DELAY_TIME: Long = 1200

        /**
         * Single-step handlers pass only the key, so handleComBinClick fills in LWIN as the
         * modifier; copy sends "c" with "LWIN".
         */
        @JvmStatic
        fun onCopyClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("c")

        @JvmStatic
        fun onCutClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("x")

        @JvmStatic
        fun onPasteClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("v")

        @JvmStatic
        fun onBackClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("z")

        /**
         * Same "z" key as onBackClick; only the added Shift modifier ("LWIN|Shift") tells the two
         * actions apart.
         */
        @JvmStatic
        fun onRecoverClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("z", "$KEY_LWIN|$KEY_SHIFT")

        @JvmStatic
        fun onSaveClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("s")

        /**
         * Overrides the default modifier, sending ESCAPE with "LALT|LWIN".
         */
        @JvmStatic
        fun onFinishClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("ESCAPE", "$KEY_OPTION|$KEY_LWIN")

        @JvmStatic
        fun onQueryClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("f")

        @JvmStatic
        fun onAllChooseClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("a")

        @JvmStatic
        fun onSwitchWindowClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("TAB")

        @JvmStatic
        fun onHideCurrentWindowClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("H")

        @JvmStatic
        fun onHideAllWindowClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("H", "$KEY_OPTION|$KEY_LWIN")

        @JvmStatic
        fun onWindowsZoomClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("OEM_PLUS")

        @JvmStatic
        fun onReduceClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("OEM_MINUS")

        @JvmStatic
        fun onRemoveFileClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("BACK")

        @JvmStatic
        fun onExitCurrentApplicationClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("Q")

        @JvmStatic
        fun onCloseWindowClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("W")

        @JvmStatic
        fun onNewBuildClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("N")

        @JvmStatic
        fun onFocusSearchClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleComBinClick("SPACE")

        /**
         * An empty middle argument means no second modifier is pressed, so only CONTROL is held
         * and comBinKey is just "CONTROL".
         */
        @JvmStatic
        fun onChangeClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleMultipleKeyCombinations(KEY_LCONTROL, "", "SPACE")

        /**
         * Traced: press LWIN, press Shift, send "3" with "Shift|LWIN", wait 1200 ms, then release
         * LWIN followed by Shift.
         */
        @JvmStatic
        fun onCaptureScreenClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleMultipleKeyCombinations(KEY_LWIN, KEY_SHIFT, "3")

        @JvmStatic
        fun onJumpPreviousOneClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleMultipleKeyCombinations(KEY_LWIN, "", "UP")

        @JvmStatic
        fun onJumpNextOneClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleMultipleKeyCombinations(KEY_LWIN, "", "DOWN")

        @JvmStatic
        fun onSwitchBeforeClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleMultipleKeyCombinations(KEY_LWIN, "", "LEFT")

        @JvmStatic
        fun onSwitchLastClick(fragment: QuickCombinationParentFragment, view: View?) = fragment.handleMultipleKeyCombinations(KEY_LWIN, "", "RIGHT")
    }

    /**
     * Sends one raw press (true) or release (false) event for a key through the callback; used
     * only around multi-key combinations.
     */
    private fun sendKeyClick(keyId: String, isPressed: Boolean) {
        remoteQuickCombinClick.onRemoteKeyUpDownClick(
            keyId,
            0, isPressed
        )
    }

    /**
     * One callback call, with no separate press or release events, unlike
     * handleMultipleKeyCombinations.
     */
    private fun handleComBinClick(keyId: String, comBinKey: String = KEY_LWIN) {
        remoteQuickCombinClick.onRemoteQuickCombineClick(keyId, comBinKey)
    }

    //处理多按键组合
    private fun handleMultipleKeyCombinations(key: String, functionOneKey: String, functionTwoKey: String) {
        // Cancelling an active earlier job makes its delay throw, so its finally block still sends
        // that combination's release events.
        job?.run {
            if (isActive) {
                cancel()
            }
        }

        // Press order is key first, then functionOneKey when it is not empty; the combine event
        // follows while both are held.
        job = MainScope().launch {
            sendKeyClick(key, true)
            if (!TextUtils.isEmpty(functionOneKey)) {
                sendKeyClick(functionOneKey, true)
            }
            // The extra modifier comes first in the joined string: functionOneKey "Shift" and key
            // "LWIN" give "Shift|LWIN".
            var comBinKey: String
            if (TextUtils.isEmpty(functionOneKey)) {
                comBinKey = key
            } else {
                comBinKey = functionOneKey + "|" + key
            }

            remoteQuickCombinClick.onRemoteQuickCombineClick(functionTwoKey, comBinKey)

            // finally runs on both normal completion and cancellation, so every pressed key gets a
            // release event; release order matches press order rather than reversing it.
            try {
                delay(DELAY_TIME)
            } finally {
                sendKeyClick(key, false)
                if (!TextUtils.isEmpty(functionOneKey)) {
                    sendKeyClick(functionOneKey, false)
                }
            }
        }
    }

    /**
     * The index passed to bindComboClick is the position in this list, and it matches the order of
     * the companion's click handlers. Reordering either changes the index each button gets, and a
     * null view still uses up its index.
     */
    private fun initListen() {
        // The button at index i runs handler i of QuickCombinationParentClickListener.
        listOf(
            llCopy, llCut, llPaste, llBack, llRecover,
            llSave, llFinish, llQuery, llAllChoose, switchWindow,
            hideCurrentWindow, hideAllWindow, windowsZoom, macReduce, macRemoveFile,
            exitCurrentApplication, macCloseWindow, macNewBuild, macFocusSearch, llChange,
            captureScreen, jumpPreviousOne, jumpNextOne, macSwitchBefore, macSwitchLast
        ).forEachIndexed { index, view -> view?.let { CommonUtils.bindComboClick(this, index, it) } }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_quick_combin

    override fun initViews(view: View) {
        // Night-mode state is read once here, when the views are set up.
        mIsRemoteNightMode = COUIDarkModeUtil.isNightMode(mActivity)
        LogUtils.d(TAG, "initView")
        llCopy = view.findViewById(R.id.ll_menu_copy)
        llCut = view.findViewById(R.id.ll_menu_cut)
        llPaste = view.findViewById(R.id.ll_menu_paste)
        llBack = view.findViewById(R.id.ll_menu_back)
        llRecover = view.findViewById(R.id.ll_menu_recover)
        llSave = view.findViewById(R.id.ll_menu_save)
        llFinish = view.findViewById(R.id.ll_menu_finish)
        llQuery = view.findViewById(R.id.ll_menu_query)
        llAllChoose = view.findViewById(R.id.ll_menu_allchoose)
        llChange = view.findViewById(R.id.ll_menu_change)

        switchWindow = view.findViewById(R.id.mac_switch_window)
        captureScreen = view.findViewById(R.id.mac_capture_screen)
        hideCurrentWindow = view.findViewById(R.id.mac_hide_current_window)
        hideAllWindow = view.findViewById(R.id.mac_hide_all_windows)
        windowsZoom = view.findViewById(R.id.mac_windows_zoom)
        macReduce = view.findViewById(R.id.mac_reduce)
        jumpPreviousOne = view.findViewById(R.id.mac_jump_previous_one)
        jumpNextOne = view.findViewById(R.id.mac_jump_next_one)
        macSwitchBefore = view.findViewById(R.id.mac_switch_before)
        macSwitchLast = view.findViewById(R.id.mac_switch_last)
        macRemoveFile = view.findViewById(R.id.mac_remove_file)
        exitCurrentApplication = view.findViewById(R.id.exit_current_applicatopn)
        macCloseWindow = view.findViewById(R.id.mac_close_window)
        macNewBuild = view.findViewById(R.id.mac_new_build)
        macFocusSearch = view.findViewById(R.id.mac_focus_search)
        // Must come after every findViewById above; a field still null at this point is skipped
        // and its button gets no binding.
        initListen()
    }

    /**
     * Must be called before any button can be tapped, because every handler goes through this
     * callback.
     */
    fun setQuickCombinClick(remoteQuickCombinClick: IRemoteQuickCombineClick) {
        this.remoteQuickCombinClick = remoteQuickCombinClick
        LogUtils.d(TAG, "remoteQuickCombinClick")
    }
}
