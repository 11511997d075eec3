package com.oplus.remotecontrol.feature.desktop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.ConnectDeviceConstant
import com.oplus.remotecontrol.feature.desktop.R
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

    private var remoteMenuListener: RemoteMenuListener? = null
    private var desktopMenuListener: RemoteDesktopMenuListener? = null
    private val menuBar: LinearLayout
    private val leftViewGroup: View
    private val topHideGroup: View
    private var quickContent: View
    private val remoteContent: View = inflatePopup(R.layout.more_menu_remote)
    private var quickPopup: PopupWindow? = null
    private var remotePopup: PopupWindow? = null
    private var isScreenRotationLock = false
    private var isLandscape = false

    init {
        LayoutInflater.from(context).inflate(R.layout.remote_control_menu_horizontal, this, true)
        menuBar = findViewById(R.id.remote_desktop_menu)
        leftViewGroup = findViewById(R.id.left_view_group)
        topHideGroup = findViewById(R.id.hide_menu_top_view_group)
        quickContent = inflatePopup(R.layout.more_menu_quick)
        bind(this, R.id.remote_desktop_menu_fast_view, 0)
        bind(this, R.id.remote_desktop_menu_more_view, 1)
        bind(this, R.id.remote_desktop_menu_hide_view, 2)
        bind(this, R.id.left_arrow_view, 3)
        bind(this, R.id.hide_menu_top_view, 4)
        bindQuickMenu()
        bind(remoteContent, R.id.menu_gesture_guide_view, 17)
        bind(remoteContent, R.id.menu_keyboard_music_view, 18)
        bind(remoteContent, R.id.menu_privacy_mode_view, 19)
        bind(remoteContent, R.id.menu_screen_rotation_view, 20)
        bind(remoteContent, R.id.menu_sharpness_of_picture_view, 21)
        bind(remoteContent, R.id.menu_sound_view, 22)
    }

    private fun inflatePopup(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, null, false)

    private fun bind(parent: View, id: Int, index: Int) {
        parent.findViewById<View>(id)?.let { CommonUtils.bindMenuClick(this, index, it) }
    }

    private fun bindQuickMenu() {
        bind(quickContent, R.id.menu_restart_view, 5)
        bind(quickContent, R.id.menu_shut_down_view, 6)
        bind(quickContent, R.id.menu_sleep_view, 7)
        bind(quickContent, R.id.remote_desktop_menu_file_view, 8)
        bind(quickContent, R.id.remote_desktop_menu_switch_screen_view, 9)
        bind(quickContent, R.id.menu_dispatch_center_view, 10)
        bind(quickContent, R.id.menu_program_dock_view, 11)
        bind(quickContent, R.id.menu_startup_platform_view, 12)
        bind(quickContent, R.id.win_menu_restart_view, 5)
        bind(quickContent, R.id.win_menu_shut_down_view, 6)
        bind(quickContent, R.id.win_menu_sleep_view, 7)
        bind(quickContent, R.id.win_menu_file_view, 8)
        bind(quickContent, R.id.win_menu_lock_screen_view, 13)
        bind(quickContent, R.id.win_menu_switch_monitor_view, 14)
        bind(quickContent, R.id.win_menu_switch_windows_view, 15)
        bind(quickContent, R.id.win_menu_task_manager_view, 16)
    }

    /** A Windows PC gets the Windows quick menu (lock screen, task manager, ...). */
    fun registerRemoteMenuListener(deviceType: Int, listener: RemoteMenuListener) {
        remoteMenuListener = listener
        if (deviceType == ConnectDeviceConstant.RESULT_CONNECT_DEVICE_WINDOWS) {
            quickContent = inflatePopup(R.layout.more_menu_win_quick)
            quickPopup = null
            bindQuickMenu()
        }
    }

    fun registerRemoteDesktopMenuListener(listener: RemoteDesktopMenuListener) {
        desktopMenuListener = listener
    }

    private fun onMenuClick(index: Int) {
        LogUtils.d(TAG, "onMenuClick $index")
        val listener = desktopMenuListener
        when (index) {
            0 -> {
                remoteMenuListener?.onMenuFastListener()
                quickPopup = showPopup(quickPopup, quickContent, R.id.remote_desktop_menu_fast_view)
                return
            }
            1 -> {
                remoteMenuListener?.onMenuRemoteListener()
                remoteContent.findViewById<ImageView>(R.id.menu_keyboard_music_image)?.isSelected =
                    SharedPreferencesUtil.getIsKeyboardMusicOpen()
                remotePopup = showPopup(remotePopup, remoteContent, R.id.remote_desktop_menu_more_view)
                return
            }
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
                remoteContent.findViewById<ImageView>(R.id.menu_keyboard_music_image)?.isSelected =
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

    private fun showPopup(popup: PopupWindow?, content: View, anchorId: Int): PopupWindow {
        hidePopup()
        val window = popup ?: PopupWindow(
            content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        ).apply { isOutsideTouchable = true }
        val anchor = findViewById<View>(anchorId)
        content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        if (isLandscape) {
            window.showAsDropDown(anchor, anchor.width, -anchor.height)
        } else {
            window.showAsDropDown(anchor, 0, -(anchor.height + content.measuredHeight))
        }
        return window
    }

    fun hidePopup() {
        quickPopup?.dismiss()
        remotePopup?.dismiss()
    }

    /** Shown popups are placed again for the new screen direction. */
    fun refreshPopupDirection() {
        if (quickPopup?.isShowing == true) {
            quickPopup = showPopup(quickPopup, quickContent, R.id.remote_desktop_menu_fast_view)
        } else if (remotePopup?.isShowing == true) {
            remotePopup = showPopup(remotePopup, remoteContent, R.id.remote_desktop_menu_more_view)
        }
    }

    fun setMenuLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
        refreshPopupDirection()
    }

    fun setMenuVertical(isVertical: Boolean) {
        menuBar.orientation = if (isVertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
    }

    fun showTopHideMenu() {
        topHideGroup.visibility = View.VISIBLE
    }

    fun hideTopHideMenu() {
        topHideGroup.visibility = View.GONE
    }

    fun showAllMenu() {
        menuBar.visibility = View.VISIBLE
        leftViewGroup.visibility = View.GONE
    }

    /** The bar folds to the arrow at the side, or to the top button while the keyboard sits on top. */
    fun hideAllMenu(isTop: Boolean) {
        hidePopup()
        menuBar.visibility = View.GONE
        if (isTop) {
            topHideGroup.visibility = View.VISIBLE
        } else {
            leftViewGroup.visibility = View.VISIBLE
        }
    }

    fun setScreenRotationButtonVisibility(isVisible: Boolean) {
        remoteContent.findViewById<View>(R.id.screen_rotation)?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** With an external keyboard the touch panel button is shown greyed. */
    fun setRemoteTouchPanelColor(isEnable: Boolean) {
        findViewById<TextView>(R.id.tv_remote_desktop_menu_touch)?.setTextColor(
            context.getColor(if (isEnable) R.color.menu_text_color else R.color.grey_color_4D)
        )
    }

    fun getScreenRotationIsLock(): Boolean = isScreenRotationLock

    fun setScreenRotationDrawable(isSelected: Boolean) {
        isScreenRotationLock = isSelected
        remoteContent.findViewById<View>(R.id.menu_screen_rotation_image)?.isSelected = isSelected
    }

    fun setPrivacyModeDrawable(isSelected: Boolean) {
        remoteContent.findViewById<View>(R.id.menu_privacy_mode_image)?.isSelected = isSelected
    }

    fun refreshPrivacyModeLoading(isLoading: Boolean) {
        remoteContent.findViewById<View>(R.id.menu_privacy_mode_loading)?.visibility =
            if (isLoading) View.VISIBLE else View.GONE
        remoteContent.findViewById<View>(R.id.menu_privacy_mode_image)?.visibility =
            if (isLoading) View.GONE else View.VISIBLE
    }

    fun setRemoteSoundDrawable(isSelected: Boolean) {
        remoteContent.findViewById<View>(R.id.menu_sound_image)?.isSelected = isSelected
    }

    fun startTextViewScroll() {
        for (id in MENU_LABELS) {
            findViewById<MarqueeTextView>(id)?.startActiveScroll()
        }
    }

    companion object {
        private const val TAG = "RemoteMenuHorizontalView"
        private val MENU_LABELS = intArrayOf(
            R.id.tv_remote_desktop_menu_quick, R.id.tv_remote_desktop_menu_remote, R.id.tv_remote_desktop_menu_hide,
            R.id.tv_remote_desktop_menu_keyboard, R.id.tv_remote_desktop_menu_mouse,
            R.id.tv_remote_desktop_menu_touch, R.id.tv_menu_disconnect
        )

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
