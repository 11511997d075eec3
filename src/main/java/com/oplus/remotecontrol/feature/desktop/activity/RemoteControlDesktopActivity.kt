/*
 * Runs the remote desktop session screen. It places a desktop fragment and a keyboard fragment in
 * layout containers, connects the floating menu's keyboard, mouse, touch-panel and disconnect
 * buttons to them, and resizes the keyboard container whenever the window, fold angle, split
 * screen or zoom window changes. Flags such as isShowKeyBoard, isOpenRemoteTouchPanel,
 * isShowMouse, isRoomStatus and isSplitScreenStatus are shared by menu handlers, the
 * keyboard-height observer and system callbacks, and reLayOutKeyBoard turns them into a height.
 * onCreate saves a snapshot of the system gesture settings before onResume may change them.
 * Handler timeouts disconnect the session after a failed connect and after long background stays.
 */
package com.oplus.remotecontrol.feature.desktop.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.OplusActivityTaskManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.InputDevice
import android.view.MotionEvent
import android.view.OplusBaseLayoutParams
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast
import android.window.OnBackInvokedDispatcher

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.viewpager2.widget.ViewPager2

import com.coui.appcompat.theme.COUIThemeOverlay
import com.oplus.app.OplusSplitScreenObserver
import com.oplus.app.OplusTaskInfoChangeListener
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.BiUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteControlDesktopFragment
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteGestureScreenFragment
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteKeyBoardMainFragment
import com.oplus.remotecontrol.feature.desktop.inter.HideKeyboardListener
import com.oplus.remotecontrol.feature.desktop.inter.HideViewListener
import com.oplus.remotecontrol.feature.desktop.inter.RemoteFilePermissionListener
import com.oplus.remotecontrol.feature.desktop.inter.RemoteMenuListener
import com.oplus.remotecontrol.feature.desktop.utils.DesktopTabletDeviceUtils
import com.oplus.remotecontrol.feature.desktop.utils.DialogUtil
import com.oplus.remotecontrol.feature.desktop.utils.DisplayUtils
import com.oplus.remotecontrol.feature.desktop.utils.GestureManagerToolUtils
import com.oplus.remotecontrol.feature.desktop.utils.RemoteDesktopUtils
import com.oplus.remotecontrol.feature.desktop.utils.TouchPanelListenerUtil
import com.oplus.remotecontrol.feature.desktop.view.GestureTabLayout
import com.oplus.remotecontrol.feature.desktop.view.RemoteGesturePadView
import com.oplus.remotecontrol.feature.desktop.view.RemoteMenuHorizontalView
import com.oplus.remotecontrol.feature.desktop.widgets.GestureViewPagerAdapter
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.keyboard.callback.OnClickKeyboardListener
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment
import com.oplus.splitscreen.OplusSplitScreenManager
import com.oplus.util.OplusTypeCastingHelper
import com.oplus.zoomwindow.IOplusZoomWindowObserver
import com.oplus.zoomwindow.OplusZoomWindowInfo
import com.oplus.zoomwindow.OplusZoomWindowManager

import kotlin.math.abs
import kotlin.math.atan2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements RemoteFilePermissionListener so the all-files permission dialog opened from sendFile
 * or onRequestFilePerMissionListener reports back to this activity. A positive answer leads to
 * requestStoragePermission, and a negative answer is only logged. The class is also the owner that
 * SynergySplitScreenObserver checks before it forwards split-screen events.
 */
class RemoteControlDesktopActivity : AppCompatActivity(), RemoteFilePermissionListener {
    /**
     * Set when a half-open fold has locked the screen to landscape for the touch panel, and
     * cleared only by setOrientationActivity. While it is set, closeTouchPanel restores rotation
     * and the mouse button, and isSupportShowRemoteTouchPanel does not lock again.
     */
    private var alreadyShowRemoteTouchPanel = false
    /**
     * True when the keyboard fragment sits in the desktop_other_clone container, which is used by
     * a phone that is not unfolded and is in landscape. Otherwise the fragment sits in
     * desktop_other. onCreate, onConfigurationChanged and handKeyboardLand keep
     * remoteControlOtherView pointing at the container that holds the fragment.
     */
    private var currentStatus = false
    private var gestureCloseView: View? = null
    private var gestureDetector: GestureDetectorCompat? = null
    private var gestureGuidePadView: RemoteGesturePadView? = null
    private var gestureGuideView: View? = null
    private var gestureScreenText: View? = null
    private var gestureScreenView: View? = null
    private var gestureTabLayout: GestureTabLayout? = null
    private var gestureViewPager: ViewPager2? = null
    private var isChange = false
    /**
     * Set for KEYBOARD_TIMEOUT (300 ms) after a keyboard tap on an unfolded foldable. While it is
     * set, onKeyboardShow records the height but skips its relayout, so the height chosen by the
     * tap is kept.
     */
    private var isClickKeyboard = false
    /**
     * True from onPause, and after onDestroy, until the next onResume. It decides whether a
     * settings change refreshes the saved gesture snapshot (background) or re-applies the external
     * keyboard setup (foreground).
     */
    private var isExitForeground = false
    /**
     * Records that setSystemTouchPanelSetting wrote 1 into the external keyboard system setting.
     * The saved value is written back only when this flag shows that this activity changed the
     * setting.
     */
    private var isHasSetSystemInputSetting = false
    /**
     * Guards DesktopTabletDeviceUtils.initExternalKeyBoardEvent so dealExternalKeyBoardEvent
     * registers the tablet keyboard hook once per connection. It is cleared on disconnect and in
     * onDestroy.
     */
    private var isInitExternalKeyboard = false
    /**
     * Set once onKeyboardShow has laid out the container above a reported system keyboard height.
     * The keyboard fragment's click listener only forces the mMacHeight layout while this is set.
     * A fold mode change clears it.
     */
    private var isNeedBlockKeyBoardHeight = false
    private var isOpenRemoteTouchPanel = false
    /**
     * True while a zoom window is shown, or after the system keyboard reported height -1 while the
     * keyboard was already showing. In this state the container shrinks to the menu strip, and
     * getMenuLocation returns a fixed offset instead of measuring the radio group.
     */
    private var isRoomStatus = false
    /**
     * Set by gestureSettingManager after the system gesture settings are copied into
     * SharedPreferencesUtil. onResume and the observer do not change those settings before the
     * copy exists.
     */
    private var isSaveGestureSetting = false
    var isShowKeyBoard = false
        private set
    private var isShowMouse = false
    private var isSplitScreenStatus = false
    /**
     * Set by timeoutFinish after ten minutes in the background. A file-transfer-finish broadcast
     * schedules the one-minute disconnect only while this is set. onStart, hideLoadingView and
     * onDestroy clear it.
     */
    private var isTimeoutFinish = false
    private var job: Job? = null
    /**
     * Last height passed to onKeyboardShow, so an equal repeat is ignored. It is reset to 0 on
     * hide and on every configuration change so the same height is applied again after a rotation.
     */
    private var lastHeight = 0
    private var mContext: Context? = null
    /**
     * Device type from the intent's "device_type" extra, converted by BiUtils. It is passed to
     * KeyBoardUtils, to the menu view and to the touch-panel BI events.
     */
    private var mDeviceType = 0
    private var mDownX = 0f
    private var mDownY = 0f
    private var mHideKeyboardListener: HideKeyboardListener? = null
    private var mIsClickFromMenuKeyBoardButton = false
    private var mIsClickFromMenuTouchPanelButton = false
    private var mIsStartSettingKey = false
    private var mKeyBoardDesktopFragment: KeyBoardDesktopFragment? = null
    private var mLastX = 0f
    private var mRectHeight = 0
    private var mRectWidth = 0
    private var mRemoteControlDesktopFragment: RemoteControlDesktopFragment? = null
    private var mRemoteGestureScreenFragment: RemoteGestureScreenFragment? = null
    private var mRemoteKeyBoardMainFragment: RemoteKeyBoardMainFragment? = null
    private var mRootView: View? = null
    private var mScreenHigh = 0
    private var mScreenWidth = 0
    private var mSplitScreenObserver: SynergySplitScreenObserver? = null
    /**
     * Counts touch-panel openings in this activity instance. touchOpenBi increments it before
     * reporting, touchCloseBi reports it unchanged, and onDestroy resets it to 0.
     */
    private var mTouchCount = 0
    /**
     * Elapsed-realtime value taken when the touch panel last opened. touchCloseBi subtracts it to
     * report how long the panel was open.
     */
    private var mTouchTime = 0L
    private var mVibrator: Vibrator? = null
    private var mZoomWindowObserver: SynergyZoomWindowObserver? = null
    private var remoteControlOtherView: View? = null
    private var remoteDesktopLoadingView: View? = null
    private var remoteMenuDisconnectView: View? = null
    private var remoteMenuHorizontalView: RemoteMenuHorizontalView? = null
    private var remoteMenuKeyboardView: View? = null
    private var remoteMenuMouseView: View? = null
    private var remoteMenuTouch: View? = null
    private var remoteMenuTouchImageView: View? = null
    private var remoteMenuTouchView: View? = null
    private var requestNotificationPermission: ((Boolean) -> Unit)? = null
    /**
     * Background scope on Dispatchers.IO with a SupervisorJob, so one failing child does not
     * cancel the others. It runs the gesture-settings snapshot, and it is used to move fold-angle
     * work back onto the main thread after the current callback.
     */
    private val scope = CommonUtils.createScope(
        "RemoteControlDesktopActivity",
        SupervisorJob() + Dispatchers.IO
    )
    /**
     * Main-thread handler for the background timeouts timeoutFinish and timeoutMinuteFinish. The
     * connect timeout uses mLoadingHandler instead, so removing callbacks from one handler never
     * cancels the other's runnables.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Height in dp used for the keyboard container in most layouts. It starts at
     * MAC_KEYBOARD_HEIGHT (340) and is converted with DisplayUtils.dp2px before each
     * reLayOutKeyBoard call.
     */
    private var mMacHeight = MAC_KEYBOARD_HEIGHT
    private val mLoadingHandler = Handler(Looper.getMainLooper())
    /**
     * Remote device id from the launch intent, or an empty string when the extra is missing. Every
     * disconnect request sends it, and onNewIntent replaces it only when the new intent carries
     * one.
     */
    private var mDeviceId = ""
    /**
     * Runs CONNECT_TIMEOUT (30 s) after onCreate or showLoadingView unless hideLoadingView removes
     * it first. It shows the failure toast, sends the disconnect request from the thread pool
     * instead of the main thread, reports the failure code through the desktop fragment, and
     * finishes the activity.
     */
    private val timeoutConnectDesktop = Runnable {
        mContext?.let {
            LogUtils.d(TAG, "connect desktop fail timeout 30s")
            Toast.makeText(it, getString(R.string.remote_control_connect_failed), Toast.LENGTH_SHORT).show()
        }
        RemoteThreadPool.getInstance().execute {
            IpcManager.getInstance().remoteRequest(
                "PROCESSOR_TAG_CONNECT",
                "disconnect_sunloginconnect_desktop",
                mDeviceId,
                null
            )
        }
        mRemoteControlDesktopFragment?.connectFailBi("30006")
        finish()
    }
    /**
     * Posted by onStop with MAX_TIMEOUT (ten minutes) and cancelled by onStart. It marks
     * isTimeoutFinish and disconnects at once, unless RemoteDesktopUtils reports a transfer in
     * progress. In that case the disconnect waits for the transfer-finish broadcast that
     * mFileTransferFinishReceiver handles.
     */
    private val timeoutFinish = Runnable {
        LogUtils.d(TAG, "timeoutFinish")
        isTimeoutFinish = true
        if (!RemoteDesktopUtils.isFileTransferring()) {
            RemoteThreadPool.getInstance().execute {
                IpcManager.getInstance().remoteRequest(
                    "PROCESSOR_TAG_CONNECT",
                    "disconnect_sunloginconnect_desktop",
                    mDeviceId,
                    null
                )
            }
        }
    }
    /**
     * Disconnects without further checks. It is scheduled one minute after a transfer finishes
     * once the background timeout has fired. Example: stopped at minute 0, transfer still running
     * at minute 10, finished at minute 12, disconnect sent at minute 13.
     */
    private val timeoutMinuteFinish = Runnable {
        LogUtils.d(TAG, "timeoutMinuteFinish")
        RemoteThreadPool.getInstance().execute {
            IpcManager.getInstance().remoteRequest(
                "PROCESSOR_TAG_CONNECT",
                "disconnect_sunloginconnect_desktop",
                mDeviceId,
                null
            )
        }
    }
    /**
     * Registered as not exported in registerFileTransferFinishReceiver and unregistered in
     * onDestroy. A finish broadcast that arrives before the ten-minute timeout fires is ignored,
     * because timeoutFinish will later find no transfer running and disconnect directly.
     */
    private val mFileTransferFinishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            LogUtils.d(
                TAG,
                "action " + action + " isTimeoutFinish " + this@RemoteControlDesktopActivity.isTimeoutFinish
            )
            if ("com.oplus.remotecontrol_file_transfer_finish" == action && this@RemoteControlDesktopActivity.isTimeoutFinish) {
                mHandler.postDelayed(this@RemoteControlDesktopActivity.timeoutMinuteFinish,
                    TIMEOUT_ONE_MINUTE
                )
            }
        }
    }
    /**
     * One observer that listenerFoldDevice registers for ten settings URIs; onChange tells them
     * apart by comparing the uri with each key's URI. Angle and mode changes resize the keyboard
     * and touch panel. Gesture settings refresh the snapshot. The two IPE keyboard keys re-apply
     * the external keyboard setup. Callbacks run on the main looper handler passed to the
     * constructor, and nothing happens before mContext is set in onCreate.
     */
    private val foldingStateObserver: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            if (mContext != null) {
                if (uri == Settings.Global.getUriFor(FoldUtils.SYSTEM_FOLDING_ANGEL_KEYS)) {
                    handleFoldingAngleChange(mContext!!)
                } else if (uri == Settings.Global.getUriFor(FoldUtils.SYSTEM_FOLDING_MODE_KEYS)) {
                    LogUtils.d(TAG, "fold mode change")
                    // A fold mode change drops the block flag so the next onKeyboardShow lays out
                    // from the reported height again. The keyboard is then moved back to
                    // desktop_other and the gesture guide margins are refreshed for the new fold
                    // state.
                    isNeedBlockKeyBoardHeight = false
                    handleFoldingAngleChange(mContext!!)
                    handKeyboardLand()
                    refreshGesture()
                } else if (uri == Settings.Secure.getUriFor(FoldUtils.STYLE_HANDWRITING_ENABLED) || uri == Settings.System.getUriFor(
                        FoldUtils.TOUCHPAD_RIGHT_CLICK) || uri == Settings.Secure.getUriFor(FoldUtils.SHOW_IME_WITH_HARD_KEYBOARD) || uri == Settings.System.getUriFor(
                        FoldUtils.THREE_FINGER_SCREEN_CAPTURE) || uri == Settings.Secure.getUriFor(FoldUtils.TWO_FINGER_SPLIT_SCREEN) || uri == Settings.System.getUriFor(
                        FoldUtils.oplus_customize_screenshot_enable_area_screenshot)
                ) {
                    LogUtils.d(
                        TAG,
                        "setting has change " + isSaveGestureSetting + isExitForeground
                    )
                    // Only changes seen while the activity is in the background, and after the
                    // first snapshot exists, refresh the copy kept in SharedPreferencesUtil.
                    // setSystemTouchPanelSetting later writes part of that copy back.
                    if (isSaveGestureSetting && isExitForeground) {
                        gestureSettingManager()
                    }
                } else if (uri == Settings.Global.getUriFor(FoldUtils.IPE_KEYBOARD_PRESENT) || uri == Settings.Global.getUriFor(
                        FoldUtils.IPE_KEYBOARD_CONNECTED_STATE)
                ) {
                    LogUtils.d(TAG, "ipe_keyboard_present $uri")
                    // A keyboard attach or detach is applied only in the foreground after the
                    // snapshot exists. In the background, onResume applies the same setup later.
                    if (isSaveGestureSetting && !isExitForeground) {
                        externalKeyBoardHasConnect(mContext!!, true)
                    }
                }
            }
        }
    }
    /**
     * Registered in registerIsSplitListener and removed in onDestroy. On each visible task change
     * it reads the current window bounds on the main thread, stores them in mRectWidth and
     * mRectHeight for showGestureGuide, and lays out the tablet gesture guide for that size.
     */
    private val splitScreenStatus: OplusTaskInfoChangeListener = object : OplusTaskInfoChangeListener() {
        override fun onVisibleTasksInfoChange(list: List<ActivityManager.RunningTaskInfo?>?) {
            super.onVisibleTasksInfoChange(list)
            MainScope().launch {
                val bounds = windowManager.currentWindowMetrics.bounds
                mRectWidth = bounds.width()
                mRectHeight = bounds.height()
                setPadGestureSplit(mRectWidth, mRectHeight)
            }
        }
    }
    /**
     * Registered as a field initializer, so it exists before the activity is started, as the
     * activity result API requires. The returned result is not used: on Android R and later the
     * all-files access state is only logged.
     */
    private val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (DeviceUtil.isSDKVersionR()) {
                if (Environment.isExternalStorageManager()) {
                    LogUtils.d(TAG, "remote has file permission")
                } else {
                    LogUtils.d(TAG, "remote not has file permission")
                }
            }
        }

    companion object {
        private const val TAG = "RemoteControlDesktopActivity"
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_DEVICE_NAME = "deviceName"
        /**
         * Keyboard container heights in dp: 340 for phones, 430 for tablets, and 220 for a phone
         * in landscape. Callers convert them with DisplayUtils.dp2px before passing them to
         * reLayOutKeyBoard.
         */
        private const val MAC_KEYBOARD_HEIGHT = 340
        private const val MAC_KEYBOARD_TABLET_HEIGHT = 430
        private const val KEYBOARD_SMALL_LAND_HEIGHT = 220
        /**
         * Angle in degrees that separates horizontal from vertical two-finger scrolls in
         * setExternalTouchPanel.
         */
        private const val EXTERNAL_KEYBOARD_ANGEL = 45
        /**
         * Menu strip height in dp. In split screen or zoom, the keyboard container collapses to
         * this height, and onKeyboardShow adds it on top of the system keyboard height.
         */
        private const val MENU_KEYBOARD_HEIGHT = 42
        private const val MENU_EXTERNAL_KEYBOARD_HEIGHT = 52
        private const val REMOTE_TOUCH_HEIGHT = 750
        /**
         * reLayOutKeyBoard compares this value directly with a pixel height, not with dp.
         */
        private const val REMOTE_TABLET_HEIGHT = 1050
        private const val TIMEOUT_ONE_MINUTE = 60000L
        private const val SPLIT_TOUCH_PANEL_HEIGHT = 315
        private const val SPLIT_TOUCH_PANEL_PAD_HEIGHT = 500
        /**
         * Top margins in dp for the phone gesture guide's tab layout and text: 62 when unfolded
         * with remap enabled, 38 otherwise. See refreshGesture.
         */
        private const val GESTURE_TOP_NUM = 38
        private const val GESTURE_FOLD_TOP_NUM = 62
        private const val VIBRATOR_TIME = 100L
        /**
         * Connect timeout of 30 000 ms, background timeout of 600 000 ms, and the 300 ms window
         * during which onKeyboardShow is blocked after a keyboard tap.
         */
        private const val CONNECT_TIMEOUT = 30 * 1000L
        private const val MAX_TIMEOUT = 10 * 60 * 1000L
        private const val KEYBOARD_TIMEOUT = 300L
        private const val REMOTE_CONTROL_PACKAGE_NAME = "com.oplus.remotecontrol"
        private const val REQUEST_POST_NOTIFICATIONS = 1001
        /**
         * The half-open range used by isSupportShowRemoteTouchPanel and setDeviceHalfStatus is 46
         * through 149 degrees. The range is written as (45 + 1)..<150, so 45 and 150 themselves
         * are outside it.
         */
        const val FOLDING_ANGLE_THRESHOLD_SMALL = 45
        const val FOLDING_ANGLE_THRESHOLD_LARGE = 150
        /**
         * Written into the window attributes by setOPlusFlags.
         */
        private const val OPLUS_FLAGS = 0x2000
        private const val MENU_MAX = 30
        private const val MENU_SCALE_SIZE_MAX = 100
        private const val MENU_SCALE_SIZE_MIN = -100

        /**
         * InlinedApi is suppressed because READ_MEDIA_VIDEO and READ_MEDIA_IMAGES are constants
         * from newer SDK levels.
         */
        @SuppressLint("InlinedApi")
        private val SEND_FILE_PERMISSION_LIST = arrayOf(
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES
        )
    }

    /**
     * Called from dispatchTouchPanelStatus when an external keyboard is connected and the system
     * keyboard is showing. Only a tablet whose keyboard fragment has currentType 4 gets a new
     * height, taken from DisplayUtils.isCheckNavigationBarHeight in dp. In every case the
     * container is pinned to the bottom when its parent uses LinearLayout params.
     */
    private fun adjustKeyboardLayout() {
        if (mContext != null) {
            val dp = DisplayUtils.dp2px(
                DisplayUtils.isCheckNavigationBarHeight(this), mContext!!
            )
            val layoutParams = remoteControlOtherView?.layoutParams ?: return
            val isVirtual =
                mKeyBoardDesktopFragment != null && mKeyBoardDesktopFragment!!.currentType == 4
            if (isVirtual && FlavorUtils.isDeviceTypeTablet()) {
                layoutParams.height = dp.toInt()
            }
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.gravity = Gravity.BOTTOM
            }
            remoteControlOtherView?.layoutParams = layoutParams
        }
    }

    /**
     * Converts dp to px with the display density and truncates the result: 38 dp at density 2.75
     * gives 104.5, which is stored as 104. The view's layout params must be MarginLayoutParams, or
     * the cast throws.
     */
    private fun changeMarginTop(view: View, dp: Int) {
        LogUtils.d(TAG, "changeMarginTop dp:$dp")
        val d = (dp * resources.displayMetrics.density).toInt()
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = d
        view.layoutParams = layoutParams
    }

    /**
     * Stores the callback so onRequestPermissionsResult can invoke it with the grant result for
     * REQUEST_POST_NOTIFICATIONS. When the permission is already granted, no request is made and
     * the callback is not invoked from here.
     */
    private fun checkAndRequestNotificationPermission(callback: (Boolean) -> Unit) {
        requestNotificationPermission = callback
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_POST_NOTIFICATIONS
            )
        }
    }

    /**
     * Shows the security dialog each time the touch panel opens, as long as
     * SharedPreferencesUtil.getIsTouchPanelDialog returns false.
     */
    private fun checkIsUserReminder() {
        if (!SharedPreferencesUtil.getIsTouchPanelDialog()) {
            if (mContext != null) {
                DialogUtil.showSecurityDialog(mContext!!)
            }
        }
    }

    /**
     * Undoes the effects of the half-open landscape lock. Only when alreadyShowRemoteTouchPanel is
     * set does it show the rotation button again, re-enable the mouse button and re-apply the
     * orientation. The flag itself stays set; only setOrientationActivity clears it.
     */
    private fun closeTouchPanel() {
        if (alreadyShowRemoteTouchPanel) {
            LogUtils.d(TAG, "user close touch panel")
            remoteMenuHorizontalView?.setScreenRotationButtonVisibility(true)
            resetMouseStatus()
            updateScreenOrientation()
        }
    }

    /**
     * Keeps the tablet's external keyboard hook in step with the hardware. The hook is registered
     * once while a keyboard is connected and the external keyboard setting is nonzero, and
     * unregistered when no keyboard is connected. A connected keyboard with the setting at 0
     * leaves the current registration as it is.
     */
    private fun dealExternalKeyBoardEvent(isHasExternalKeyBoardConnected: Boolean) {
        val isTablet = FlavorUtils.isDeviceTypeTablet()
        val isKeyBoardOpen =
            GestureManagerToolUtils.getExternalKeyBoardSetting(mContext) != 0
        if (isTablet && isKeyBoardOpen && isHasExternalKeyBoardConnected) {
            if (!isInitExternalKeyboard) {
                DesktopTabletDeviceUtils.initExternalKeyBoardEvent(
                    this,
                    mKeyBoardDesktopFragment
                )
                isInitExternalKeyboard = true
            }
        } else if (isTablet) {
            if (!isHasExternalKeyBoardConnected) {
                DesktopTabletDeviceUtils.unregisterExternalKeyBoardEvent(this)
                isInitExternalKeyboard = false
            }
        }
    }

    /**
     * Handles the menu keyboard button. It marks the click as coming from the menu, so
     * dispatchKeyboardStatus toggles, and it releases any half-open lock. keyBoardType stays 0
     * unless the device is a tablet or an unfolded foldable with remap enabled and is in neither
     * split screen nor a zoom window of type 1.
     */
    private fun dealWithKeyBoardClick() {
        isClickFromMenuKeyBoard(true)
        closeTouchPanel()
        val isSplit = OplusSplitScreenManager.getInstance().isInSplitScreenMode
        val isInSplitOrZoom = isSplit || OplusZoomWindowManager.getInstance()
            .currentZoomWindowState.windowType == 1
        var keyBoardType = 0
        if ((FlavorUtils.isDeviceTypeTablet()
                    || FoldUtils.isDeviceUnFoldAndFoldDevice(this) && !FoldUtils.isFoldRemapDisplayDisabled())
            && !isInSplitOrZoom
        ) {
            // Keeps the fragment's current type when it is 0 or already keyboardType, and
            // otherwise switches to keyboardType. Example with keyboardType 6: currentType 0 gives
            // 0, currentType 2 gives 6, and a null fragment gives 6.
            keyBoardType = if (mKeyBoardDesktopFragment?.currentType == 0 || mKeyBoardDesktopFragment?.currentType == keyboardType) {
                mKeyBoardDesktopFragment?.currentType ?: keyboardType
            } else {
                keyboardType
            }
        }

        LogUtils.d(
            TAG,
            "dealWithKeyBoardClick: $keyBoardType"
        )
        mKeyBoardDesktopFragment?.resetStatusKeyType(keyBoardType)

        dispatchKeyboardStatus(keyBoardType)
    }

    /**
     * Toggles mouse mode. Turning it on also closes an open touch panel and resets that button, so
     * this path never leaves both selected. Turning it off only hides the mouse and resets the
     * mouse button.
     */
    private fun dispatchMouseStatue() {
        isShowMouse = !isShowMouse
        if (isShowMouse) {
            mRemoteControlDesktopFragment?.showMouse()
            remoteMenuMouseView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_blue))
            if (isOpenRemoteTouchPanel) {
                isOpenRemoteTouchPanel = false
                mRemoteControlDesktopFragment?.hideRemoteTouchPanel()
                remoteMenuTouch?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
            }
        } else {
            mRemoteControlDesktopFragment?.hideMouse()
            remoteMenuMouseView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
        }
    }

    /**
     * Applies or removes the external-keyboard setup on tablets only; onResume passes true and
     * onPause passes false. With a connected keyboard and a nonzero external setting, it clears
     * the active panel, registers the hook and writes the on values. Otherwise it writes 0 values
     * and restores the saved system input setting. It then recolors the touch button and sets
     * system gesture blocking.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun externalKeyBoardHasConnect(context: Context, isHasExternalKeyBoardConnected: Boolean) {
        if (!FlavorUtils.isDeviceTypeTablet()) {
            LogUtils.d(TAG, "device not tablet")
            return
        }
        GestureManagerToolUtils.handWrittenSetting(isHasExternalKeyBoardConnected, mContext)
        val externalKeyBoardSetting =
            GestureManagerToolUtils.getExternalKeyBoardSetting(context)
        val keyBoardSetting =
            isHasExternalKeyBoardConnected && externalKeyBoardSetting != 0
        val touchPanelVisibility = mRemoteControlDesktopFragment?.isVisibilityRemoteTouchPanel == true
        // && binds tighter than ||. Example: keyboard connected, external setting 0, touch panel
        // visible gives keyBoardSetting false, yet gestures are still blocked and the button turns
        // blue.
        val shouldBlockSystemGesture = isHasExternalKeyBoardConnected && touchPanelVisibility || keyBoardSetting
        LogUtils.d(
            TAG, "shouldBlockSystemGesture " +
                    "$keyBoardSetting externalKeyBoardSetting $externalKeyBoardSetting" +
                    "finalShouldBlock $shouldBlockSystemGesture"
        )
        val drawable: Drawable?
        if (keyBoardSetting) {
            handleControlPanelVisibility(touchPanelVisibility)
            dealExternalKeyBoardEvent(true)
            GestureManagerToolUtils.setDeskTopThreeFingerSetting(mContext, 1)
            setSystemTouchPanelSetting(true)
            remoteMenuTouchImageView?.setBackgroundResource(R.drawable.remote_desktop_menu_touch_external_keyboard)
            remoteMenuHorizontalView?.setRemoteTouchPanelColor(false)
            drawable = resources.getDrawable(R.drawable.backgroud_round_external_touch_panel)
        } else {
            dealExternalKeyBoardEvent(false)
            remoteMenuTouchImageView?.setBackgroundResource(R.drawable.remote_desktop_menu_touch)
            remoteMenuHorizontalView?.setRemoteTouchPanelColor(true)
            GestureManagerToolUtils.setDeskTopThreeFingerSetting(mContext, 0)
            GestureManagerToolUtils.setExternalKeyboardTouchPanelSetting(
                mContext,
                0 )
            setSystemTouchPanelSetting(false)
            drawable = if (touchPanelVisibility) {
                resources.getDrawable(R.drawable.background_round_blue)
            } else {
                resources.getDrawable(R.drawable.background_round_selector)
            }
        }
        remoteMenuTouch?.setBackgroundDrawable(drawable)
        GestureManagerToolUtils.isStartBlockSystemGesture(
            BaseApplication.getAppContext(),
            shouldBlockSystemGesture
        )
    }

    /**
     * Copies eight system gesture and keyboard settings into SharedPreferencesUtil on the IO
     * scope. This copy is what setSystemTouchPanelSetting restores from. onCreate calls it once,
     * and the settings observer calls it again for background changes.
     */
    private fun gestureSettingManager() {
        scope.launch {
            SharedPreferencesUtil.setIsFourFingerSplitScreen(
                GestureManagerToolUtils.getFourFingerFloatWindowSetting(this@RemoteControlDesktopActivity.mContext)
            )
            SharedPreferencesUtil.setIsThreeFingerLongPress(
                GestureManagerToolUtils.getThreeFingerLongPressScreenSetting(this@RemoteControlDesktopActivity.mContext)
            )
            SharedPreferencesUtil.setIsThreeFingerFlashMemory(
                GestureManagerToolUtils.getExternalFlashMemorySetting(this@RemoteControlDesktopActivity)
            )
            SharedPreferencesUtil.setIsThreeFingerSplitScreen(
                GestureManagerToolUtils.getThreeFingerScreenShotSetting(this@RemoteControlDesktopActivity.mContext)
            )
            SharedPreferencesUtil.setIsTwoFingerSplitScreen(
                GestureManagerToolUtils.getTwoFingerSplitScreenSetting(this@RemoteControlDesktopActivity.mContext)
            )
            SharedPreferencesUtil.setIsExternalKeyboardInputPerformance(
                GestureManagerToolUtils.getExternalKeyboardInput(
                    this@RemoteControlDesktopActivity.mContext
                )
            )
            SharedPreferencesUtil.setIsExternalKeyboardSystemInputSetting(
                GestureManagerToolUtils.getExternalKeyboardSystemSetting(
                    this@RemoteControlDesktopActivity.mContext
                )
            )
            SharedPreferencesUtil.setIsExternalHandwrittenSetting(
                GestureManagerToolUtils.getExternalHandwrittenSetting(
                    this@RemoteControlDesktopActivity.mContext
                )
            )
            // Until this flag is set, onResume and the IPE keyboard branch of the observer skip
            // externalKeyBoardHasConnect. As a result, the saved values exist before the setup
            // rewrites any setting.
            isSaveGestureSetting = true
            // Applied on the main thread only if the activity is still in the foreground. After
            // onPause, the setup waits for onResume.
            if (!isExitForeground) {
                withContext(Dispatchers.Main) {
                    mContext?.let { externalKeyBoardHasConnect(it, true) }
                }
            }
        }
    }

    /**
     * Registers with KeyBoardUtils for system keyboard show and hide events. onDestroy removes the
     * registration through KeyBoardUtils.removeListen.
     */
    private fun getKeyboardHeight() {
        KeyBoardUtils.observeKeyboardHeight(this, object : KeyBoardUtils.KeyboardHeightObserver {
            override fun onKeyboardHide() {
                // In the background, a hide is not treated as a layout change: only
                // KeyBoardUtils.resetIsShowKeyBoard(true) is called and the layout is left as it
                // is.
                if (isExitForeground) {
                    LogUtils.d(TAG, "keyboardHeight not foreground")
                    KeyBoardUtils.resetIsShowKeyBoard(true)
                    return
                }
                lastHeight = 0
                LogUtils.d(TAG, "onKeyboardHide" + mKeyBoardDesktopFragment?.currentType)
                // In the landscape clone layout, the top hide menu stays visible only while the
                // keyboard fragment's currentType is 2.
                if (currentStatus) {
                    val isShowType: Boolean =
                        mKeyBoardDesktopFragment != null && mKeyBoardDesktopFragment!!.currentType == 2
                    if (!isShowType) {
                        remoteMenuHorizontalView?.hideTopHideMenu()
                    }
                }
                mRemoteControlDesktopFragment?.clearFocus()
                // Only currentType 0 ties the container to the system keyboard, so only that type
                // resets the keyboard button and hides the container when the system keyboard
                // hides.
                if (mKeyBoardDesktopFragment != null && mKeyBoardDesktopFragment!!.currentType == 0) {
                    resetRemoteKeyBoardViewHide()
                    LogUtils.d(TAG, "keyboardHeight hide")
                }
            }

            override fun onKeyboardShow(keyboardHeight: Int) {
                // Repeated reports of the same height are ignored. lastHeight is reset to 0 on
                // hide and on configuration change, so a real change is never skipped after those
                // events.
                if (lastHeight == keyboardHeight) {
                    return
                }
                lastHeight = keyboardHeight
                if (currentStatus) {
                    remoteMenuHorizontalView?.showTopHideMenu()
                } else {
                    remoteMenuHorizontalView?.hideTopHideMenu()
                }
                // Within 300 ms of a keyboard tap, the height is recorded but the tap's layout is
                // kept.
                if (isClickKeyboard) {
                    return
                }
                if (mContext != null && mKeyBoardDesktopFragment != null && mKeyBoardDesktopFragment!!.currentType == 0) {
                    // A real height adds the menu strip: if dp2px gives 126 px for 42 dp, an 800
                    // px keyboard yields 926. A height of -1 while the keyboard is already shown
                    // sets isRoomStatus and keeps only the 126 px strip.
                    if (keyboardHeight != -1 || !isShowKeyBoard) {
                        isRoomStatus = false
                        isNeedBlockKeyBoardHeight = true
                        reLayOutKeyBoard(
                            DisplayUtils.dp2px(
                                MENU_KEYBOARD_HEIGHT,
                                mContext!!
                            ).toInt() + keyboardHeight
                        )
                    } else {
                        isRoomStatus = true
                        reLayOutKeyBoard(
                            DisplayUtils.dp2px(
                                MENU_KEYBOARD_HEIGHT,
                                mContext!!
                            ).toInt()
                        )
                    }
                    LogUtils.d(
                        TAG, "keyboardHeight11 $keyboardHeight"
                    )
                }
            }
        })
    }

    /**
     * Type value compared against the keyboard fragment's currentType and against listener types:
     * 6 when KeyBoardUtils.isWindowsOS() is true, otherwise 1. Because it is never 0, 2 or 4,
     * checks against those values never overlap with it.
     */
    private val keyboardType: Int
        get() = if (KeyBoardUtils.isWindowsOS()) {
            6
        } else {
            1
        }

    /**
     * When the fold mode changes while the clone layout shows the keyboard, moves the keyboard
     * fragment from desktop_other_clone back to desktop_other. commitNowAllowingStateLoss runs
     * each step synchronously, so the removal finishes before the same instance is added to the
     * other container, and it also works after state has been saved.
     */
    private fun handKeyboardLand() {
        if (currentStatus && isShowKeyBoard) {
            currentStatus = false
            remoteControlOtherView = this.findViewById<View>(R.id.desktop_other)
            val cloneLandView = this.findViewById<View>(R.id.desktop_other_clone)
            cloneLandView?.visibility = View.GONE
            val fragmentOld = supportFragmentManager.findFragmentById(R.id.desktop_other)
            val fragmentNew = supportFragmentManager.findFragmentById(R.id.desktop_other_clone)
            if (fragmentOld == null && fragmentNew != null) {
                if (mKeyBoardDesktopFragment != null) {
                    supportFragmentManager.beginTransaction().remove(
                        mKeyBoardDesktopFragment!!
                    ).commitNowAllowingStateLoss()
                    supportFragmentManager.executePendingTransactions()
                    supportFragmentManager.beginTransaction().add(
                        R.id.desktop_other,
                        mKeyBoardDesktopFragment!!
                    ).commitNowAllowingStateLoss()
                }
            }
            remoteControlOtherView?.visibility = View.VISIBLE
        }
    }

    /**
     * When an external keyboard takes over, clears one panel, checked in this order: the touch
     * panel if shown, otherwise the keyboard, otherwise only the container is hidden.
     */
    private fun handleControlPanelVisibility(touchPanelVisibility: Boolean) {
        if (touchPanelVisibility) {
            closeTouchPanel()
            isOpenRemoteTouchPanel = false
            mRemoteControlDesktopFragment?.hideRemoteTouchPanel()
        } else if (isShowKeyBoard) {
            hideKeyBoard()
        } else {
            remoteControlOtherView?.visibility = View.GONE
        }
    }

    /**
     * On rotating to landscape while unfolded with the landscape lock active, reopens the touch
     * panel if it is not visible. The flag is cleared first because dispatchTouchPanelStatus
     * toggles it, so the toggle lands on open.
     */
    private fun handleFoldDeviceTouchPanel(newConfig: Configuration) {
        if (isDeviceInLandscapeAndUnfolded(newConfig) && mRemoteControlDesktopFragment != null && !mRemoteControlDesktopFragment!!.isVisibilityRemoteTouchPanel) {
            isOpenRemoteTouchPanel = false
            dispatchTouchPanelStatus()
        }
    }

    /**
     * Reacts to fold angle and mode changes. When the device is folded and the keyboard type
     * equals keyboardType, the keyboard is reset, hidden and set back to type 0. With the desktop
     * fragment's currentShowType at 2 and an angle above 30, the top hide menu is hidden. The
     * panel and lock logic then runs in isSupportShowRemoteTouchPanel.
     */
    private fun handleFoldingAngleChange(context: Context) {
        val isDeviceUnFold = FoldUtils.isDeviceUnFold(context)
        if (!isDeviceUnFold) {
            if (mKeyBoardDesktopFragment != null && mKeyBoardDesktopFragment!!.currentType == keyboardType) {
                mKeyBoardDesktopFragment?.resetStatus()
                hideKeyBoard()
                mKeyBoardDesktopFragment?.resetStatusKeyType(0)
            }
        }
        // A missing setting reads as 0, which is below 30 and outside the half-open range, so
        // neither the menu hide nor the landscape lock applies.
        val angle = Settings.Global.getInt(contentResolver, FoldUtils.SYSTEM_FOLDING_ANGEL_KEYS, 0)
        if (mRemoteControlDesktopFragment?.currentShowType == 2 && angle > 30) {
            remoteMenuHorizontalView?.hideTopHideMenu()
        }
        // Launched on the scope and switched to Main, so the panel check runs on the main thread
        // after this observer callback has returned.
        scope.launch {
            withContext(Dispatchers.Main) {
                isSupportShowRemoteTouchPanel(angle, context)
            }
        }
    }

    /**
     * Phones only: while the touch panel is visible, blocks system gestures on resume and releases
     * them on pause. Tablets handle gesture blocking in externalKeyBoardHasConnect.
     */
    private fun handleGestureManagement(isHasExternalKeyBoardConnected: Boolean) {
        val isShowTouchPanel = mRemoteControlDesktopFragment != null && mRemoteControlDesktopFragment!!.isVisibilityRemoteTouchPanel
        if (isShowTouchPanel && !FlavorUtils.isDeviceTypeTablet()) {
            GestureManagerToolUtils.isStartBlockSystemGesture(
                BaseApplication.getAppContext(),
                isHasExternalKeyBoardConnected
            )
        }
    }

    /**
     * Hides the keyboard container and resets the keyboard button. Unlike
     * resetRemoteKeyBoardViewHide, it runs even when isShowKeyBoard is already false, and it
     * always reports the close event.
     */
    private fun hideKeyBoard() {
        remoteControlOtherView?.visibility = View.GONE
        mRemoteControlDesktopFragment?.showKeyboard(false)
        isShowKeyBoard = false
        remoteMenuKeyboardView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
        mContext?.let { KeyBoardUtils.keyboardCloseBi(it) }
    }

    /**
     * Binds views and listeners. It must run after setContentView and after onCreate has created
     * the fragments, because the listeners are attached to mKeyBoardDesktopFragment and
     * mRemoteControlDesktopFragment only when those are non-null. currentStatus decides which
     * keyboard container remoteControlOtherView refers to.
     */
    private fun initView() {
        remoteControlOtherView = if (currentStatus) {
            this.findViewById(R.id.desktop_other_clone)
        } else {
            this.findViewById(R.id.desktop_other)
        }
        mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        mRootView = findViewById(android.R.id.content)
        remoteMenuTouchImageView = this.findViewById(R.id.remote_desktop_menu_touch_checkbox)
        remoteMenuHorizontalView = this.findViewById(R.id.remote_menu_view)
        remoteMenuMouseView = findViewById(R.id.remote_desktop_menu_mouse_view)
        remoteMenuDisconnectView = this.findViewById(R.id.menu_desktop_close_view)
        remoteMenuKeyboardView = this.findViewById(R.id.remote_desktop_menu_keyboard_view)
        remoteMenuTouchView = this.findViewById(R.id.remote_desktop_menu_touch_view_group)
        remoteMenuTouch = this.findViewById(R.id.remote_desktop_menu_touch_view)
        remoteDesktopLoadingView = this.findViewById(R.id.remote_desktop_loading)
        // Tablets use a single pad guide view, while phones use a tab layout, a view pager and a
        // separate screen-gesture view. The fields for the layout that is not used stay null, and
        // every use of them is null-safe.
        if (FlavorUtils.isDeviceTypeTablet()) {
            gestureGuidePadView = this.findViewById(R.id.remote_control_gesture_guide_pad)
        } else {
            gestureGuideView = this.findViewById(R.id.remote_control_gesture_guide)
            gestureTabLayout = this.findViewById(R.id.gesture_tab_Layout)
            gestureViewPager = this.findViewById(R.id.gesture_view_pager)
            gestureScreenView = this.findViewById(R.id.gesture_view_screen)
            gestureScreenText = this.findViewById(R.id.gesture_screen_text)
        }
        gestureCloseView = this.findViewById(R.id.gesture_guide_close)
        remoteDesktopLoadingView?.visibility = View.VISIBLE
        // Consumes clicks so they do not reach the views below the loading view
        remoteDesktopLoadingView?.setOnClickListener { }
        val deviceName = this.intent?.getStringExtra(KEY_DEVICE_NAME)
        mDeviceType = BiUtils.getDeviceTypeToInt(this.intent?.getStringExtra("device_type"))
        KeyBoardUtils.setDeviceType(mDeviceType)
        remoteMenuKeyboardView?.setOnClickListener { dealWithKeyBoardClick() }
        remoteMenuMouseView?.setOnClickListener { dispatchMouseStatue() }
        remoteMenuTouch?.setOnClickListener {
            isClickFromMenuTouchPanelKeyBoard(true)
            mRemoteControlDesktopFragment?.setQuickCombineClick(false)
            dispatchTouchPanelStatus()
        }
        // Fires on keyboard fragment clicks and acts only on an unfolded foldable. isNotFoldDevice
        // also clears isClickKeyboard on other devices.
        mKeyBoardDesktopFragment?.setListener(object : OnClickKeyboardListener {
            override fun onClick(type: Int) {
                if (isNotFoldDevice) {
                    LogUtils.d(TAG, "device is not fold device")
                    return
                }
                // Acts only outside zoom state and after a system keyboard height has been
                // applied. isClickKeyboard then blocks onKeyboardShow for 300 ms and the container
                // is resized to mMacHeight. Each tap stores its delay coroutine in job, which
                // onDestroy cancels.
                if (!isRoomStatus) {
                    if (isNeedBlockKeyBoardHeight) {
                        LogUtils.d(TAG, "click keyboard")
                        isClickKeyboard = true
                        job = CoroutineScope(Dispatchers.Main).launch {
                            delay(KEYBOARD_TIMEOUT)
                            isClickKeyboard = false
                        }
                        if (mContext != null) {
                            reLayOutKeyBoard(
                                DisplayUtils.dp2px(mMacHeight, mContext!!).toInt()
                            )
                        }
                    }
                }
            }
        })
        mRemoteControlDesktopFragment?.setListener(object : HideViewListener {
            override fun onHideClick(type: Int) {
                // Type -1 hides the keyboard and touch panel, releases any landscape lock and
                // restores the full menu.
                if (type == -1) {
                    hideKeyBoard()
                    closeTouchPanel()
                    resetRemoteTouchPanelViewHide()
                    remoteMenuHorizontalView?.showAllMenu()
                } else {
                    // In a normal window, keyboardType is 1 or 6, so its mMacHeight relayout and
                    // the type 2 relayout below never both apply. Type 2 on a non-foldable or
                    // remap-disabled device uses 220 dp in landscape and mMacHeight otherwise.
                    if (!isSplitScreenStatus && !isRoomStatus) {
                        if (type == keyboardType) {
                            if (mContext != null) {
                                reLayOutKeyBoard(
                                    DisplayUtils.dp2px(
                                        mMacHeight,
                                        mContext!!
                                    ).toInt()
                                )
                            }
                        }
                        if (mContext != null) {
                            val isLand =
                                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                            val isFoldDevice = FoldUtils.isDeviceUnFoldAndFoldDevice(
                                mContext!!
                            )
                            val isFoldRemapDisplayDisabled = FoldUtils.isFoldRemapDisplayDisabled()
                            val isShowType = type == 2
                            if (isShowType && (!isFoldDevice || isFoldRemapDisplayDisabled)) {
                                reLayOutKeyBoard(
                                    DisplayUtils.dp2px(
                                        (if (isLand) KEYBOARD_SMALL_LAND_HEIGHT else mMacHeight),
                                        mContext!!
                                    ).toInt()
                                )
                            }
                        }
                    } else {
                        // In split screen or zoom, any nonzero type sizes the container: 430 dp on
                        // a tablet that is not in split screen, 220 dp in the clone layout, and
                        // mMacHeight otherwise.
                        if (type != 0) {
                            if (!currentStatus) {
                                if (mContext != null) {
                                    if (FlavorUtils.isDeviceTypeTablet() && !isSplitScreenStatus) {
                                        reLayOutKeyBoard(
                                            DisplayUtils.dp2px(
                                                MAC_KEYBOARD_TABLET_HEIGHT,
                                                mContext!!
                                            ).toInt()
                                        )
                                    } else {
                                        reLayOutKeyBoard(
                                            DisplayUtils.dp2px(
                                                mMacHeight,
                                                mContext!!
                                            ).toInt()
                                        )
                                    }
                                }
                            } else {
                                if (mContext != null) {
                                    reLayOutKeyBoard(
                                        DisplayUtils.dp2px(
                                            KEYBOARD_SMALL_LAND_HEIGHT,
                                            mContext!!
                                        ).toInt()
                                    )
                                }
                            }
                        } else {
                            if (mContext != null) {
                                // Type 0 returns early when the device is not an unfolded foldable
                                // and is in zoom state outside split screen, and also whenever the
                                // keyboard is showing. Otherwise it uses mMacHeight.
                                if (!isSplitScreenStatus && isRoomStatus && !FoldUtils.isDeviceUnFoldAndFoldDevice(
                                        mContext!!
                                    )
                                ) {
                                    LogUtils.d(TAG, "is not SplitScreen")
                                    return
                                }
                                if (isShowKeyBoard) {
                                    return
                                }
                                reLayOutKeyBoard(
                                    DisplayUtils.dp2px(
                                        mMacHeight,
                                        mContext!!
                                    ).toInt()
                                )
                            }
                        }
                    }
                }
            }
        })
        getKeyboardHeight()
        // On confirmation, opens RemoteDisconnectPanelActivity and then asks the desktop fragment
        // to disconnect.
        remoteMenuDisconnectView?.setOnClickListener {
            DialogUtil.showDisConnectDialog(mContext, deviceName) {
                showConnectingPanel()
                mRemoteControlDesktopFragment?.disconnectedDesktopPluginByDialog()
            }
        }
        // Both menu callbacks hand the same menu view to the desktop fragment, so either menu path
        // ends in one registration.
        remoteMenuHorizontalView?.let { menuView ->
            menuView.registerRemoteMenuListener(
                mDeviceType,
                object : RemoteMenuListener {
                    override fun onMenuFastListener() {
                        LogUtils.d(
                            TAG, "onMenuFastListener"
                        )
                        mRemoteControlDesktopFragment?.registerRemoteDesktopMenuListener(
                            menuView
                        )
                    }

                    override fun onTopHideMenuClick() {
                        hideKeyBoard()
                    }

                    override fun onMenuRemoteListener() {
                        LogUtils.d(
                            TAG, "onMenuRemoteListener"
                        )
                        mRemoteControlDesktopFragment?.registerRemoteDesktopMenuListener(
                            menuView
                        )
                    }
                })
        }
    }

    /**
     * True only for a foldable that is unfolded, with the half-open landscape lock active, in a
     * landscape configuration.
     */
    private fun isDeviceInLandscapeAndUnfolded(newConfig: Configuration): Boolean {
        return (FoldUtils.isFoldDevice() && FoldUtils.isDeviceUnFold(this)
                && alreadyShowRemoteTouchPanel
                && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Runs once in onCreate. The touch button is shown on an unfolded foldable with remap enabled,
     * or on any tablet. Otherwise the button is hidden and phones show only the screen gesture
     * guide.
     */
    private fun isFoldDeviceStatus() {
        if (mContext != null) {
            val isOpenTouchPanel =
                FoldUtils.isFoldDevice() && FoldUtils.isDeviceUnFold(mContext!!) && !FoldUtils.isFoldRemapDisplayDisabled()
            val isTabletDevice = FlavorUtils.isDeviceTypeTablet()
            val isKeyBoardOpen =
                GestureManagerToolUtils.getExternalKeyBoardSetting(mContext) != 0
            if (isOpenTouchPanel || isTabletDevice) {
                remoteMenuTouchView?.visibility = View.VISIBLE
                showAllGesture()
                if (remoteMenuTouch != null) {
                    val drawable: Drawable?
                    if (!isTabletDevice || !isKeyBoardOpen) {
                        GestureManagerToolUtils.setDeskTopThreeFingerSetting(
                            mContext,
                            0
                        )
                        GestureManagerToolUtils.setExternalKeyboardTouchPanelSetting(
                            mContext, 0
                        )
                        setSystemTouchPanelSetting(false)
                        drawable = resources.getDrawable(R.drawable.background_round_selector)
                    } else {
                        GestureManagerToolUtils.setDeskTopThreeFingerSetting(mContext, 1)
                        setSystemTouchPanelSetting(true)
                        drawable = resources.getDrawable(R.drawable.backgroud_round_external_touch_panel)
                    }
                    remoteMenuTouch!!.setBackgroundDrawable(drawable)
                }
            } else {
                remoteMenuTouchView?.visibility = View.GONE
                showScreenGesture()
            }
        }
        // Registering here also sets isInitExternalKeyboard, so dealExternalKeyBoardEvent does not
        // register the hook a second time.
        if (GestureManagerToolUtils.getExternalKeyBoardSetting(mContext) != 0
            && FlavorUtils.isDeviceTypeTablet()
        ) {
            isInitExternalKeyboard = true
            DesktopTabletDeviceUtils.initExternalKeyBoardEvent(
                this,
                mKeyBoardDesktopFragment
            )
        }
    }

    /**
     * Has a side effect: on a device that is not an unfolded foldable it clears isClickKeyboard
     * before returning true. With mContext null it returns false.
     */
    private val isNotFoldDevice: Boolean
        get() {
            if (mContext != null && !FoldUtils.isDeviceUnFoldAndFoldDevice(
                    mContext!!
                )
            ) {
                isClickKeyboard = false
                return true
            }
            return false
        }

    /**
     * True only when the focused view is an EditText and the touch falls outside its bounds. The
     * edges are strict: for an EditText at (100, 200) sized 300×80, x = 100 counts as outside and
     * x = 150, y = 240 counts as inside.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * Decides the panel and orientation state for the fold angle. Non-foldable or remap-disabled
     * devices return true without changes. A folded device releases the lock and returns false. An
     * unfolded device shows the touch button, records the half-open state, and either locks
     * landscape (half-open range with no gesture guide visible) or releases the lock.
     */
    private fun isSupportShowRemoteTouchPanel(
        openAngle: Int,
        context: Context
    ): Boolean {
        if (!FoldUtils.isFoldDevice() || FoldUtils.isFoldRemapDisplayDisabled()) {
            return true
        }
        if (!FoldUtils.isDeviceUnFold(context)) {
            setOrientationActivity()
            return false
        }
        LogUtils.d(TAG, "is device state unfold")
        remoteMenuTouchView?.visibility = View.VISIBLE
        showAllGesture()
        setDeviceHalfStatus(openAngle)
        // With the keyboard open and no lock yet, the keyboard keeps priority: no lock and no
        // panel change happen.
        if (isShowKeyBoard && !alreadyShowRemoteTouchPanel) {
            return true
        }
        val isLand =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Example: 90 degrees with no guide shown disables the mouse button and locks landscape
        // once. 45 or 150 degrees fall outside the range and release the lock instead.
        if (openAngle in (FOLDING_ANGLE_THRESHOLD_SMALL + 1)..<FOLDING_ANGLE_THRESHOLD_LARGE
            && !(gestureGuideView != null && gestureGuideView!!.visibility == View.VISIBLE)
            && !(gestureGuidePadView != null && gestureGuidePadView!!.visibility == View.VISIBLE)
        ) {
            LogUtils.d(TAG, "is device state half open")
            remoteMenuMouseView?.setBackgroundDrawable(resources.getDrawable(R.drawable.backgroud_round_grey))
            remoteMenuMouseView?.setClickable(false)
            remoteMenuMouseView?.setEnabled(false)
            if (alreadyShowRemoteTouchPanel) {
                LogUtils.d(TAG, "touch panel has show not need show again")
                return true
            }
            alreadyShowRemoteTouchPanel = true
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            remoteMenuHorizontalView?.setScreenRotationButtonVisibility(false)
            remoteMenuHorizontalView?.refreshPopupDirection()

            // Opens the panel now only if the configuration is already landscape. Otherwise
            // handleFoldDeviceTouchPanel opens it when onConfigurationChanged reports landscape.
            if (isLand && mRemoteControlDesktopFragment != null && !mRemoteControlDesktopFragment!!.isVisibilityRemoteTouchPanel) {
                isOpenRemoteTouchPanel = false
                dispatchTouchPanelStatus()
            }

            return true
        }
        setOrientationActivity()
        return true
    }

    /**
     * Registers zoom and split-screen observers and routes their show and hide events into room
     * and split state. The two listeners are attached after registration, so an event that arrives
     * first finds a null listener and is dropped. onDestroy unregisters both observers.
     */
    private fun listenZoomWindowChange() {
        mSplitScreenObserver = SynergySplitScreenObserver(this)
        mZoomWindowObserver = SynergyZoomWindowObserver()
        OplusSplitScreenManager.getInstance().registerSplitScreenObserver(mSplitScreenObserver)
        OplusZoomWindowManager.getInstance().registerZoomWindowObserver(mZoomWindowObserver)

        mZoomWindowObserver?.setHideKeyboardListener(object : HideKeyboardListener {
            override fun onHideClick(isHide: Boolean) {
                if (isHide) {
                    isRoomStatus = true
                    if (mContext != null) {
                        val type: Int? = mRemoteControlDesktopFragment?.currentShowType
                        // Only when the desktop fragment's currentShowType is 0 is the container
                        // shrunk to the 42 dp menu strip.
                        if (type == 0) {
                            reLayOutKeyBoard(
                                DisplayUtils.dp2px(
                                    MENU_KEYBOARD_HEIGHT,
                                    mContext!!
                                ).toInt()
                            )
                        }
                    }
                } else if (mContext != null) {
                    isRoomStatus = false
                    KeyBoardUtils.setISShow(false)
                }
            }
        })

        mSplitScreenObserver?.setHideKeyboardListener(object : HideKeyboardListener {
            override fun onHideClick(isHide: Boolean) {
                // Entering split screen shrinks the container to the menu strip and tells the
                // keyboard fragment about the split state. Leaving only resets the flags; the next
                // keyboard action restores the height.
                if (isHide) {
                    if (mContext != null) {
                        isSplitScreenStatus = true
                        mKeyBoardDesktopFragment?.setIsSplitScreenStatus(true)
                        reLayOutKeyBoard(
                            DisplayUtils.dp2px(
                                MENU_KEYBOARD_HEIGHT,
                                mContext!!
                            ).toInt()
                        )
                    }
                    mKeyBoardDesktopFragment?.changeKeyBoardOptionInSplitOrZoom(false)
                } else {
                    isSplitScreenStatus = false
                    mKeyBoardDesktopFragment?.setIsSplitScreenStatus(false)
                    mKeyBoardDesktopFragment?.changeKeyBoardOptionInSplitOrZoom(true)
                }
            }
        })
    }

    /**
     * Registers foldingStateObserver for ten keys across the Global, Secure and System tables.
     * notifyForDescendants is false, so only those exact URIs fire. onDestroy unregisters the
     * single observer, which removes all ten registrations.
     */
    private fun listenerFoldDevice() {
        mKeyBoardDesktopFragment?.sendKeyMetaEvent()
        if (mContext != null) {
            mContext!!.contentResolver?.registerContentObserver(
                Settings.Global.getUriFor(
                    FoldUtils.SYSTEM_FOLDING_ANGEL_KEYS
                ), false, foldingStateObserver
            )
            mContext!!.contentResolver?.registerContentObserver(
                Settings.Global.getUriFor(
                    FoldUtils.SYSTEM_FOLDING_MODE_KEYS
                ), false, foldingStateObserver
            )
            mContext!!.contentResolver?.registerContentObserver(
                Settings.Global.getUriFor(
                    FoldUtils.IPE_KEYBOARD_PRESENT
                ), false, foldingStateObserver
            )
            mContext!!.contentResolver?.registerContentObserver(
                Settings.Global.getUriFor(
                    FoldUtils.IPE_KEYBOARD_CONNECTED_STATE
                ), false, foldingStateObserver
            )

            mContext!!.contentResolver?.registerContentObserver(
                Settings.Secure.getUriFor(
                    FoldUtils.SHOW_IME_WITH_HARD_KEYBOARD
                ), false, foldingStateObserver
            )

            mContext!!.contentResolver?.registerContentObserver(
                Settings.Secure.getUriFor(
                    FoldUtils.TWO_FINGER_SPLIT_SCREEN
                ), false, foldingStateObserver
            )

            mContext!!.contentResolver?.registerContentObserver(
                Settings.System.getUriFor(
                    FoldUtils.THREE_FINGER_SCREEN_CAPTURE
                ), false, foldingStateObserver
            )

            mContext!!.contentResolver?.registerContentObserver(
                Settings.System.getUriFor(
                    FoldUtils.TOUCHPAD_RIGHT_CLICK
                ), false, foldingStateObserver
            )

            mContext!!.contentResolver?.registerContentObserver(
                Settings.Secure.getUriFor(
                    FoldUtils.STYLE_HANDWRITING_ENABLED
                ), false, foldingStateObserver
            )
            mContext!!.contentResolver?.registerContentObserver(
                Settings.System.getUriFor(
                    FoldUtils.oplus_customize_screenshot_enable_area_screenshot
                ), false, foldingStateObserver
            )
        }
    }

    /**
     * Back closes one layer at a time, in this order: mouse mode, then the touch panel, then the
     * keyboard. With nothing open and the desktop fragment visible, the task moves to the back and
     * the activity is not finished. Otherwise the default back handling runs.
     */
    private fun onBackPressedEvent() {
        if (isShowMouse) {
            //关闭鼠标状态
            mRemoteControlDesktopFragment?.hideMouse()
            isShowMouse = !isShowMouse
            remoteMenuMouseView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
        } else if (isOpenRemoteTouchPanel) {
            //关闭触控板
            mRemoteControlDesktopFragment?.hideRemoteTouchPanel()
            isOpenRemoteTouchPanel = !isOpenRemoteTouchPanel
            remoteMenuTouch?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
        } else if (isShowKeyBoard) {
            //关闭键盘
            remoteControlOtherView?.visibility = View.GONE
            mRemoteControlDesktopFragment?.showKeyboard(false)
            isShowKeyBoard = !isShowKeyBoard
        } else {
            if (mRemoteControlDesktopFragment != null && mRemoteControlDesktopFragment!!.isVisible) {
                LogUtils.d(TAG, "moveTaskToBack")
                moveTaskToBack(true)
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Turns a requested pixel height into the keyboard container height. On a tablet, heights
     * below 1050 px outside split screen become 430 dp unless currentType is 0. In tablet split
     * screen, heights become the 42 dp strip unless currentType is 2 or 4. With an external
     * keyboard, heights below 220 px use the navigation-bar value. Otherwise the height is used
     * unchanged.
     */
    private fun reLayOutKeyBoard(height: Int) {
        val layoutParams = remoteControlOtherView?.layoutParams ?: return

        val isQuickKey: Boolean =
            mKeyBoardDesktopFragment != null && (mKeyBoardDesktopFragment!!.currentType == 2)
        val isVirtualKey: Boolean =
            mKeyBoardDesktopFragment != null && (mKeyBoardDesktopFragment!!.currentType == 0)
        val isVoiceKey: Boolean =
            mKeyBoardDesktopFragment != null && mKeyBoardDesktopFragment!!.currentType == 4
        val isTablet = FlavorUtils.isDeviceTypeTablet()
        val finialHeight: Int
        // Example on a tablet, assuming dp2px gives 680 px for 340 dp: 680 is below 1050 and
        // currentType is not 0, so the height becomes the 430 dp value. If mContext were null, the
        // requested height would be kept.
        if (isTablet && height < REMOTE_TABLET_HEIGHT && !isSplitScreenStatus && !isVirtualKey) {
            finialHeight =if (mContext == null) {
                height
            } else {
                DisplayUtils.dp2px(MAC_KEYBOARD_TABLET_HEIGHT, mContext!!).toInt()
            }

        } else if (isTablet && isSplitScreenStatus && !isQuickKey && !isVoiceKey) {
            finialHeight = if (mContext == null) {
                height
            } else {
                DisplayUtils.dp2px(MENU_KEYBOARD_HEIGHT, mContext!!).toInt()
            }

        } else if (DeviceUtil.isHasExternalKeyBoardConnected(mContext) && height < KEYBOARD_SMALL_LAND_HEIGHT) {
            finialHeight = if (mContext == null) {
                height
            } else {
                DisplayUtils.dp2px(
                    DisplayUtils.isCheckNavigationBarHeight(this),
                    mContext!!
                ).toInt()
            }

        } else {
            finialHeight = height
        }
        layoutParams.height = finialHeight
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.gravity = Gravity.BOTTOM
        }
        remoteControlOtherView?.layoutParams = layoutParams
        LogUtils.d(
            TAG, "reLayOutKeyBoard $height " +
                    mRemoteControlDesktopFragment?.currentShowType
        )
    }

    /**
     * Phones only: moves the gesture guide tab and text down to 62 dp when unfolded with remap
     * enabled, and to 38 dp otherwise. Called after the tabs are set up and on fold or
     * configuration changes.
     */
    private fun refreshGesture() {
        if (FlavorUtils.isDeviceTypeTablet()) {
            return
        }
        if (FoldUtils.isFoldDevice() && FoldUtils.isDeviceUnFold(
                this
            ) && !FoldUtils.isFoldRemapDisplayDisabled()
        ) {
            gestureTabLayout?.let { changeMarginTop(it, GESTURE_FOLD_TOP_NUM) }
            gestureScreenText?.let { changeMarginTop(it, GESTURE_FOLD_TOP_NUM) }
        } else {
            gestureTabLayout?.let { changeMarginTop(it, GESTURE_TOP_NUM) }
            gestureScreenText?.let { changeMarginTop(it, GESTURE_TOP_NUM) }
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering the finish action to this receiver.
     * onDestroy unregisters it and tolerates a receiver that was never registered.
     */
    private fun registerFileTransferFinishReceiver() {
        LogUtils.d(TAG, "registerFileTransferFinishReceiver")
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.oplus.remotecontrol_file_transfer_finish")
        mContext?.registerReceiver(
            mFileTransferFinishReceiver,
            intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    private fun registerIsSplitListener() {
        OplusActivityTaskManager.getInstance()
            .registerTaskInfoChangeListener(
                splitScreenStatus,
                2,
                0
            )
    }

    /**
     * Routes back events from the OnBackInvokedDispatcher, which exists from Android 13, into the
     * same onBackPressedEvent path that onBackPressed uses.
     */
    private fun registerOnBackInvokedCallback() {
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT
        ) { onBackPressedEvent() }
    }

    /**
     * On Android R and later, opens the all-files access screen for this package in the settings
     * app through startForResult. Below R, it requests WRITE_EXTERNAL_STORAGE at runtime when not
     * yet granted. If no settings activity handles the intent, the ActivityNotFoundException is
     * logged and nothing else happens.
     */
    private fun requestStoragePermission() {
        try {
            if (DeviceUtil.isSDKVersionR()) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:$packageName")
                intent.setPackage(DeviceUtil.SETTING_PACKAGE_NAME)
                startForResult.launch(intent)
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        DeviceUtil.REQUEST_CODE_WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "NotFoundException")
        }
    }

    /**
     * Re-enables the mouse button and colors it according to isShowMouse. It is used after a
     * half-open lock has greyed out and disabled the button.
     */
    private fun resetMouseStatus() {
        if (isShowMouse) {
            remoteMenuMouseView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_blue))
        } else {
            remoteMenuMouseView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
        }

        remoteMenuMouseView?.setClickable(true)
        remoteMenuMouseView?.setEnabled(true)
    }

    /**
     * Hides the keyboard only when it is shown. Because the flag is checked first, the close BI
     * event is reported once per close.
     */
    private fun resetRemoteKeyBoardViewHide() {
        LogUtils.d(
            TAG, "resetRemoteKeyBoardViewHide isShowKeyBoard -> $isShowKeyBoard"
        )
        if (isShowKeyBoard) {
            remoteMenuKeyboardView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
            remoteControlOtherView?.visibility = View.GONE
            mRemoteControlDesktopFragment?.showKeyboard(false)
            isShowKeyBoard = !isShowKeyBoard
            mContext?.let { KeyBoardUtils.keyboardCloseBi(it) }
        }
    }

    private fun saveGestureSetting() {
        gestureSettingManager()
    }

    /**
     * Writes the half-open status setting only on edges. mIsStartSettingKey holds the previous
     * state, so angles 90 and then 100 write 1 once, and a later 160 writes 0 once.
     */
    private fun setDeviceHalfStatus(openAngle: Int) {
        var status = false
        if (openAngle in (FOLDING_ANGLE_THRESHOLD_SMALL + 1)..<FOLDING_ANGLE_THRESHOLD_LARGE) {
            status = true
            if (!mIsStartSettingKey) {
                GestureManagerToolUtils.setHalfOnOpenStatusSetting(this.mContext, 1)
            }
        } else if (mIsStartSettingKey) {
            GestureManagerToolUtils.setHalfOnOpenStatusSetting(this.mContext, 0)
        }
        mIsStartSettingKey = status
    }

    /**
     * Builds the detector that dispatchTouchEvent feeds before normal dispatch. It turns
     * two-finger mouse-source swipes into remote scroll reports through TouchPanelListenerUtil,
     * restricted to one axis.
     */
    private fun setExternalTouchPanel() {
        gestureDetector = GestureDetectorCompat(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean {
                    mDownX = e.x
                    mDownY = e.y
                    // Returning false keeps the down event unconsumed, so views still receive it;
                    // the position is kept for the later scroll reports.
                    return false
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // Only two-finger swipes whose source equals SOURCE_MOUSE exactly are handled.
                    // Any other scroll returns false and reaches the views.
                    if (e2.classification == MotionEvent.CLASSIFICATION_TWO_FINGER_SWIPE
                        && e2.source == InputDevice.SOURCE_MOUSE
                    ) {
                        if (e1 != null) {
                            val dx = e2.x - e1.x
                            val dy = abs(e2.y - e1.y)
                            val angle = Math.toDegrees(
                                atan2(dy.toDouble(), abs(dx).toDouble())
                            )
                            LogUtils.d(
                                TAG,
                                "setExternalTouchPanelStartScroll angle $angle"
                            )
                            // The axis comes from the angle of the whole gesture: dx = 30 and dy =
                            // 10 give atan2(10, 30) ≈ 18.4 degrees, below 45, so only distanceX is
                            // sent. dx = 10 and dy = 30 give ≈ 71.6 degrees, so only distanceY is
                            // sent.
                            if (angle < EXTERNAL_KEYBOARD_ANGEL) {
                                TouchPanelListenerUtil.setExternalTouchPanelStartScroll(
                                    mDownX,
                                    mDownY,
                                    e2,
                                    distanceX,
                                    0f
                                )
                            } else {
                                TouchPanelListenerUtil.setExternalTouchPanelStartScroll(
                                    mDownX,
                                    mDownY,
                                    e2,
                                    0f,
                                    distanceY
                                )
                            }
                        } else {
                            // Without a start event, the scroll is treated as vertical.
                            TouchPanelListenerUtil.setExternalTouchPanelStartScroll(
                                mDownX,
                                mDownY,
                                e2,
                                0f,
                                distanceY
                            )
                        }
                        return true
                    }
                    return false
                }
            })
    }

    /**
     * Phones only: fills the pager with GestureViewPagerAdapter and adds two tabs. Tab selection
     * and page changes update each other in both directions, so swiping the pager and tapping a
     * tab stay in sync.
     */
    private fun setGestureGuideTab() {
        LogUtils.d(TAG, "setGestureGuideTab")
        val gestureAdapter = GestureViewPagerAdapter(this)
        gestureViewPager?.setAdapter(gestureAdapter)
        gestureTabLayout?.addTab(getString(R.string.remote_control_gesture_screen))
        gestureTabLayout?.addTab(getString(R.string.remote_control_gesture_touch))

        gestureTabLayout?.onTabSelectedListener = object :
            GestureTabLayout.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                gestureViewPager?.setCurrentItem(position)
            }
        }

        gestureViewPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                gestureTabLayout?.selectTab(position)
            }
        })

        // Consumes clicks so they do not reach the views below the guide
        gestureGuideView?.setOnClickListener { }

        gestureCloseView?.setOnClickListener {
            gestureGuideView?.visibility = View.GONE
        }

        refreshGesture()
    }

    /**
     * Requests 430 dp on tablets and 340 dp on phones. reLayOutKeyBoard may still replace the
     * value, for example with the menu strip in tablet split screen.
     */
    private fun setMacKeyBoardHeight() {
        if (FlavorUtils.isDeviceTypeTablet()) {
            if (mContext != null) {
                reLayOutKeyBoard(
                    DisplayUtils.dp2px(MAC_KEYBOARD_TABLET_HEIGHT, mContext!!).toInt()
                )
            }
        } else {
            if (mContext != null) {
                reLayOutKeyBoard(
                    DisplayUtils.dp2px(MAC_KEYBOARD_HEIGHT, mContext!!).toInt()
                )
            }
        }
    }

    /**
     * Casts the window attributes to OplusBaseLayoutParams, sets OPLUS_FLAGS and writes the
     * attributes back so the window applies them. Any exception, for example when the cast is not
     * supported, is logged and the window is left unchanged.
     */
    private fun setOPlusFlags() {
        try {
            val window = window
            if (window != null) {
                val attr = window.attributes

                OplusTypeCastingHelper.typeCasting(
                    OplusBaseLayoutParams::class.java,
                    attr
                ).oplusFlags = OPLUS_FLAGS
                window.attributes = attr
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "oplusFlags exception")
        }
    }
    /**
     * Releases the half-open landscape lock: clears the flag, shows the rotation button, writes 0
     * to the half-open status setting, re-applies orientation and re-enables the mouse button.
     */
    private fun setOrientationActivity() {
        alreadyShowRemoteTouchPanel = false
        remoteMenuHorizontalView?.setScreenRotationButtonVisibility(true)
        GestureManagerToolUtils.setHalfOnOpenStatusSetting(mContext, 0)
        updateScreenOrientation()
        resetMouseStatus()
    }

    /**
     * Tablets only: passes the window size to the pad gesture guide for its tab and split layout.
     */
    private fun setPadGestureSplit(mScreenWidth: Int, mScreenHigh: Int) {
        if (!FlavorUtils.isDeviceTypeTablet()) {
            return
        }
        gestureGuidePadView?.splitTabGesture(mScreenWidth, mScreenHigh)
        gestureGuidePadView?.setPadGestureSplit(mScreenWidth)
    }

    /**
     * When the keyboard connects and the system input setting exists (it does not read -1), sets
     * that setting to 1 and remembers that it did. Otherwise it sets the touch panel setting to 1.
     * When the keyboard disconnects, the value from the gesture snapshot is written back, unless
     * the snapshot holds -1.
     */
    private fun setSystemTouchPanelSetting(isHasExternalKeyBoardConnected: Boolean) {
        if (isHasExternalKeyBoardConnected) {
            if (GestureManagerToolUtils.getExternalKeyboardSystemSetting(mContext) != -1) {
                GestureManagerToolUtils.setExternalKeyboardSystemSetting(mContext, 1)
                isHasSetSystemInputSetting = true
            } else {
                GestureManagerToolUtils.setExternalKeyboardTouchPanelSetting(
                    mContext, 1
                )
            }
        } else {
            if (isHasSetSystemInputSetting) {
                val isExternalKeyboardSystemInputSetting =
                    SharedPreferencesUtil.getIsExternalKeyboardSystemInputSetting()
                if (isExternalKeyboardSystemInputSetting != -1) {
                    GestureManagerToolUtils.setExternalKeyboardSystemSetting(
                        mContext,
                        isExternalKeyboardSystemInputSetting
                    )
                    isHasSetSystemInputSetting = false
                }
            }
        }
    }

    /**
     * Phones only: shows the tabbed guide covering both gesture groups and hides the screen-only
     * guide. showScreenGesture does the opposite.
     */
    private fun showAllGesture() {
        if (FlavorUtils.isDeviceTypeTablet()) {
            return
        }
        gestureTabLayout?.visibility = View.VISIBLE
        gestureViewPager?.visibility = View.VISIBLE

        gestureScreenView?.visibility = View.GONE
        gestureScreenText?.visibility = View.GONE
    }

    private fun showConnectingPanel() {
        val intent = Intent(this, RemoteDisconnectPanelActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("connect_type", 2)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Only in zoom or split state does this resize the container to mMacHeight.
     */
    private fun showKeybordHeight() {
        if (isRoomStatus || isSplitScreenStatus) {
            if (mContext != null) {
                reLayOutKeyBoard(
                    DisplayUtils.dp2px(mMacHeight, mContext!!).toInt()
                )
            }
        }
    }

    private fun showScreenGesture() {
        if (FlavorUtils.isDeviceTypeTablet()) {
            return
        }
        gestureTabLayout?.visibility = View.GONE
        gestureViewPager?.visibility = View.GONE
        gestureScreenView?.visibility = View.VISIBLE
        gestureScreenText?.visibility = View.VISIBLE
    }

    /**
     * Reports the close event with the open count and the time the panel was open. Example: opened
     * at 10 000 ms elapsed and closed at 25 000 ms gives 15 000.
     */
    private fun touchCloseBi() {
        CommonUtils.uploadBiData(
            BiHelper.Builder(this)
                .event("start_remote_touch_panel")
                .logTag("2024120201")
                .data("data_remote_touch_state", 0)
                .data(
                    "data_remote_touch_usage_count",
                    mTouchCount
                )
                .data(
                    "data_remote_touch_usage_frequently",
                    (SystemClock.elapsedRealtime()
                            - mTouchTime)
                )
                .data("data_connect_device_type", mDeviceType),
            "data_local_device_type"
        )
    }

    private fun touchOpenBi() {
        mTouchCount++
        mTouchTime = SystemClock.elapsedRealtime()
        CommonUtils.uploadBiData(
            BiHelper.Builder(this)
                .event("start_remote_touch_panel")
                .logTag("2024120201")
                .data("data_remote_touch_state", 1)
                .data(
                    "data_remote_touch_usage_count",
                    mTouchCount
                )
                .data("data_connect_device_type", mDeviceType),
            "data_local_device_type"
        )
    }

    /**
     * With rotation locked in the menu, keeps the orientation the desktop fragment had before
     * folding: portrait if beforeFoldScreenOrientation returns 1, otherwise landscape. Without the
     * lock, hands orientation back to the user setting. Does nothing while the desktop fragment is
     * null.
     */
    private fun updateScreenOrientation() {
        val isLock = remoteMenuHorizontalView?.getScreenRotationIsLock()
        mRemoteControlDesktopFragment?.let { controlFragment ->
            LogUtils.d(
                TAG, "updateScreenOrientation "
                        + controlFragment.isVisibilityRemoteTouchPanel
            )
            if (isLock == true) {
                setScreenRotation(true)
                setRequestedOrientation(
                    if (controlFragment.beforeFoldScreenOrientation() == 1) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                )
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
            }
        }
    }

    /**
     * Toggles the keyboard. It hides the keyboard only when it is shown and the request came from
     * the menu button. Otherwise it shows the keyboard and closes the touch panel: keyboardType
     * shows the fragment keyboard at the mMacHeight layout, and any other type shows the system
     * input. The touch button is recolored for an external keyboard.
     */
    fun dispatchKeyboardStatus(type: Int) {
        if (isShowKeyBoard && mIsClickFromMenuKeyBoardButton) {
            hideKeyBoard()
        } else {
            mRemoteControlDesktopFragment?.showMouseKeyboardLocation()

            if (isSplitScreenStatus && FlavorUtils.isDeviceTypeTablet()) {
                mKeyBoardDesktopFragment?.splitStatusKey()
            }
            resetRemoteTouchPanelViewHide()
            if (type == keyboardType) {
                mRemoteControlDesktopFragment?.showMacKeyBoard()
                setMacKeyBoardHeight()
            } else {
                if (mKeyBoardDesktopFragment != null) {
                    mKeyBoardDesktopFragment!!.setSystemInputKeyCodeBackGround()
                }
                mRemoteControlDesktopFragment?.showKeyboard(true)
            }
            remoteControlOtherView?.visibility = View.VISIBLE
            isShowKeyBoard = true
            mKeyBoardDesktopFragment?.initViewListener()
            val drawable: Drawable?
            if (DeviceUtil.isHasExternalKeyBoardConnected(mContext)) {
                drawable = resources.getDrawable(R.drawable.backgroud_round_external_touch_panel)
            } else {
                drawable = resources.getDrawable(R.drawable.background_round_selector)
            }
            remoteMenuTouch?.setBackgroundDrawable(drawable)
            remoteMenuKeyboardView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_blue))
        }
    }

    /**
     * Before normal dispatch, records whether the current move is a two-finger swipe, and on a
     * down event outside a focused EditText sets isChange.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        if (action == MotionEvent.ACTION_MOVE) {
            if (ev.classification == MotionEvent.CLASSIFICATION_TWO_FINGER_SWIPE) {
                TouchPanelListenerUtil.setIsTwoFingerScrollExternalTouchPanel(true)
            } else {
                TouchPanelListenerUtil.setIsTwoFingerScrollExternalTouchPanel(false)
            }
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = this.currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                isChange = true
                LogUtils.d(TAG, "isShouldHideKeyboard")
            }
        }

        // || short-circuits, so when the detector consumes a two-finger mouse swipe the event
        // never reaches super.dispatchTouchEvent or the views.
        return (gestureDetector != null && gestureDetector!!.onTouchEvent(ev)) || super.dispatchTouchEvent(
            ev
        )
    }

    /**
     * With an external keyboard connected, the touch panel does not toggle: a toast is shown, and
     * the layout is adjusted if the system keyboard is up and the call did not come from the menu
     * button. Otherwise the flag is toggled, and the panel closes only when the toggle comes from
     * the menu button. Every other path opens the panel, hides the mouse and keyboard, and reports
     * the open.
     */
    fun dispatchTouchPanelStatus() {
        if (DeviceUtil.isHasExternalKeyBoardConnected(mContext)) {
            if (!mIsClickFromMenuTouchPanelButton && KeyBoardUtils.getIsSystemKeyboardShow()) {
                adjustKeyboardLayout()
            }
            Toast.makeText(
                mContext,
                R.string.remote_control_external_keyboard_text,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            isOpenRemoteTouchPanel = !isOpenRemoteTouchPanel
            if (!isOpenRemoteTouchPanel && mIsClickFromMenuTouchPanelButton) {
                closeTouchPanel()
                mRemoteControlDesktopFragment?.hideRemoteTouchPanel()
                remoteMenuTouch?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
                touchCloseBi()
            } else {
                checkIsUserReminder()
                mRemoteControlDesktopFragment?.hideMouse()
                resetRemoteKeyBoardViewHide()
                remoteMenuTouchView?.setFocusable(View.FOCUSABLE)
                mRemoteControlDesktopFragment?.showRemoteTouchPanel()
                setMacKeyBoardHeight()
                isShowMouse = false
                remoteMenuMouseView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
                remoteMenuKeyboardView?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
                remoteMenuTouch?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_blue))
                touchOpenBi()
            }
        }
    }

    /**
     * In zoom state, returns a fixed offset of mMacHeight − 42 dp, that is 298 dp. Otherwise it
     * returns the on-screen y of the keyboard fragment's radio group, or 0 when that view is not
     * found, because the IntArray starts zeroed.
     */
    fun getMenuLocation(): Float {
        if (isRoomStatus) {
            return DisplayUtils.dp2px(mMacHeight - MENU_KEYBOARD_HEIGHT, mContext!!)
        }
        val location = IntArray(2)
        mKeyBoardDesktopFragment?.view
            ?.findViewById<RadioGroup>(com.oplus.remotecontrol.feature.keyboard.R.id.main_radiogroup)
            ?.getLocationOnScreen(location)
        return location[1].toFloat()
    }

    /**
     * Cancels the connect timeout and clears isTimeoutFinish. onDestroy also calls it, so no
     * connect timeout can fire after destruction.
     */
    fun hideLoadingView() {
        remoteDesktopLoadingView?.visibility = View.GONE
        isTimeoutFinish = false
        mLoadingHandler.removeCallbacks(timeoutConnectDesktop)
    }

    /**
     * Hiding passes currentStatus through to the menu, while showing always passes false.
     */
    fun hideMenu(isHide: Boolean) {
        if (isHide) {
            remoteMenuHorizontalView?.hideAllMenu(currentStatus)
        } else {
            remoteMenuHorizontalView?.hideAllMenu(false)
        }
    }

    fun isClickFromMenuKeyBoard(mIsClickFromMenuKeyBoardButton: Boolean) {
        this.mIsClickFromMenuKeyBoardButton = mIsClickFromMenuKeyBoardButton
    }

    fun isClickFromMenuTouchPanelKeyBoard(mIsClickFromMenuTouchPanelButton: Boolean) {
        this.mIsClickFromMenuTouchPanelButton = mIsClickFromMenuTouchPanelButton
    }

    /**
     * Updates the menu buttons for a panel type. Type 4 marks the touch panel as open.
     * keyboardType or 0 closes the touch flag and, when isShow is true, selects the keyboard
     * button. Type -1 clears both buttons without changing the flag. Any other type closes the
     * flag and clears both buttons.
     */
    fun menuButtonStatus(type: Int, isShow: Boolean) {
        val selectedDrawable = resources.getDrawable(R.drawable.background_round_blue)
        val normalDrawable = resources.getDrawable(R.drawable.background_round_selector)
        if (type == 4) {
            isOpenRemoteTouchPanel = true
            remoteMenuTouch?.setBackgroundDrawable(selectedDrawable)
            remoteMenuKeyboardView?.setBackgroundDrawable(normalDrawable)
        } else if (type == keyboardType || type == 0) {
            isOpenRemoteTouchPanel = false
            if (isShow) {
                LogUtils.d(TAG, "SHOW_KEYBOARD")
                remoteMenuKeyboardView?.setBackgroundDrawable(selectedDrawable)
                remoteMenuTouch?.setBackgroundDrawable(normalDrawable)
            }
        } else if (type == -1) {
            remoteMenuTouch?.setBackgroundDrawable(normalDrawable)
            remoteMenuKeyboardView?.setBackgroundDrawable(normalDrawable)
        } else {
            isOpenRemoteTouchPanel = false
            remoteMenuTouch?.setBackgroundDrawable(normalDrawable)
            remoteMenuKeyboardView?.setBackgroundDrawable(normalDrawable)
        }
    }

    override fun onBackPressed() {
        LogUtils.d(
            TAG, "onBackPressed quick btn status "
                    + "$isShowMouse , $isOpenRemoteTouchPanel , $isShowKeyBoard"
        )
        onBackPressedEvent()
    }

    /**
     * Re-homes the keyboard fragment for the new configuration. Unfolded foldables with remap
     * enabled and tablets always use desktop_other. Other devices use desktop_other_clone in
     * landscape and desktop_other in portrait. A move happens only when the fragment is found in
     * the other container.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resetting lastHeight lets onKeyboardShow apply a height equal to the one reported before
        // the change.
        lastHeight = 0
        handleFoldDeviceTouchPanel(newConfig)
        refreshGesture()
        if (FoldUtils.isFoldDevice() && FoldUtils.isDeviceUnFold(
                this
            ) && !FoldUtils.isFoldRemapDisplayDisabled()
            || FlavorUtils.isDeviceTypeTablet()
        ) {
            currentStatus = false
            remoteControlOtherView = this.findViewById<View>(R.id.desktop_other)
            val cloneLandView = this.findViewById<View>(R.id.desktop_other_clone)
            cloneLandView?.visibility = View.GONE
            val fragmentOld = supportFragmentManager.findFragmentById(R.id.desktop_other)
            val fragmentNew = supportFragmentManager.findFragmentById(R.id.desktop_other_clone)

            if (fragmentOld == null && fragmentNew != null) {
                if (mKeyBoardDesktopFragment != null) {
                    // executePendingTransactions runs the removal before the next transaction is
                    // committed, so the same fragment instance is not yet attached when it is
                    // added to the other container.
                    supportFragmentManager.beginTransaction()
                        .remove(mKeyBoardDesktopFragment!!).commit()
                    supportFragmentManager.executePendingTransactions()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.desktop_other, mKeyBoardDesktopFragment!!).commit()
                }
            }
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                KeyBoardUtils.setISShow(false)
                currentStatus = true
                remoteControlOtherView = this.findViewById<View>(R.id.desktop_other_clone)
                val cloneLandView = this.findViewById<View>(R.id.desktop_other)
                cloneLandView?.visibility = View.GONE
                val fragmentOld = supportFragmentManager.findFragmentById(R.id.desktop_other)
                val fragmentNew = supportFragmentManager.findFragmentById(R.id.desktop_other_clone)
                if (fragmentOld != null && fragmentNew == null) {
                    if (mKeyBoardDesktopFragment != null) {
                        supportFragmentManager.beginTransaction()
                            .remove(mKeyBoardDesktopFragment!!).commit()
                        supportFragmentManager.executePendingTransactions()
                        supportFragmentManager.beginTransaction()
                            .add(
                                R.id.desktop_other_clone,
                                mKeyBoardDesktopFragment!!
                            ).commit()
                    }
                }
            } else {
                currentStatus = false
                remoteControlOtherView = this.findViewById<View>(R.id.desktop_other)
                val cloneLandView = this.findViewById<View>(R.id.desktop_other_clone)
                cloneLandView?.visibility = View.GONE
                val fragmentOld = supportFragmentManager.findFragmentById(R.id.desktop_other)
                val fragmentNew = supportFragmentManager.findFragmentById(R.id.desktop_other_clone)
                if (fragmentOld == null && fragmentNew != null) {
                    if (mKeyBoardDesktopFragment != null) {
                        supportFragmentManager.beginTransaction()
                            .remove(mKeyBoardDesktopFragment!!).commit()
                        supportFragmentManager.executePendingTransactions()
                        supportFragmentManager.beginTransaction().add(
                            R.id.desktop_other,
                            mKeyBoardDesktopFragment!!
                        ).commit()
                    }
                }
            }
            // The newly chosen container starts hidden or stale, so a visible keyboard is shown
            // again, and for currentShowType 2 the top hide menu follows the clone layout.
            if (isShowKeyBoard) {
                remoteControlOtherView?.visibility = View.VISIBLE
                val isShowType = mRemoteControlDesktopFragment?.currentShowType == 2
                if (isShowType) {
                    LogUtils.d(
                        TAG, "onKeyboardHide hideTopHideMenu " +
                                "$currentStatus"
                    )
                    if (currentStatus) {
                        remoteMenuHorizontalView?.showTopHideMenu()
                    } else {
                        remoteMenuHorizontalView?.hideTopHideMenu()
                    }
                }
            }
        }
    }

    /**
     * Builds the session screen, keeping steps in order: window flags, layout, fragments, then
     * initView, then the 30 s connect timeout, then the observers, then the gesture snapshot, the
     * split listener, the fold state and the file receiver. A recreation from saved state finishes
     * at once, because onSaveInstanceState always writes EXIT = 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.d(TAG, "onCreate" + this.hashCode())
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        super.onCreate(savedInstanceState)
        // Recreated from saved state: nothing is initialized, the activity just finishes
        if (savedInstanceState != null && savedInstanceState.getInt("EXIT") == 1) {
            LogUtils.e(
                TAG,
                "no need init any logic ,later will finish " + this.hashCode()
            )
            finish()
            return
        }
        this.setOPlusFlags()
        mDeviceId = this.intent?.getStringExtra(KEY_DEVICE_ID) ?: ""
        setContentView(
            if (FlavorUtils.isDeviceTypeTablet()) {
                R.layout.activity_remote_control_desktop_pad
            } else {
                R.layout.activity_remote_control_desktop
            }
        )
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
        mContext = this
        // Example: a phone that is not unfolded and is in landscape gives true, so the keyboard
        // fragment goes into desktop_other_clone. A tablet or unfolded device in any orientation
        // gives false.
        currentStatus = !FoldUtils.isDeviceUnFold(BaseApplication.getAppContext()) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !FlavorUtils.isDeviceTypeTablet()
        val transaction = supportFragmentManager.beginTransaction()
        mRemoteControlDesktopFragment = RemoteControlDesktopFragment()
        mKeyBoardDesktopFragment = KeyBoardDesktopFragment()
        mRemoteKeyBoardMainFragment = RemoteKeyBoardMainFragment()
        mRemoteGestureScreenFragment = RemoteGestureScreenFragment()
        if (mKeyBoardDesktopFragment != null) {
            mRemoteControlDesktopFragment?.setRemoteQuickCombineClick(
                mKeyBoardDesktopFragment!!
            )
            mRemoteKeyBoardMainFragment?.setRemoteDesktopMenuMoreFragment(
                mKeyBoardDesktopFragment!!
            )
        }
        // Both branches put the desktop fragment in desktop_main with tag "desktop" and differ
        // only in which container holds the keyboard fragment. The gesture screen fragment is
        // added on phones only, because only phone layouts have gesture_view_screen.
        if (mRemoteControlDesktopFragment != null && mKeyBoardDesktopFragment != null && mRemoteGestureScreenFragment != null) {
            if (currentStatus) {
                transaction.replace(
                    R.id.desktop_main,
                    mRemoteControlDesktopFragment!!, "desktop"
                )
                transaction.add(
                    R.id.desktop_other_clone,
                    mKeyBoardDesktopFragment!!, "keyboard"
                )
                if (!FlavorUtils.isDeviceTypeTablet()) {
                    transaction.add(
                        R.id.gesture_view_screen,
                        mRemoteGestureScreenFragment!!, "gesture"
                    )
                }
                transaction.commit()
            } else {
                transaction.replace(
                    R.id.desktop_main,
                    mRemoteControlDesktopFragment!!, "desktop"
                )
                transaction.add(
                    R.id.desktop_other,
                    mKeyBoardDesktopFragment!!, "keyboard"
                )
                if (!FlavorUtils.isDeviceTypeTablet()) {
                    transaction.add(
                        R.id.gesture_view_screen,
                        mRemoteGestureScreenFragment!!, "gesture"
                    )
                }
                transaction.commit()
            }
        }
        initView()
        // Cancelled by hideLoadingView once the desktop appears. If it fires,
        // timeoutConnectDesktop disconnects and finishes.
        mLoadingHandler.postDelayed(timeoutConnectDesktop, CONNECT_TIMEOUT)
        listenerFoldDevice()
        listenZoomWindowChange()
        saveGestureSetting()
        registerIsSplitListener()
        isFoldDeviceStatus()
        registerFileTransferFinishReceiver()
        if (FlavorUtils.isDeviceTypeTablet()) {
            gestureGuidePadView?.setGestureGuideTab(this)
        } else {
            setGestureGuideTab()
        }
        setExternalTouchPanel()
        registerOnBackInvokedCallback()
    }

    /**
     * Releases everything registered during the lifetime: the receiver, task, settings, split and
     * zoom observers, the keyboard listener and the handler timeouts. It also turns off system
     * gesture blocking and reports a keyboard close if the keyboard was still shown.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy " + this.hashCode())
        job?.cancel()
        job = null
        GestureManagerToolUtils.isStartBlockSystemGesture(BaseApplication.getAppContext(), false)
        try {
            unregisterReceiver(mFileTransferFinishReceiver)
        } catch (e: IllegalArgumentException) {
            LogUtils.e(TAG, "Receiver had not registered")
        }

        isTimeoutFinish = false
        isSaveGestureSetting = false
        isInitExternalKeyboard = false
        DesktopTabletDeviceUtils.unregisterExternalKeyBoardEvent(this)
        mRootView?.setOnGenericMotionListener(null)
        mHandler.removeCallbacks(timeoutMinuteFinish)
        mHandler.removeCallbacks(timeoutFinish)
        mHandler.removeCallbacks(timeoutFinish)
        hideLoadingView()
        OplusActivityTaskManager.getInstance()
            .unregisterTaskInfoChangeListener(splitScreenStatus)
        mContext?.contentResolver?.unregisterContentObserver(foldingStateObserver)
        // Marks the activity as not in the foreground, so a gestureSettingManager coroutine that
        // is still running skips its main-thread setup.
        isExitForeground = true
        OplusSplitScreenManager.getInstance()
            .unregisterSplitScreenObserver(mSplitScreenObserver)
        OplusZoomWindowManager.getInstance()
            .unregisterZoomWindowObserver(mZoomWindowObserver)

        if (isShowKeyBoard) {
            mContext?.let { KeyBoardUtils.keyboardCloseBi(it) }
        }
        KeyBoardUtils.removeListen(this)
        KeyBoardUtils.cleanBiCount()
        mTouchCount = 0
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.d(TAG, "onNewIntent")
        mRemoteControlDesktopFragment?.updateIntent(intent)
        // Keeps the previous device id when the new intent has no deviceId extra.
        mDeviceId = intent.getStringExtra(KEY_DEVICE_ID) ?: mDeviceId
    }

    /**
     * Leaving the foreground removes the external-keyboard setup and restores the saved settings,
     * then releases phone gesture blocking. The flag is set first so the observer and keyboard
     * callbacks treat later events as background ones.
     */
    override fun onPause() {
        super.onPause()
        if (mContext != null) {
            isExitForeground = true
            externalKeyBoardHasConnect(mContext!!, false)
            handleGestureManagement(false)
        }
    }

    override fun onRequestFileNegative() {
        LogUtils.d(TAG, "onRequestFileNegative")
    }

    override fun onRequestFilePerMissionListener() {
        DialogUtil.showOpenAllFilePermission(this, this)
    }

    override fun onRequestFilePositive() {
        requestStoragePermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_POST_NOTIFICATIONS) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestNotificationPermission?.invoke(true) // 请求成功
            } else {
                requestNotificationPermission?.invoke(false) // 请求失败
            }
        }
    }

    /**
     * Returning to the foreground re-applies the external-keyboard setup, but only once the
     * gesture snapshot exists, and re-blocks phone gestures while the touch panel is visible.
     */
    override fun onResume() {
        super.onResume()
        if (mContext != null) {
            isExitForeground = false
            if (isSaveGestureSetting) {
                externalKeyBoardHasConnect(mContext!!, true)
            }
            handleGestureManagement(true)
        }
    }

    /**
     * Because every saved state carries EXIT = 1, any recreation from it ends in onCreate instead
     * of rebuilding the session.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("EXIT", 1)
        LogUtils.d(TAG, "onSaveInstanceState")
    }

    /**
     * Keeps the screen on while visible and cancels both background disconnect timers, so a return
     * within ten minutes keeps the session.
     */
    override fun onStart() {
        super.onStart()
        LogUtils.d(TAG, "onStart")
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isTimeoutFinish = false
        mHandler.removeCallbacks(timeoutFinish)
        mHandler.removeCallbacks(timeoutMinuteFinish)
    }

    /**
     * Starts the ten-minute background timer. onStart cancels it if the activity becomes visible
     * again first.
     */
    override fun onStop() {
        super.onStop()
        LogUtils.d(TAG, "onStop")
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mHandler.postDelayed(timeoutFinish,MAX_TIMEOUT)
    }

    /**
     * Tablets only: drops the external keyboard hook when focus is lost and registers it again on
     * focus gain if the external keyboard setting is nonzero. Any exception is logged.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        try {
            val isTabletDevice = FlavorUtils.isDeviceTypeTablet()
            if ((isTabletDevice)) {
                if (!hasFocus) {
                    DesktopTabletDeviceUtils.unregisterExternalKeyBoardEvent(this)
                } else if (GestureManagerToolUtils.getExternalKeyBoardSetting(mContext) != 0) {
                    DesktopTabletDeviceUtils.initExternalKeyBoardEvent(
                        this,
                        mKeyBoardDesktopFragment
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtils.e(TAG, "onWindowFocusChanged IllegalArgumentException")
        }
    }

    /**
     * Closes the touch panel only when it is open, so the flag is flipped back to false exactly
     * once.
     */
    fun resetRemoteTouchPanelViewHide() {
        LogUtils.d(
            TAG, "resetRemoteTouchPanelViewHide isOpenRemoteTouchPanel -> $isOpenRemoteTouchPanel"
        )
        if (isOpenRemoteTouchPanel) {
            remoteMenuTouch?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
            mRemoteControlDesktopFragment?.hideRemoteTouchPanel()
            isOpenRemoteTouchPanel = !isOpenRemoteTouchPanel
        }
    }

    /**
     * Without all-files permission, shows the dialog whose positive answer leads to
     * requestStoragePermission. With the permission, it also requests notification permission and
     * opens file selection when SettingsUtil.checkFileManager allows it.
     */
    fun sendFile() {
        if (!DeviceUtil.isAllowAllFilePermission()) {
            DialogUtil.showOpenAllFilePermission(this, this)
        } else {
            checkAndRequestNotificationPermission { }
            if (SettingsUtil.checkFileManager(mContext)) {
                mRemoteControlDesktopFragment?.selectFile()
            }
        }
    }

    /**
     * Phones only: showing enables the touch button, the split key type and the full gesture
     * guide. Hiding resets the key type to 0, hides the panel, and forces the flag true before
     * dispatchTouchPanelStatus toggles it. The close branch of that call needs
     * mIsClickFromMenuTouchPanelButton to be true.
     */
    fun setIsShowTouchPanel(isShowTouchPanel: Boolean) {
        if (FlavorUtils.isDeviceTypeTablet()) {
            LogUtils.d(TAG, "isDeviceTypeTablet not dealWith")
            return
        }
        LogUtils.d(TAG, "setIsShowTouchPanel$isShowTouchPanel")
        if (isShowTouchPanel) {
            remoteMenuTouchView?.visibility = View.VISIBLE

            mKeyBoardDesktopFragment?.splitStatusKeyType(true)
            remoteMenuHorizontalView?.setMenuLandscape(false)

            showAllGesture()
        } else {
            mKeyBoardDesktopFragment?.resetStatusKeyType(0)
            mKeyBoardDesktopFragment?.splitStatusKeyType(false)
            mRemoteControlDesktopFragment?.hideRemoteTouchPanel()
            remoteMenuTouch?.setBackgroundDrawable(resources.getDrawable(R.drawable.background_round_selector))
            if (mRemoteControlDesktopFragment != null && mRemoteControlDesktopFragment!!.isVisibilityRemoteTouchPanel) {
                isOpenRemoteTouchPanel = true
                dispatchTouchPanelStatus()
            }

            remoteMenuTouchView?.visibility = View.GONE
            remoteMenuHorizontalView?.setMenuVertical(false)
            showScreenGesture()
        }
    }

    fun setOtherViewVisibility(isShow: Boolean) {
        if (isShow) {
            remoteControlOtherView?.visibility = View.VISIBLE
        } else {
            remoteControlOtherView?.visibility = View.GONE
        }
    }

    fun setPrivacyMode(isSelected: Boolean) {
        remoteMenuHorizontalView?.setPrivacyModeDrawable(isSelected)
    }

    fun setPrivacyModeLoading(isLoading: Boolean) {
        remoteMenuHorizontalView?.refreshPrivacyModeLoading(isLoading)
    }

    /**
     * A phone that is not an unfolded foldable and not in split screen keeps its layout. Every
     * other case resizes the container to mMacHeight.
     */
    fun setQuickCombineLayout() {
        if (mContext != null) {
            if (FlavorUtils.isDeviceTypePhone() && !FoldUtils.isDeviceUnFoldAndFoldDevice(
                    mContext!!
                ) && !isSplitScreenStatus
            ) {
                return
            }
            reLayOutKeyBoard(
                DisplayUtils.dp2px(mMacHeight, mContext!!).toInt()
            )
        }
    }

    fun setRemoteSound(isSelected: Boolean) {
        remoteMenuHorizontalView?.setRemoteSoundDrawable(isSelected)
    }

    fun setScreenRotation(isSelected: Boolean) {
        remoteMenuHorizontalView?.setScreenRotationDrawable(isSelected)
    }

    /**
     * Hides any menu popup and the keyboard before showing the guide. The tab is selected in a
     * one-shot global layout listener, after the guide has been laid out: "menuGuide" selects tab
     * 0 and any other value selects tab 1. Tablets also re-apply the split layout using the last
     * window bounds.
     */
    fun showGestureGuide(guide: String) {
        remoteMenuHorizontalView?.hidePopup()
        if (isShowKeyBoard) {
            hideKeyBoard()
        }
        if (FlavorUtils.isDeviceTypeTablet()) {
            LogUtils.d(
                TAG, "showGestureGuide " + gestureGuidePadView
                        + " guide:" + guide
            )
            gestureGuidePadView?.visibility = View.VISIBLE
            gestureGuidePadView?.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        gestureGuidePadView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                        val index = if (guide != "menuGuide") 1 else 0
                        setPadGestureSplit(mRectWidth, mRectHeight)
                        gestureGuidePadView?.selectTab(index)
                    }
                })
        } else {
            LogUtils.d(
                TAG, "showGestureGuide " + gestureGuideView + " " + gestureGuideView
                        + " guide:" + guide
            )
            gestureGuideView?.visibility = View.VISIBLE
            gestureGuideView?.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        gestureGuideView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                        val index = if (guide != "menuGuide") 1 else 0
                        gestureTabLayout?.selectTab(index)
                    }
                })
        }
    }

    /**
     * Shows the loading cover and restarts the 30 s connect timeout, which hideLoadingView
     * cancels.
     */
    fun showLoadingView() {
        remoteDesktopLoadingView?.visibility = View.VISIBLE
        remoteMenuHorizontalView?.hidePopup()
        mLoadingHandler.postDelayed(timeoutConnectDesktop, CONNECT_TIMEOUT)
    }

    fun startScroll() {
        remoteMenuHorizontalView?.startTextViewScroll()
    }

    /**
     * Binder stub for zoom window events. Show and hide are posted to the main thread through
     * MainScope before calling the listener, because the listener changes views and layout. The
     * other two callbacks are only logged.
     */
    class SynergyZoomWindowObserver : IOplusZoomWindowObserver.Stub() {
        private var mHideKeyboardListener: HideKeyboardListener? = null
        fun setHideKeyboardListener(mHideKeyboardListener: HideKeyboardListener?) {
            this.mHideKeyboardListener = mHideKeyboardListener
        }

        override fun onZoomWindowShow(oplusZoomWindowInfo: OplusZoomWindowInfo) {
            LogUtils.d(TAG, "onZoomWindowShow")
            MainScope().launch {
                mHideKeyboardListener?.onHideClick(true)
            }
        }

        override fun onZoomWindowHide(oplusZoomWindowInfo: OplusZoomWindowInfo) {
            LogUtils.d(TAG, "onZoomWindowHide")
            MainScope().launch {
                mHideKeyboardListener?.onHideClick(false)
            }
        }

        override fun onZoomWindowDied(s: String) {
            LogUtils.d(TAG, "onZoomWindowDied")
        }

        override fun onInputMethodChanged(show: Boolean) {
            LogUtils.d(TAG, "onInputMethodChanged")
        }
    }

    /**
     * Split-screen observer that ignores the event name and bundle. On each state change it reads
     * isInSplitScreenMode on the main thread and reports that value to the listener. Events that
     * arrive while the owning activity is finishing or destroyed are dropped.
     */
    class SynergySplitScreenObserver(remoteControl: RemoteControlDesktopActivity) :
        OplusSplitScreenObserver() {
        private lateinit var mRemoteControlActivity: RemoteControlDesktopActivity
        private var mHideKeyboardListener: HideKeyboardListener? = null

        init {
            mRemoteControlActivity = remoteControl
        }

        fun setHideKeyboardListener(mHideKeyboardListener: HideKeyboardListener?) {
            this.mHideKeyboardListener = mHideKeyboardListener
        }

        override fun onStateChanged(event: String, bundle: Bundle) {
            if (!mRemoteControlActivity.isFinishing && !mRemoteControlActivity.isDestroyed) {
                MainScope().launch {
                    mHideKeyboardListener?.onHideClick(
                        OplusSplitScreenManager.getInstance().isInSplitScreenMode
                    )
                }
            } else {
                LogUtils.d(TAG, "activity is close")
            }
        }
    }
}
