/*
 * Shows a panel of Windows shortcut buttons for the remote keyboard and turns each tap into key
 * events sent through an IRemoteQuickCombineClick callback. Most buttons pass a key and modifier
 * pair to onRemoteQuickCombineClick through the TextView extension at the end of the file. The
 * Ctrl+Alt+Delete, Ctrl+Shift+Escape, Shift+Delete, print-screen and Delete buttons instead press
 * and release each key themselves with onRemoteKeyUpDownClick inside a coroutine, holding the keys
 * for DELAY_TIME milliseconds. setQuickCombinClick must run before initViews, because initListen
 * reads the lateinit callback. refreshButton sets the menu padding by device type when the view is
 * built and on every configuration change.
 */
package com.oplus.remotecontrol.keyboard.window.fragment

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.coui.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils
import com.oplus.remotecontrol.feature.keyboard.R
import com.oplus.remotecontrol.keyboard.base.BaseFragment
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuickCombinationWindowsFragment : BaseFragment() {
    /**
     * Set only through setQuickCombinClick. The pair-style listeners take the value current when
     * initListen runs, while the coroutine paths read this field again on every tap.
     */
    private lateinit var remoteQuickCombineClick: IRemoteQuickCombineClick

    /**
     * Filled in initViews by findViewById and only used through ?., so an id missing from the
     * layout just leaves its button without a listener.
     */
    private var winCopy: TextView? = null
    private var winCut: TextView? = null
    private var winPaste: TextView? = null
    private var winSelectAll: TextView? = null
    private var winBack: TextView? = null
    private var winSave: TextView? = null
    private var winSwitchInputMethod: TextView? = null
    private var winSearch: TextView? = null
    private var winMaximize: TextView? = null
    private var winMinimize: TextView? = null
    private var winCloseWindow: TextView? = null
    private var winShowOrHideDesktop: TextView? = null
    private var winSwitchApp: TextView? = null
    private var winStartupOptions: TextView? = null
    private var winTaskManager: TextView? = null
    private var winTaskView: TextView? = null
    private var winResourceManager: TextView? = null
    private var winMenuRun: TextView? = null
    private var winAmplify: TextView? = null
    private var winReduce: TextView? = null
    private var winOpenSystemSettings: TextView? = null
    private var winJumpPreviousOne: TextView? = null
    private var winJumpNextOne: TextView? = null
    private var winSwitchWindow: TextView? = null
    private var winNewBuild: TextView? = null
    private var winCloseWindowOrTag: TextView? = null
    private var winScreenHot: TextView? = null
    private var winDelete: TextView? = null
    private var winCompletelyDelete: TextView? = null
    /**
     * The container whose margins and padding refreshButton rewrites.
     */
    private var winMenuLayout: LinearLayout? = null

    /**
     * Records whether the hosting activity was in night mode when the views were created.
     */
    private var mIsRemoteNightMode = false

    companion object {

        const val TAG = "QuickCombinationWindowsFragment"

        /**
         * Key names passed to the callback exactly as written; the two-key buttons in initListen
         * also use matching literals such as "LCONTROL" and "LALT".
         */
        const val KEY_SHIFT = "Shift"
        const val KEY_LCONTROL = "LCONTROL"
        const val KEY_LWIN = "LWIN"
        const val KEY_OPTION = "LALT"
        const val KEY_TAB = "TAB"
        const val KEY_UP = "UP"
        const val KEY_DEL = "DELETE"
        const val KEY_DOWN = "DOWN"
        const val KEY_PRINT_SCREEN = "SNAPSHOT"

        // How long the keys stay pressed before being released
        const val DELAY_TIME: Long = 1200

        /**
         * Passed to DisplayUtils.changeMarginPadding: 50 on tablets and 20 on phones in landscape.
         */
        const val WIN_PAD_PADDING_NUB = 50
        const val WIN_VIEW_PADDING_NUB = 20
        const val WIN_VIEW_END_NUB = 5
    }

    /**
     * The most recent press-and-release coroutine. A new tap cancels it while it is still active,
     * and its finally block then releases the keys it held.
     */
    private var job: Job? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_quick_combin_window_phone
    }

    /**
     * The views are looked up before initListen and refreshButton run, because both read these
     * fields.
     */
    override fun initViews(view: View) {
        mIsRemoteNightMode = COUIDarkModeUtil.isNightMode(mActivity)
        LogUtils.d(TAG, "initView")
        winCopy = view.findViewById(R.id.windows_menu_copy)
        winCut = view.findViewById(R.id.windows_menu_cut)
        winPaste = view.findViewById(R.id.windows_menu_paste)
        winSelectAll = view.findViewById(R.id.windows_menu_select_all)
        winBack = view.findViewById(R.id.windows_menu_back)
        winSave = view.findViewById(R.id.windows_menu_save)
        winSwitchInputMethod = view.findViewById(R.id.windows_menu_switch_input_method)
        winSearch = view.findViewById(R.id.windows_menu_search)
        winMaximize = view.findViewById(R.id.windows_menu_maximize)
        winMinimize = view.findViewById(R.id.windows_menu_minimize)
        winCloseWindow = view.findViewById(R.id.windows_menu_close_window)
        winShowOrHideDesktop = view.findViewById(R.id.windows_menu_show_or_hide_desktop)
        winSwitchApp = view.findViewById(R.id.windows_menu_switch_app)
        winStartupOptions = view.findViewById(R.id.windows_menu_startup_options)
        winTaskManager = view.findViewById(R.id.windows_menu_task_manager)
        winResourceManager = view.findViewById(R.id.windows_menu_resource_manager)
        winTaskView = view.findViewById(R.id.windows_menu_task_view)
        winMenuRun = view.findViewById(R.id.windows_menu_run)
        winAmplify = view.findViewById(R.id.windows_menu_amplify)
        winReduce = view.findViewById(R.id.windows_menu_reduce)
        winOpenSystemSettings = view.findViewById(R.id.windows_menu_open_system_settings)
        winJumpPreviousOne = view.findViewById(R.id.windows_menu_jump_previous_one)
        winJumpNextOne = view.findViewById(R.id.windows_menu_jump_next_one)
        winSwitchWindow = view.findViewById(R.id.windows_menu_switch_window)
        winScreenHot = view.findViewById(R.id.windows_menu_screen_hot)
        winDelete = view.findViewById(R.id.windows_menu_delete)
        winCompletelyDelete = view.findViewById(R.id.windows_menu_completely_delete)
        winNewBuild = view.findViewById(R.id.windows_menu_new_build)
        winCloseWindowOrTag = view.findViewById(R.id.windows_menu_close_window_or_tag)
        winMenuLayout = view.findViewById(R.id.windows_menu_layout)
        initListen()
        refreshButton()
    }

    /**
     * Picks the menu padding for the device. A tablet gets 50. An unfolded foldable with remapping
     * not disabled gets 0. Any other device gets 0 in portrait and 20 in landscape, so a phone
     * turned sideways gets 20. When mContext is null, nothing changes.
     */
    private fun refreshButton() {
        mContext?.let {
            if (FlavorUtils.isDeviceTypeTablet()) {
                winMenuLayout?.let { layout ->
                    DisplayUtils.changeMarginPadding(
                        layout,
                        WIN_PAD_PADDING_NUB,
                        it,
                    )
                }
            } else if (FoldUtils.isFoldDevice() && FoldUtils.isDeviceUnFold(it) && !FoldUtils.isFoldRemapDisplayDisabled()) {
                // 展开状态
                winMenuLayout?.let { layout -> DisplayUtils.changeMarginPadding(layout, 0, it) }
            } else {
                // Reads the fragment's current resources, so a call from onConfigurationChanged
                // sees the new orientation.
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    winMenuLayout?.let { layout -> DisplayUtils.changeMarginPadding(layout, 0, it) }
                } else {
                    winMenuLayout?.let { layout ->
                        DisplayUtils.changeMarginPadding(
                            layout,
                            WIN_VIEW_PADDING_NUB,
                            it,
                        )
                    }
                }
            }
        }
    }

    // 修改左右间距
    private fun changeViewEnd(viewPadding: Int, context: Context) {
        // Paste, maximize, task manager, system settings and completely delete get viewPadding as
        // their end margin. Save, show/hide desktop, run and switch window get 0.
        winPaste?.let { DisplayUtils.changeMarginEnd(it, viewPadding, context) }
        winSave?.let { DisplayUtils.changeMarginEnd(it, 0, context) }
        winMaximize?.let { DisplayUtils.changeMarginEnd(it, viewPadding, context) }
        winShowOrHideDesktop?.let { DisplayUtils.changeMarginEnd(it, 0, context) }
        winTaskManager?.let { DisplayUtils.changeMarginEnd(it, viewPadding, context) }
        winMenuRun?.let { DisplayUtils.changeMarginEnd(it, 0, context) }
        winOpenSystemSettings?.let { DisplayUtils.changeMarginEnd(it, viewPadding, context) }
        winSwitchWindow?.let { DisplayUtils.changeMarginEnd(it, 0, context) }
        winCompletelyDelete?.let { DisplayUtils.changeMarginEnd(it, viewPadding, context) }
    }

    /**
     * Two-key buttons pass the main key first and the modifier second; copy, for example, sends
     * ("c", "LCONTROL"). Buttons that need three keys or a single key use the local coroutine
     * helpers instead.
     */
    private fun initListen() {
        winCopy?.onQuickCombineClick(remoteQuickCombineClick, "c", "LCONTROL")
        winCut?.onQuickCombineClick(remoteQuickCombineClick, "x", "LCONTROL")
        winPaste?.onQuickCombineClick(remoteQuickCombineClick, "v", "LCONTROL")
        winSelectAll?.onQuickCombineClick(remoteQuickCombineClick, "a", "LCONTROL")
        winBack?.onQuickCombineClick(remoteQuickCombineClick, "z", "LCONTROL")
        winSave?.onQuickCombineClick(remoteQuickCombineClick, "s", "LCONTROL")
        winSwitchInputMethod?.onQuickCombineClick(
            remoteQuickCombineClick,
            KEY_SHIFT,
            "LCONTROL",
        )
        winSearch?.onQuickCombineClick(remoteQuickCombineClick, "f", "LCONTROL")
        winMaximize?.onQuickCombineClick(remoteQuickCombineClick, KEY_UP, "LWIN")
        winMinimize?.onQuickCombineClick(remoteQuickCombineClick, KEY_DOWN, "LWIN")
        winCloseWindow?.onQuickCombineClick(remoteQuickCombineClick, "F4", "LALT")
        winShowOrHideDesktop?.onQuickCombineClick(remoteQuickCombineClick, "d", "LWIN")
        winSwitchApp?.onQuickCombineClick(
            remoteQuickCombineClick,
            KEY_TAB,
            "LALT",
        )
        winResourceManager?.onQuickCombineClick(remoteQuickCombineClick, "e", "LWIN")
        winTaskView?.onQuickCombineClick(remoteQuickCombineClick, KEY_TAB, "LWIN")
        winMenuRun?.onQuickCombineClick(remoteQuickCombineClick, "r", "LWIN")
        winAmplify?.onQuickCombineClick(
            remoteQuickCombineClick,
            "OEM_PLUS",
            KEY_LCONTROL,
        )
        winReduce?.onQuickCombineClick(
            remoteQuickCombineClick,
            "OEM_MINUS",
            KEY_LCONTROL,
        )
        winOpenSystemSettings?.onQuickCombineClick(remoteQuickCombineClick, "i", "LWIN")
        winJumpPreviousOne?.onQuickCombineClick(
            remoteQuickCombineClick,
            KEY_UP,
            KEY_LCONTROL,
        )
        winJumpNextOne?.onQuickCombineClick(
            remoteQuickCombineClick,
            KEY_DOWN,
            KEY_LCONTROL,
        )
        winSwitchWindow?.onQuickCombineClick(
            remoteQuickCombineClick,
            KEY_TAB,
            KEY_LCONTROL,
        )
        winNewBuild?.onQuickCombineClick(remoteQuickCombineClick, "n", KEY_LCONTROL)
        winCloseWindowOrTag?.onQuickCombineClick(
            remoteQuickCombineClick,
            "w",
            KEY_LCONTROL,
        )
        // Sends Ctrl+Alt+Delete: LCONTROL and LALT go down before DELETE.
        winStartupOptions?.setOnClickListener {
            winQuickClickThreeButton(
                KEY_DEL,
                KEY_LCONTROL,
                KEY_OPTION,
            )
        }
        // Shift goes down first and comes up last, with Delete pressed inside it.
        winCompletelyDelete?.setOnClickListener {
            winQuickClickTwoButton(KEY_SHIFT, KEY_DEL)
        }
        // ESCAPE is held together with Ctrl and Shift.
        winTaskManager?.setOnClickListener { winQuickClickThreeButton("ESCAPE", KEY_LCONTROL, KEY_SHIFT) }
        winScreenHot?.setOnClickListener { winQuickClickButton(KEY_PRINT_SCREEN) }
        winDelete?.setOnClickListener { winQuickClickButton(KEY_DEL) }
    }

    /**
     * Must be called before the view is created, since initListen uses this value right away.
     */
    fun setQuickCombinClick(remoteQuickCombinClick: IRemoteQuickCombineClick) {
        this.remoteQuickCombineClick = remoteQuickCombinClick
        LogUtils.d(TAG, "remoteQuickCombinClick")
    }

    /**
     * Orientation or fold state may have changed, so the padding is chosen again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
        refreshButton()
    }

    /**
     * Presses a single key, holds it for DELAY_TIME (1200 ms) and then releases it. The release
     * sits in finally, so it still happens when a later tap cancels this job.
     */
    private fun winQuickClickButton(key: String) {
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // Each call makes a new MainScope, so the callbacks run on the main dispatcher.
        job = MainScope().launch {
            remoteQuickCombineClick.onRemoteKeyUpDownClick(key, 0, true)
            try {
                delay(DELAY_TIME)
            } finally {
                remoteQuickCombineClick.onRemoteKeyUpDownClick(key, 0, false)
            }
        }
    }

    // 调用键位的方法
    private fun winQuickClickThreeButton(
        key: String,
        functionOneKey: String,
        functionTowKey: String,
    ) {
        // The first modifier goes down first and the main key last, and they are released in
        // reverse order. For startup options the events are LCONTROL down, LALT down, DELETE down,
        // a 1200 ms hold, then DELETE up, LALT up and LCONTROL up.
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        job = MainScope().launch {
            remoteQuickCombineClick.onRemoteKeyUpDownClick(functionOneKey, 0, true)
            remoteQuickCombineClick.onRemoteKeyUpDownClick(functionTowKey, 0, true)
            remoteQuickCombineClick.onRemoteKeyUpDownClick(key, 0, true)
            try {
                delay(DELAY_TIME)
            } finally {
                remoteQuickCombineClick.onRemoteKeyUpDownClick(key, 0, false)
                remoteQuickCombineClick.onRemoteKeyUpDownClick(functionTowKey, 0, false)
                remoteQuickCombineClick.onRemoteKeyUpDownClick(functionOneKey, 0, false)
            }
        }
    }

    /**
     * functionOneKey goes down first and comes up last, so completely delete holds Shift around
     * the Delete press.
     */
    private fun winQuickClickTwoButton(functionOneKey: String, functionTowKey: String) {
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        job = MainScope().launch {
            remoteQuickCombineClick.onRemoteKeyUpDownClick(functionOneKey, 0, true)
            remoteQuickCombineClick.onRemoteKeyUpDownClick(functionTowKey, 0, true)
            try {
                delay(DELAY_TIME)
            } finally {
                remoteQuickCombineClick.onRemoteKeyUpDownClick(functionTowKey, 0, false)
                remoteQuickCombineClick.onRemoteKeyUpDownClick(functionOneKey, 0, false)
            }
        }
    }
}

/**
 * 将快捷键点击事件转换为 对应的点击事件.
 */
private fun dispatchQuickCombineClick(
    click: IRemoteQuickCombineClick,
    keyFirst: String,
    keySecond: String,
    view: View,
) {
    // Forwards the pair unchanged; how the pair becomes key events is left to the callback.
    click.onRemoteQuickCombineClick(keyFirst, keySecond)
}

/**
 * 快捷键的点击事件.
 *
 * @param remoteQuickCombineClick 快捷键点击的回调.
 * @param keyFirst 第一个键.
 * @param keySecond 第二个键.
 */
fun TextView.onQuickCombineClick(
    remoteQuickCombineClick: IRemoteQuickCombineClick,
    keyFirst: String,
    keySecond: String,
) {
    // The callback and both keys are captured when the listener is set, and every tap sends that
    // same pair.
    this.setOnClickListener { view ->
        dispatchQuickCombineClick(remoteQuickCombineClick, keyFirst, keySecond, view)
    }
}
