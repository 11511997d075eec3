/*
 * Builds the desktop's menu bar and its two popups from view bindings, and sends every tap to
 * onMenuClick under a fixed number: 0 to 4 for the bar, 5 to 16 for the quick popup (Mac or
 * Windows layout) and 17 to 23 for the remote popup. onMenuClick then does one of three things: it
 * opens one of two PopupWindows anchored to the bar's quick and remote buttons, it folds or
 * unfolds the bar, or it forwards to one of the two registered listeners and closes the popups.
 * The quick content starts as the Mac layout and is replaced by the Windows layout when a Windows
 * device type is registered. The activity's setters keep icon states, visibility and popup
 * placement up to date.
 */
package com.oplus.remotecontrol.feature.desktop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import com.google.android.flexbox.FlexDirection

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.ConnectDeviceConstant
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.databinding.MoreMenuQuickBinding
import com.oplus.remotecontrol.feature.desktop.databinding.MoreMenuRemoteBinding
import com.oplus.remotecontrol.feature.desktop.databinding.MoreMenuWinQuickBinding
import com.oplus.remotecontrol.feature.desktop.databinding.RemoteControlMenuHorizontalBinding
import com.oplus.remotecontrol.feature.desktop.databinding.RemoteDesktopMenuControlBinding
import com.oplus.remotecontrol.feature.desktop.inter.RemoteDesktopMenuListener
import com.oplus.remotecontrol.feature.desktop.inter.RemoteMenuListener

/**
 * The desktop's bottom menu bar (keyboard, mouse, touch panel and disconnect are wired by the
 * activity) with the quick and remote popups, whose entries go to the RemoteDesktopMenuListener.
 * Every button is bound through CommonUtils.bindMenuClick to its number in onMenuClick.
 */
class RemoteMenuHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives bar-level events: opening the popups and the top hide button. While it is null, the
     * popups still open but nobody is notified.
     */
    private var remoteMenuListener: RemoteMenuListener? = null
    /**
     * Receives every popup entry. While it is null, tapping an entry only closes the popups.
     */
    private var desktopMenuListener: RemoteDesktopMenuListener? = null
    private val binding = RemoteControlMenuHorizontalBinding.inflate(LayoutInflater.from(context), this, true)
    private val menuControl: RemoteDesktopMenuControlBinding = binding.remoteControlDesktopMenu
    /**
     * Inflated without a parent because its root becomes the remote popup's content. It is built
     * once and reused for every remote popup.
     */
    private val remoteBinding = MoreMenuRemoteBinding.inflate(LayoutInflater.from(context))
    /**
     * Property initializers and init blocks run in declaration order, so the Mac quick menu is
     * inflated and bound after binding and remoteBinding exist and before the init block runs.
     */
    private var quickContent: View = bindMacQuickMenu()
    /**
     * Both popups are created on first open and reused after that. quickPopup is reset to null
     * when quickContent is replaced, so the next open wraps the new content.
     */
    private var quickPopup: PopupWindow? = null
    private var remotePopup: PopupWindow? = null
    private var isScreenRotationLock = false
    /**
     * Decides the offsets showPopup uses to place a popup against its anchor.
     */
    private var isLandscape = false

    /**
     * Each number bound here must match its branch in onMenuClick and its onMenuClickN function in
     * the companion.
     */
    init {
        bind(menuControl.remoteDesktopMenuFastView, 0)
        bind(menuControl.remoteDesktopMenuMoreView, 1)
        bind(menuControl.remoteDesktopMenuHideView, 2)
        bind(binding.leftArrowView, 3)
        bind(binding.hideMenuTopView, 4)
        bind(remoteBinding.menuGestureGuideView, 17)
        bind(remoteBinding.menuKeyboardMusicView, 18)
        bind(remoteBinding.menuPrivacyModeView, 19)
        bind(remoteBinding.menuScreenRotationView, 20)
        bind(remoteBinding.menuSharpnessOfPictureView, 21)
        bind(remoteBinding.menuSoundView, 22)
        bind(remoteBinding.tvMenuFlipScreens, 23)
    }

    /**
     * Giving the same number to two views gives both views the same action.
     */
    private fun bind(view: View, index: Int) {
        CommonUtils.bindMenuClick(this, index, view)
    }

    /**
     * Mac quick entries use 5 to 12. The root that is returned becomes the quick popup's content.
     */
    private fun bindMacQuickMenu(): View {
        val quick = MoreMenuQuickBinding.inflate(LayoutInflater.from(context))
        bind(quick.menuRestartView, 5)
        bind(quick.menuShutDownView, 6)
        bind(quick.menuSleepView, 7)
        bind(quick.remoteDesktopMenuFileView, 8)
        bind(quick.remoteDesktopMenuSwitchScreenView, 9)
        bind(quick.menuDispatchCenterView, 10)
        bind(quick.menuProgramDockView, 11)
        bind(quick.menuStartupPlatformView, 12)
        return quick.root
    }

    /**
     * Windows shares 5 to 8 (restart, shut down, sleep, file) with Mac and adds 13 to 16. Entry 14
     * goes to the same handler as Mac's 9.
     */
    private fun bindWinQuickMenu(): View {
        val quick = MoreMenuWinQuickBinding.inflate(LayoutInflater.from(context))
        bind(quick.winMenuRestartView, 5)
        bind(quick.winMenuShutDownView, 6)
        bind(quick.winMenuSleepView, 7)
        bind(quick.winMenuFileView, 8)
        bind(quick.winMenuLockScreenView, 13)
        bind(quick.winMenuSwitchMonitorView, 14)
        bind(quick.winMenuSwitchWindowsView, 15)
        bind(quick.winMenuTaskManagerView, 16)
        return quick.root
    }

    /** A Windows PC gets the Windows quick menu (lock screen, task manager, ...). */
    fun registerRemoteMenuListener(deviceType: Int, listener: RemoteMenuListener) {
        remoteMenuListener = listener
        // Any other device type keeps the Mac quick menu built at construction.
        if (deviceType == ConnectDeviceConstant.RESULT_CONNECT_DEVICE_WINDOWS) {
            quickContent = bindWinQuickMenu()
            // Without this reset, the next open would reuse a PopupWindow that still holds the Mac
            // view.
            quickPopup = null
        }
    }

    fun registerRemoteDesktopMenuListener(listener: RemoteDesktopMenuListener) {
        desktopMenuListener = listener
    }

    /**
     * Branches 0, 1 and 18 return early and leave the popups as they are. Every other branch falls
     * through to hidePopup, so choosing an entry closes the open popup. Any number not listed,
     * such as 24 from onMenuClick24, calls onMicrophoneClick.
     */
    private fun onMenuClick(index: Int) {
        LogUtils.d(TAG, "onMenuClick $index")
        val listener = desktopMenuListener
        when (index) {
            0 -> {
                remoteMenuListener?.onMenuFastListener()
                // showPopup first dismisses both popups, so opening the quick popup closes the
                // remote one.
                quickPopup = showPopup(quickPopup, quickContent, menuControl.remoteDesktopMenuFastView)
                return
            }
            1 -> {
                remoteMenuListener?.onMenuRemoteListener()
                // The keyboard-sound icon is read from preferences each time the popup opens, so
                // it reflects changes made elsewhere.
                remoteBinding.menuKeyboardMusicImage.isSelected =
                    SharedPreferencesUtil.getIsKeyboardMusicOpen()
                remotePopup = showPopup(remotePopup, remoteBinding.root, menuControl.remoteDesktopMenuMoreView)
                return
            }
            // 2 folds the bar to the side arrow, and 3 unfolds it again.
            2 -> hideAllMenu(false)
            3 -> showAllMenu()
            4 -> remoteMenuListener?.onTopHideMenuClick()
            5 -> listener?.onRestartClick()
            6 -> listener?.onShutDownClick()
            7 -> listener?.onSleepClick()
            8 -> listener?.onSendFileClick()
            9, 14 -> listener?.onSwitchScreenClick()
            10 -> listener?.onDispatchCenterClick()
            11 -> listener?.onProgramDockClick()
            12 -> listener?.onStartupPlatformClick()
            13 -> listener?.onLockScreenClick()
            15 -> listener?.onSwitchWindowsClick()
            16 -> listener?.onTaskManagerClick()
            17 -> listener?.onGestureGuideClick()
            18 -> {
                listener?.onKeyBoardMusicClick()
                // The icon is read again after the listener has acted, so it shows the stored
                // state after the toggle. The return keeps the remote popup open.
                remoteBinding.menuKeyboardMusicImage.isSelected =
                    SharedPreferencesUtil.getIsKeyboardMusicOpen()
                return
            }
            19 -> listener?.onPrivacyModeClick()
            20 -> listener?.onScreenRotationClick()
            21 -> listener?.onSharpnessOfPictureClick()
            22 -> listener?.onSoundClick()
            23 -> listener?.onFlipScreensClick()
            else -> listener?.onMicrophoneClick()
        }
        hidePopup()
    }

    /**
     * Reuses the given popup or creates a focusable one sized to its content. The content is
     * measured first so that its height is known before it is shown. In landscape the popup sits
     * to the right of the anchor with the tops aligned: showAsDropDown starts just below the
     * anchor, and the y offset of minus anchor.height lifts it to the anchor's top.
     */
    private fun showPopup(popup: PopupWindow?, content: View, anchor: View): PopupWindow {
        hidePopup()
        val window = popup ?: PopupWindow(
            content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        ).apply { isOutsideTouchable = true }
        content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        if (isLandscape) {
            window.showAsDropDown(anchor, anchor.width, -anchor.height)
        } else {
            // In portrait the popup sits above the anchor. For example, with an anchor 120 px tall
            // and content 400 px tall, the y offset is -520: 120 lifts the popup to the anchor's
            // top and 400 more puts its bottom edge there.
            window.showAsDropDown(anchor, 0, -(anchor.height + content.measuredHeight))
        }
        return window
    }

    /**
     * Both PopupWindows are kept after dismissal so they can be reused by showPopup.
     */
    fun hidePopup() {
        quickPopup?.dismiss()
        remotePopup?.dismiss()
    }

    /** Shown popups are placed again for the new screen direction. */
    fun refreshPopupDirection() {
        // At most one popup can be showing, because showPopup closes both before opening one. The
        // shown popup is dismissed and shown again with the current isLandscape offsets.
        if (quickPopup?.isShowing == true) {
            quickPopup = showPopup(quickPopup, quickContent, menuControl.remoteDesktopMenuFastView)
        } else if (remotePopup?.isShowing == true) {
            remotePopup = showPopup(remotePopup, remoteBinding.root, menuControl.remoteDesktopMenuMoreView)
        }
    }

    fun setMenuLandscape(isLandscape: Boolean) {
        // The flag is stored before the refresh so that the popup is placed with the new offsets.
        this.isLandscape = isLandscape
        refreshPopupDirection()
    }

    fun setMenuVertical(isVertical: Boolean) {
        // COLUMN stacks the bar's buttons vertically, and ROW lays them side by side.
        menuControl.remoteDesktopMenu.flexDirection = if (isVertical) FlexDirection.COLUMN else FlexDirection.ROW
    }

    fun showTopHideMenu() {
        binding.hideMenuTopViewGroup.visibility = View.VISIBLE
    }

    fun hideTopHideMenu() {
        binding.hideMenuTopViewGroup.visibility = View.GONE
    }

    fun showAllMenu() {
        // Only the side arrow is hidden here; the top hide button is left alone and is hidden by
        // hideTopHideMenu.
        menuControl.remoteDesktopMenu.visibility = View.VISIBLE
        binding.leftViewGroup.visibility = View.GONE
    }

    /** The bar folds to the arrow at the side, or to the top button while the keyboard sits on top. */
    fun hideAllMenu(isTop: Boolean) {
        // Popups are closed first because their anchors are inside the bar that is being hidden.
        hidePopup()
        menuControl.remoteDesktopMenu.visibility = View.GONE
        if (isTop) {
            binding.hideMenuTopViewGroup.visibility = View.VISIBLE
        } else {
            binding.leftViewGroup.visibility = View.VISIBLE
        }
    }

    fun setScreenRotationButtonVisibility(isVisible: Boolean) {
        // This is the rotation entry inside the remote popup.
        remoteBinding.screenRotation.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** With an external keyboard the touch panel button is shown greyed. */
    fun setRemoteTouchPanelColor(isEnable: Boolean) {
        menuControl.tvRemoteDesktopMenuTouch.setTextColor(
            context.getColor(if (isEnable) R.color.menu_text_color else R.color.grey_color_4D)
        )
    }

    /**
     * Returns the last value passed to setScreenRotationDrawable, and false until it has been
     * called.
     */
    fun getScreenRotationIsLock(): Boolean = isScreenRotationLock

    fun setScreenRotationDrawable(isSelected: Boolean) {
        isScreenRotationLock = isSelected
        remoteBinding.menuScreenRotationImage.isSelected = isSelected
    }

    fun setPrivacyModeDrawable(isSelected: Boolean) {
        remoteBinding.menuPrivacyModeImage.isSelected = isSelected
    }

    fun refreshPrivacyModeLoading(isLoading: Boolean) {
        // Exactly one of the loading indicator and the privacy icon is visible at any time.
        remoteBinding.menuPrivacyModeLoading.visibility =
            if (isLoading) View.VISIBLE else View.GONE
        remoteBinding.menuPrivacyModeImage.visibility =
            if (isLoading) View.GONE else View.VISIBLE
    }

    fun setRemoteSoundDrawable(isSelected: Boolean) {
        remoteBinding.menuSoundImage.isSelected = isSelected
    }

    fun startTextViewScroll() {
        // Calls startActiveScroll on each of the bar's seven label views.
        with(menuControl) {
            listOf(
                tvRemoteDesktopMenuQuick, tvRemoteDesktopMenuRemote, tvRemoteDesktopMenuHide,
                tvRemoteDesktopMenuKeyboard, tvRemoteDesktopMenuMouse, tvRemoteDesktopMenuTouch, tvMenuDisconnect
            ).forEach { it.startActiveScroll() }
        }
    }

    companion object {
        private const val TAG = "RemoteMenuHorizontalView"

        /**
         * Each onMenuClickN forwards to onMenuClick with its own fixed number N. The view argument
         * is not used.
         */
        @JvmStatic fun onMenuClick0(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(0)
        @JvmStatic fun onMenuClick1(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(1)
        @JvmStatic fun onMenuClick2(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(2)
        @JvmStatic fun onMenuClick3(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(3)
        @JvmStatic fun onMenuClick4(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(4)
        @JvmStatic fun onMenuClick5(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(5)
        @JvmStatic fun onMenuClick6(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(6)
        @JvmStatic fun onMenuClick7(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(7)
        @JvmStatic fun onMenuClick8(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(8)
        @JvmStatic fun onMenuClick9(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(9)
        @JvmStatic fun onMenuClick10(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(10)
        @JvmStatic fun onMenuClick11(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(11)
        @JvmStatic fun onMenuClick12(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(12)
        @JvmStatic fun onMenuClick13(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(13)
        @JvmStatic fun onMenuClick14(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(14)
        @JvmStatic fun onMenuClick15(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(15)
        @JvmStatic fun onMenuClick16(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(16)
        @JvmStatic fun onMenuClick17(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(17)
        @JvmStatic fun onMenuClick18(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(18)
        @JvmStatic fun onMenuClick19(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(19)
        @JvmStatic fun onMenuClick20(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(20)
        @JvmStatic fun onMenuClick21(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(21)
        @JvmStatic fun onMenuClick22(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(22)
        @JvmStatic fun onMenuClick23(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(23)
        @JvmStatic fun onMenuClick24(menu: RemoteMenuHorizontalView, view: View) = menu.onMenuClick(24)
    }
}
