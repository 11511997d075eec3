/*
 * Shows a remote PC desktop and sends the phone's input to it. onViewCreated binds the layout's
 * views to the engine's desktop API and registers this fragment as the API's connection, desktop,
 * privacy-mode and YUV-render listener, and onDestroyView undoes those registrations. Input
 * reaches the fragment from the mouse window, the scroll circle, the keyboard fragment, the
 * Windows touch panel and the menu. It goes on to GlSurfaceMaskLayer, the key and mouse case
 * helpers, the data channel, or the service's connect processor through IpcManager. Engine
 * callbacks that touch views post their work to the main-looper handler. The host activity must
 * call setRemoteQuickCombineClick and registerRemoteDesktopMenuListener before keyboard and menu
 * events can arrive.
 */
package com.oplus.remotecontrol.feature.desktop.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import android.view.DragEvent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.brivatia.sunlogin.manager.interfaces.IDragEventListener
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer
import com.brivatia.sunlogin.manager.util.PlatformUtils
import com.brivatia.sunlogin.manager.widget.RemoteDesktopSurfaceView
import com.brivatia.sunlogin.manager.widget.TouchView
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharedPreferencesUtil
import com.oplus.remotecontrol.core.common.utils.BiUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.core.common.utils.RemoteThreadPool
import com.oplus.remotecontrol.core.common.utils.toJson
import com.oplus.remotecontrol.feature.datatrans.DataTransManager
import com.oplus.remotecontrol.feature.datatrans.database.DataTransferInfo
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransValue
import com.oplus.remotecontrol.feature.datatrans.database.SunDataTransferMsgKey
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.feature.desktop.activity.RemoteControlDesktopActivity
import com.oplus.remotecontrol.feature.desktop.activity.RemoteDisconnectPanelActivity
import com.oplus.remotecontrol.feature.desktop.call.MobileCallManager
import com.oplus.remotecontrol.feature.desktop.databinding.FragmentRemoteControlDesktopBinding
import com.oplus.remotecontrol.feature.desktop.drop.AppSwitchManager
import com.oplus.remotecontrol.feature.desktop.drop.FileDragManagerWrapper
import com.oplus.remotecontrol.feature.desktop.drop.sendfile.FileBlurWindowHelper
import com.oplus.remotecontrol.feature.desktop.drop.view.DragFileMovingView
import com.oplus.remotecontrol.feature.desktop.inter.HideViewListener
import com.oplus.remotecontrol.feature.desktop.inter.RemoteDesktopMenuListener
import com.oplus.remotecontrol.feature.desktop.inter.ShowFileDialogListener
import com.oplus.remotecontrol.feature.desktop.keyboard.RemoteKeyUpDownCaseImp
import com.oplus.remotecontrol.feature.desktop.mouse.RemoteMouseCaseImp
import com.oplus.remotecontrol.feature.desktop.utils.DesktopUtils
import com.oplus.remotecontrol.feature.desktop.utils.DialogUtil
import com.oplus.remotecontrol.feature.desktop.utils.RemoteTouchUtil
import com.oplus.remotecontrol.feature.desktop.utils.TouchPanelListenerUtil
import com.oplus.remotecontrol.feature.desktop.view.RemoteMenuHorizontalView
import com.oplus.remotecontrol.feature.desktop.viewmodel.RemoteControlDesktopViewModel
import com.oplus.remotecontrol.feature.desktop.viewmodel.RemoteControlDesktopViewModelFactory
import com.oplus.remotecontrol.feature.filetransfer.inter.DropFileCallBack
import com.oplus.remotecontrol.feature.filetransfer.inter.FileTransResultCode
import com.oplus.remotecontrol.feature.filetransfer.usecase.FileSelector
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.oplus.remotecontrol.keyboard.callback.IRemoteQuickCombineClick
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment.Companion.SHOW_MAC_KEYBOARD
import com.oplus.remotecontrol.keyboard.fragment.KeyBoardDesktopFragment.Companion.SHOW_WINDOWS_KEYBOARD
import com.oplus.remotecontrol.keyboard.fragment.WindowsTouchPanelFragment
import com.oplus.remotecontrol.mouse.view.CircleScroll
import com.oplus.remotecontrol.mouse.view.CustomMouseWindow
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteConnectCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteDesktopCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemotePrivacyModeCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteYUVRenderCallback
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.QualityState
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteConnectState
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi

import kotlin.math.abs

/**
 * The remote desktop itself: the engine's frames drawn into RemoteDesktopSurfaceView, touch on
 * GlSurfaceMaskLayer, the mouse window, the keyboards' keys and the menu's actions sent to the PC
 * through RemoteDesktopApi. The session was connected before this screen opened.
 */
class RemoteControlDesktopFragment : Fragment(), IRemoteQuickCombineClick, RemoteDesktopMenuListener,
    RemoteDesktopCallback, RemoteConnectCallback, RemotePrivacyModeCallback, RemoteYUVRenderCallback, DropFileCallBack,
    ShowFileDialogListener, WindowsTouchPanelFragment.TouchPanelListener {

    companion object {
        private const val TAG = "RemoteControlDesktopFragment"
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_DEVICE_NAME = "deviceName"
        private const val KEY_DEVICE_TYPE = "device_type"
        /**
         * After a drag leaves the desktop, isDraggingOut stays true for this long (1 s), which
         * blocks a second drag-out from the same gesture.
         */
        private const val DRAG_OUT_INTERVAL = 1000L
        /**
         * Period at which diagnosisTask refreshes the performance text.
         */
        private const val DIAGNOSIS_INTERVAL = 1000L
        private const val ACTION_DISMISS_DISCONNECT_DIALOG = "com.oplus.remotecontrol.dismiss_disconnect_dialog"
        /**
         * The disconnect broadcast is sent with this permission, so only receivers that hold it
         * get the broadcast.
         */
        private const val PERMISSION_DISCONNECTED = "com.oplus.remotecontrol.permission.DISCONNECTED"
        const val SHOW_NONE = 0
        const val SHOW_QUICK_COMBINE = 2
        const val SHOW_TOUCH_PANEL = 4
        const val CLOSE_ALL = -1
    }

    private val api: RemoteDesktopApi = RemoteDesktopApi.getApi()
    private val keyCase = RemoteKeyUpDownCaseImp()
    private val mouseCase = RemoteMouseCaseImp()
    /**
     * Main-looper handler used for engine callbacks that touch views and for the timed diagnosis
     * and drag tasks; onDestroyView removes everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val fileSelector = FileSelector()
    private lateinit var viewModel: RemoteControlDesktopViewModel

    private var desktopView: GlSurfaceMaskLayer? = null
    private var surfaceView: RemoteDesktopSurfaceView? = null
    private var mouseWindow: CustomMouseWindow? = null
    private var circleScroll: CircleScroll? = null
    private var tvDiagnosis: TextView? = null
    private var hideViewListener: HideViewListener? = null
    private var keyBoardFragment: KeyBoardDesktopFragment? = null
    private var menuView: RemoteMenuHorizontalView? = null
    private var soundPool: SoundPool? = null
    /**
     * soundDown and soundUp are the sample ids returned by SoundPool.load in initClickSound.
     */
    private var soundDown = 0
    private var soundUp = 0

    private var deviceId = ""
    private var deviceName: String? = null
    private var deviceType = 0
    private var dragView: DragFileMovingView? = null
    private var blurWindowHelper: FileBlurWindowHelper? = null
    private var dragDownX = 0f
    private var dragDownY = 0f
    /**
     * True while a drag-out is in progress, so dragAttachView starts at most one drag-out per
     * DRAG_OUT_INTERVAL.
     */
    private var isDraggingOut = false
    /**
     * frameWidth and frameHeight hold the size of the last YUV frame; they start at 0, so the
     * first frame of any nonzero size updates the desktop rect.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    private var isPrivacyMode = false
    /**
     * The PC is told to mute when either isRemoteMute (the user's choice) or isInCall is true, so
     * each flag can change without losing the other.
     */
    private var isRemoteMute = false
    private var isInCall = false
    /**
     * Starts true, so the first quality click switches to speed mode.
     */
    private var isHighQuality = true
    private var isFromQuickCombine = false
    private var clickFromScene = 0
    /**
     * Defaults to 1 until the touch panel is first opened.
     */
    private var orientationBeforeFold = 1
    /**
     * Raw Y of the last touch that produced a wheel step, which is the baseline for the next step.
     */
    private var scrollY = 0f

    var isVisibilityRemoteTouchPanel = false
        private set

    /** What the keyboard area shows: 0 none, 2 quick keys, the keyboard type (1 or 6), 4 touch panel. */
    var currentShowType = SHOW_NONE
        private set

    /**
     * Reschedules itself every DIAGNOSIS_INTERVAL while it is posted, and stops once the fragment
     * has no context or onDestroyView clears the handler.
     */
    private val diagnosisTask = object : Runnable {
        override fun run() {
            val context = context ?: return
            tvDiagnosis?.text = DesktopUtils.getDiagnosis(api, context)
            handler.postDelayed(this, DIAGNOSIS_INTERVAL)
        }
    }

    /**
     * Null when the fragment is detached or hosted by another activity, so every use below is
     * null-safe.
     */
    private val desktopActivity: RemoteControlDesktopActivity?
        get() = activity as? RemoteControlDesktopActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Device id, name and type are read from the launching intent before the ViewModel is
        // built; the factory gets the same extras directly.
        activity?.intent?.let { updateIntent(it) }
        viewModel = ViewModelProvider(
            this, RemoteControlDesktopViewModelFactory(requireActivity().application, activity?.intent?.extras)
        )[RemoteControlDesktopViewModel::class.java]
        fileSelector.create(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRemoteControlDesktopBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentRemoteControlDesktopBinding.bind(view)
        val layer = binding.remoteDesktopView
        val surface = binding.desktopSurface
        desktopView = layer
        surfaceView = surface
        mouseWindow = binding.remoteMouse
        circleScroll = binding.remoteCircle
        tvDiagnosis = binding.tvDiagnosis
        // Keys sent by keyCase also go through this plugin manager, so the layer and the key
        // handling share one channel to the PC.
        layer.setDesktopPluginManager(api.getDesktopPluginManager())
        layer.setGlSurfaceView(surface)
        layer.setControl(true)
        // the PC's system decides how wheels and three- and four-finger gestures are sent
        val platform = if (KeyBoardUtils.isWindowsOS()) PlatformUtils.WINDOWS else PlatformUtils.MAC
        // The API and the layer get the same platform so gestures are encoded the same way in
        // both.
        api.setPlatform(platform)
        layer.setPlatform(platform)
        layer.setCursorNormalRes(com.brivatia.desktop.R.drawable.cursor_mornal)
        layer.setCursorRightClickRes(com.brivatia.desktop.R.drawable.cursor_right_click)
        layer.setCursorDragRes(com.brivatia.desktop.R.drawable.cursor_dragging)
        initMouse()
        dragView = binding.dragView
        // Created before recoverDragToMac, which receives it; an unknown device name becomes "".
        blurWindowHelper = FileBlurWindowHelper(view.context, deviceName ?: "", this)
        FileDragManagerWrapper.instance.recoverDragToMac(layer, blurWindowHelper)
        layer.setDragEventListener(object : IDragEventListener {
            override fun onCancelDrag() = Unit

            // Only moves matter here: each one checks whether the dragged item has reached the
            // view's edge.
            override fun onDragMove(startX: Float, startY: Float, distanceX: Float, distanceY: Float) {
                // The position is start plus distance, for example a start of (100, 200) and a
                // distance of (-95, 0) give (5, 200), next to the left edge.
                dragAttachView(false, startX + distanceX, startY + distanceY, layer.width, layer.height)
            }
        })
        initClickSound(view.context)
        api.setContext(view.context.applicationContext)
        api.registerConnectionListener(this)
        api.registerDesktopListener(this)
        api.registerPrivacyModeListener(this)
        api.registerYUVRenderListener(this)
        AppSwitchManager.instance.registerAppSwitchObserver(activity, this)
        // Image data is turned on after the listeners above are registered, so frame callbacks
        // have a receiver.
        api.receiveImageData(true)
        MobileCallManager.instance.registerOPlusModeChangedListener { mode -> onCallModeChanged(mode) }
        // Observed with viewLifecycleOwner, so the toasts stop when the view is destroyed; a count
        // of 0 shows nothing.
        viewModel.sendingCount.observe(viewLifecycleOwner) { count ->
            if (count > 0) {
                Toast.makeText(
                    context, resources.getQuantityString(R.plurals.remote_control_dialog_sending_message, count, count),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        viewModel.sendResult.observe(viewLifecycleOwner) { result ->
            if (result == FileTransResultCode.FILE_TRANS_SUCCESS) {
                Toast.makeText(context, R.string.remote_control_file_complete_toast, Toast.LENGTH_SHORT).show()
            }
        }
        // The performance overlay and network diagnosis start only when the setting is on, while
        // onDestroyView stops diagnosis in every case.
        if (SharedPreferencesUtil.getIsShowPerformance()) {
            tvDiagnosis?.visibility = View.VISIBLE
            api.startNetworkDiagnosis()
            handler.post(diagnosisTask)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared first so posted work such as showDisconnected, onFirstFrame's layout or
        // diagnosisTask cannot run against views that are being released.
        handler.removeCallbacksAndMessages(null)
        MobileCallManager.instance.unregisterOPlusModeChangedListener()
        api.stopNetworkDiagnosis()
        AppSwitchManager.instance.unregisterAppSwitchObserver(activity)
        api.unRegisterYUVRenderListener(this)
        api.unRegisterPrivacyModeListener(this)
        api.unRegisterDesktopListener(this)
        api.unRegisterConnectionListener(this)
        soundPool?.release()
        // Nulled so playClickSound becomes a no-op after release.
        soundPool = null
        surfaceView?.destroySurfaceView()
    }

    /**
     * The mouse window's pad moves the pointer (the desktop follows at the edges); its buttons click;
     * its wheel drags the scroll circle.
     */
    private fun initMouse() {
        // Runs from onViewCreated after the views are bound; if either is missing, no mouse
        // listeners are set.
        val mouse = mouseWindow ?: return
        val layer = desktopView ?: return
        mouse.circleScroll = circleScroll
        mouse.setOnMouseListener(object : CustomMouseWindow.OnMouseListener {
            override fun onMove(dx: Float, dy: Float) {
                mouseCase.doMouseMoveCase(mouse.context, layer, mouse, dx, dy)
                mouseCase.doMouseSideCase(mouse.context, layer, mouse, false)
            }

            override fun onLeftButton(isUp: Boolean) {
                // The click sound plays before the click is sent, and only when the keyboard-sound
                // setting is on.
                playClickSound(isUp)
                mouseCase.doMouseLeftClickCase(isUp, layer, mouse)
            }

            override fun onRightButton(isUp: Boolean) {
                playClickSound(isUp)
                mouseCase.doMouseRightClickCase(isUp, layer, mouse)
            }
        })
        circleScroll?.setOnScrollListener(object : CircleScroll.OnScrollListener {
            override fun onScroll(isUp: Boolean, isEdge: Boolean, distance: Int, event: MotionEvent) {
                val circle = circleScroll ?: return
                // Only the touch event is used; direction, edge and distance are left to
                // doMouseScollerCase, and horizontal scrolls are ignored.
                mouseCase.doMouseScollerCase(mouse.context, layer, mouse, circle, event)
            }

            override fun onHScroll(isUp: Boolean, isEdge: Boolean, distance: Int) = Unit
        })
    }

    private fun initClickSound(context: Context) {
        // Two streams let a down sound and an up sound overlap; the sonification usage routes them
        // as UI feedback sounds.
        soundPool = SoundPool.Builder().setMaxStreams(2).setAudioAttributes(
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()
        ).build().also {
            soundDown = it.load(context, R.raw.mouse_down, 1)
            soundUp = it.load(context, R.raw.mouse_up, 1)
        }
    }

    private fun playClickSound(isUp: Boolean) {
        if (SharedPreferencesUtil.getIsKeyboardMusicOpen()) {
            // Plays one shot at full volume on both sides, with priority 0, no loop and normal
            // rate.
            soundPool?.play(if (isUp) soundUp else soundDown, 1f, 1f, 0, 0, 1f)
        }
    }

    fun updateIntent(intent: Intent) {
        // Missing name or id extras keep the previous values, while deviceType is recomputed from
        // every intent.
        deviceId = intent.getStringExtra(KEY_DEVICE_ID) ?: deviceId
        deviceName = intent.getStringExtra(KEY_DEVICE_NAME) ?: deviceName
        deviceType = BiUtils.getDeviceTypeToInt(intent.getStringExtra(KEY_DEVICE_TYPE))
    }

    fun setListener(listener: HideViewListener) {
        hideViewListener = listener
    }

    fun setQuickCombineClick(isFromQuickCombine: Boolean) {
        this.isFromQuickCombine = isFromQuickCombine
    }

    fun setRemoteQuickCombineClick(keyBoardDesktopFragment: KeyBoardDesktopFragment) {
        keyBoardFragment = keyBoardDesktopFragment
        // The keyboard fragment reports both quick-key presses and touch-panel events back to this
        // fragment.
        keyBoardDesktopFragment.setQuickCombineClick(this)
        keyBoardDesktopFragment.setTouchPanelListener(this)
    }

    /** Back in this app: a dropped file that waited for all-files access goes on. */
    override fun onShowDialog() {
        val drag = FileDragManagerWrapper.instance
        // Nothing happens unless a drag was waiting on the permission check and all-files access
        // is now granted.
        if (drag.misDragFilePermissionCheck && DeviceUtil.isAllowAllFilePermission()) {
            drag.handleCellularRemindDialog()
        }
    }

    fun registerRemoteDesktopMenuListener(menuView: RemoteMenuHorizontalView) {
        this.menuView = menuView
        menuView.registerRemoteDesktopMenuListener(this)
    }

    /** The pointer first shows at the middle of the desktop. */
    fun showMouse() {
        val mouse = mouseWindow ?: return
        val desktop = desktopView?.currentRect
        // A pointer at translation (0, 0) counts as never placed; for a desktop rect of 0 to 1200
        // by 0 to 800 it moves to (600, 400).
        if (mouse.translationX == 0f && mouse.translationY == 0f && desktop != null) {
            mouse.translationX = desktop.exactCenterX()
            mouse.translationY = desktop.exactCenterY()
        }
        mouse.visibility = View.VISIBLE
        circleScroll?.visibility = View.VISIBLE
        // Runs after the window is made visible, because showMouseKeyboardLocation acts only on a
        // visible mouse window.
        showMouseKeyboardLocation()
    }

    fun hideMouse() {
        mouseWindow?.visibility = View.GONE
        circleScroll?.visibility = View.GONE
    }

    fun showRemoteTouchPanel() {
        // Stored for beforeFoldScreenOrientation.
        orientationBeforeFold = resources.configuration.orientation
        isVisibilityRemoteTouchPanel = true
        currentShowType = SHOW_TOUCH_PANEL
        keyBoardFragment?.setRemoteTouchPanel()
        desktopActivity?.setOtherViewVisibility(true)
    }

    fun hideRemoteTouchPanel() {
        // Makes a second hide a no-op.
        if (!isVisibilityRemoteTouchPanel) {
            return
        }
        isVisibilityRemoteTouchPanel = false
        currentShowType = SHOW_NONE
        TouchPanelListenerUtil.closeTouchViewListener()
        // Undoes the MODE_MOUSE that onInitTouchPanelView set.
        desktopView?.switchTouchMode(GlSurfaceMaskLayer.MODE_TOUCH)
        desktopActivity?.setOtherViewVisibility(false)
    }

    /** The phone's own keyboard types into GlSurfaceMaskLayer, which sends the text to the PC. */
    fun showKeyboard(isShow: Boolean) {
        val layer = desktopView ?: return
        val imm = layer.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (isShow) {
            // Showing the system keyboard clears the keyboard-area type.
            currentShowType = SHOW_NONE
            // The layer must be focusable in touch mode to take focus from a touch, and
            // showSoftInput needs the focused view.
            layer.isFocusableInTouchMode = true
            layer.requestFocus()
            imm.showSoftInput(layer, 0)
        } else {
            imm.hideSoftInputFromWindow(layer.windowToken, 0)
            layer.clearFocus()
        }
    }

    fun showMacKeyBoard() {
        showKeyboard(false)
        keyBoardFragment?.setMacKeyBoard()
    }

    /** Keeps the mouse window above the keyboard area. */
    fun showMouseKeyboardLocation() {
        val mouse = mouseWindow ?: return
        // Nothing happens without an activity or a menu location, or when the top is 0 or less.
        val top = desktopActivity?.getMenuLocation()?.toInt() ?: return
        if (mouse.visibility == View.VISIBLE && top > 0) {
            mouseCase.setMouseMoveHeight(top, mouse)
        }
    }

    fun clearFocus() {
        desktopView?.clearFocus()
    }

    /** The orientation (1 portrait) the screen had when the touch panel was opened. */
    fun beforeFoldScreenOrientation(): Int = orientationBeforeFold

    /** The user picks files on the phone; they are sent to the PC. */
    fun selectFile() {
        // Picked files take the same ViewModel path as files dropped by dropFile.
        fileSelector.selectTransFile { uris -> viewModel.sendFiles(uris) }
    }

    fun connectFailBi(code: String) {
        LogUtils.d(TAG, "connect fail $code")
    }

    /** A request to the service's connect processor, off the main thread. */
    private fun request(method: String, bundle: Bundle?) {
        // deviceId is read on the calling thread, so the worker uses the id from the moment of the
        // request.
        val id = deviceId
        RemoteThreadPool.getInstance().execute {
            IpcManager.instance.remoteRequest("PROCESSOR_TAG_CONNECT", method, id, bundle)
        }
    }

    /**
     * The user confirmed the disconnect: the service closes the desktop session, then the
     * disconnecting panel is told to close; this screen ends at once.
     */
    fun disconnectedDesktopPluginByDialog() {
        // The application context stays usable for the broadcast after this activity has finished.
        val context = context?.applicationContext ?: return
        val id = deviceId
        // On the worker, the disconnect request completes before the broadcast is sent, so the
        // panel is told to close only after the service call returns.
        RemoteThreadPool.getInstance().execute {
            IpcManager.instance.remoteRequest("PROCESSOR_TAG_CONNECT", "disconnect_sunloginconnect_desktop", id, null)
            context.sendBroadcast(
                Intent(ACTION_DISMISS_DISCONNECT_DIALOG).setPackage(context.packageName), PERMISSION_DISCONNECTED
            )
        }
        activity?.finish()
    }

    fun setDragViewDownXY(x: Float, y: Float) {
        dragDownX = x
        dragDownY = y
    }

    /**
     * A file dragged on the PC's desktop that reaches the screen's edge leaves the desktop: it is
     * dragged on into the phone's apps (FileDragManagerWrapper), once per drag. Its files are
     * received under the drag's task id and handed to the app they are dropped on; their progress
     * shows on the file-transfer capsule (ReceiveFileManager).
     */
    fun dragAttachView(isEnd: Boolean, x: Float, y: Float, width: Int, height: Int) {
        val wrapper = FileDragManagerWrapper.instance
        // Returns early at the end of a drag, during an active drag-out, before the edge is
        // reached, or while iSDelay500 reports true.
        if (isEnd || isDraggingOut || !wrapper.isArrivingTheEdge(x, y, width, height) || wrapper.iSDelay500()) {
            return
        }
        // The receiver is set to the default drag task id before dragView starts the drag.
        wrapper.setReceiveFile(FileTransUtil.DEFAULT_DRAG_TASK_ID) {}
        // A drag that does not start leaves this false, so a later move can try again.
        isDraggingOut = wrapper.dragView(
            activity, deviceName, deviceType, dragView, surfaceView, desktopView, blurWindowHelper
        )
        // Received files are requested only when the wrapper holds a drag message, and completion
        // is reported back to the wrapper.
        wrapper.mDragMessage?.let {
            viewModel.receiveDraggedFiles(wrapper.receiveDragFileTaskId, it, wrapper::fileTransferComplete)
        }
        // Released after DRAG_OUT_INTERVAL whether or not the drag started.
        handler.postDelayed({ isDraggingOut = false }, DRAG_OUT_INTERVAL)
    }

    override fun onDrag(event: DragEvent) {
        LogUtils.d(TAG, "onDrag ${event.action}")
    }

    /** Files of a phone app dropped on the desktop are sent to the PC. */
    override fun dropFile(uris: List<Uri>) {
        viewModel.sendFiles(uris)
    }

    fun padOtherKeyBoardEvent(key: String, isPressed: Boolean) {
        // Pad keys are sent with type 0.
        keyCase.onSendKeyUpDownClick(key, api.getDesktopPluginManager(), 0, isPressed)
    }

    override fun onRemoteQuickCombineClick(data: String?, s: String?) {
        // A null key is ignored, and a null second argument is sent as "".
        keyCase.onRemoteQuickCombinClick(data ?: return, api.getDesktopPluginManager(), s ?: "")
    }

    override fun onRemoteKeyUpDownClick(data: String?, type: Int, pressed: Boolean) {
        keyCase.onSendKeyUpDownClick(data ?: return, api.getDesktopPluginManager(), type, pressed)
    }

    override fun onInitTouchPanelView(touchView: TouchView?, constraintLayoutView: ConstraintLayout?) {
        RemoteTouchUtil.handleTouchView(touchView, desktopView)
        TouchPanelListenerUtil.initGestureListener(touchView, desktopView, api.getDesktopPluginManager(), this)
        // the panel's finger moves the desktop's cursor, which only mouse mode shows and moves
        desktopView?.switchTouchMode(GlSurfaceMaskLayer.MODE_MOUSE)
    }

    /** The panel's own touches reach the desktop through its finger listeners (onInitTouchPanelView). */
    override fun onPanelTouchDown(event: MotionEvent) = Unit

    override fun onPanelTouchMove(event: MotionEvent) = Unit

    override fun onPanelTouchUp(event: MotionEvent) = Unit

    override fun onLeftDown() = sendCursorButton(isLeft = true, isDown = true)

    override fun onLeftUp() = sendCursorButton(isLeft = true, isDown = false)

    override fun onRightDown() = sendCursorButton(isLeft = false, isDown = true)

    override fun onRightUp() = sendCursorButton(isLeft = false, isDown = false)

    /** The Windows touch panel's buttons press at the desktop's cursor, which the panel moves. */
    private fun sendCursorButton(isLeft: Boolean, isDown: Boolean) {
        // Nothing is sent without a layer or a cursor point.
        val layer = desktopView ?: return
        val cursor = layer.cursorPoint ?: return
        val point = floatArrayOf(cursor.x, cursor.y)
        // Converts the cursor's view coordinates in place to desktop coordinates; if this returns
        // false, no button event is sent.
        if (!layer.transformPointToDesktop(point)) {
            return
        }
        val x = point[0].toInt()
        val y = point[1].toInt()
        // Left or right and down or up select one of the four send calls.
        when {
            isLeft && isDown -> layer.SendMouseLBDown("", x, y, true)
            isLeft -> layer.SendMouseLBUp("", x, y, true)
            isDown -> layer.SendMouseRBDown("", x, y, true)
            else -> layer.SendMouseRBUp("", x, y, true)
        }
    }

    override fun onScrollDown(event: MotionEvent) {
        scrollY = event.rawY
    }

    /** The scroll strip turns the wheel at the cursor, one step per move as the mouse window's circle does. */
    override fun onScroll(event: MotionEvent) {
        // Steps need more than 1 px of travel; for example 500 to 503 gives dy 3, one
        // onHoverWheel(true) step and a new baseline of 503.
        val dy = event.rawY - scrollY
        if (abs(dy) > 1) {
            desktopView?.onHoverWheel(dy > 0)
            // The baseline moves only after a step, so smaller moves add up until one passes the
            // threshold.
            scrollY = event.rawY
        }
    }

    override fun onScrollUp(event: MotionEvent) = Unit

    override fun recordClickFromScene(mFromScene: Int) {
        clickFromScene = mFromScene
    }

    override fun onClickType(value: Int) {
        LogUtils.d(TAG, "onClickType $value from $clickFromScene")
        // Stored before the branches below, which may overwrite it (showKeyboard(true) resets it
        // to none).
        currentShowType = value
        if (value == SHOW_NONE) {
            // The system keyboard opens only for SHOW_NONE; every other type closes it.
            showKeyboard(true)
        } else {
            showKeyboard(false)
        }
        // Every type except the touch panel leaves touch-panel mode and puts the layer back into
        // touch mode.
        if (value != SHOW_TOUCH_PANEL) {
            isVisibilityRemoteTouchPanel = false
            desktopView?.switchTouchMode(GlSurfaceMaskLayer.MODE_TOUCH)
        }
        when (value) {
            // Both keyboard types go through setMacKeyBoard.
            SHOW_MAC_KEYBOARD, SHOW_WINDOWS_KEYBOARD -> keyBoardFragment?.setMacKeyBoard()
            SHOW_TOUCH_PANEL -> showRemoteTouchPanel()
        }
        hideViewListener?.onHideClick(value)
        // The menu buttons are updated last, once the type and panel state above are settled.
        desktopActivity?.let { it.menuButtonStatus(value, it.isShowKeyBoard) }
    }

    override fun onRemoteClickGestureGuide() {
        desktopActivity?.showGestureGuide("touchGuide")
    }

    private fun confirm(titleId: Int, messageId: Int, action: () -> Unit) {
        // The action runs only if the user confirms the dialog, and without a context no dialog is
        // shown.
        val context = context ?: return
        DialogUtil.showConfirmDialog(context, titleId, messageId, action)
    }

    override fun onShutDownClick() {
        confirm(R.string.remote_control_confirm_shut_down_title, R.string.remote_control_confirm_shut_down_message) {
            api.shutdownRemote()
        }
    }

    override fun onRestartClick() {
        confirm(R.string.remote_control_confirm_restart_title, R.string.remote_control_confirm_restart_message) {
            api.restartRemote()
        }
    }

    override fun onSleepClick() {
        confirm(R.string.remote_control_confirm_sleep_title, R.string.remote_control_confirm_sleep_message) {
            api.sleepRemote()
        }
    }

    override fun onSwitchWindowsClick() {
        // Sends Alt+Tab to the PC.
        api.sendHotKeyMessage("TAB", "LALT")
    }

    override fun onTaskManagerClick() {
        // Sends Ctrl+Shift+Esc to the PC.
        api.sendHotKeyMessage("ESCAPE", "LCONTROL|LSHIFT")
    }

    override fun onLockScreenClick() {
        api.sendWinL()
    }

    override fun onGestureGuideClick() {
        desktopActivity?.showGestureGuide("menuGuide")
    }

    /** Shows the PC's next screen; with one screen nothing changes. */
    override fun onSwitchScreenClick() {
        val count = api.getScreenCount()
        if (count <= 1) {
            Toast.makeText(context, R.string.remote_control_not_support, Toast.LENGTH_SHORT).show()
            return
        }
        // Advances with wraparound: with 3 screens, index 2 becomes (2 + 1) % 3 = 0.
        api.switchScreen((api.getScreenIndex() + 1) % count)
    }

    override fun onFlipScreensClick() {
        api.openNextPage()
    }

    /** Entering privacy mode (the PC's screen goes black) is explained once, unless turned off. */
    override fun onPrivacyModeClick() {
        val context = context ?: return
        // The new state is the opposite of the last state the PC reported through
        // onGetPrivacyMode, not of the last click.
        val enable = !isPrivacyMode
        val switch = {
            desktopActivity?.setPrivacyModeLoading(true)
            request("change_privacy_mode", Bundle().apply { putBoolean("privacy_mode", enable) })
        }
        // The explanation appears only when turning privacy mode on and the stored flag is false;
        // the switch runs after the dialog's callback.
        if (enable && !SharedPreferencesUtil.getIsPrivacyPanelDialog()) {
            DialogUtil.showPrivacyModeDialog(context) { switch() }
        } else {
            switch()
        }
    }

    override fun onMicrophoneClick() {
        // The microphone button toggles the same remote mute as the sound button.
        onSoundClick()
    }

    override fun onDispatchCenterClick() {
        api.openFrontSchedule()
    }

    override fun onProgramDockClick() {
        api.openExpandDock()
    }

    override fun onStartupPlatformClick() {
        api.openLaunchPad()
    }

    override fun onSharpnessOfPictureClick() {
        // Only the local flag is toggled; the mode the PC applies is not read back.
        isHighQuality = !isHighQuality
        api.setRemoteQualityMode(if (isHighQuality) QualityState.MODE_HD else QualityState.MODE_SPEED)
        Toast.makeText(
            context,
            if (isHighQuality) R.string.remote_control_switch_high else R.string.remote_control_switch_speed,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onKeyBoardMusicClick() {
        // Flips the setting that playClickSound checks.
        SharedPreferencesUtil.setIsKeyboardMusicOpen(!SharedPreferencesUtil.getIsKeyboardMusicOpen())
    }

    /** Mutes or unmutes the PC's sound for this phone. */
    override fun onSoundClick() {
        isRemoteMute = !isRemoteMute
        // During a call, unmuting still sends mute = true, because isInCall keeps the combined
        // value true.
        sendClientMute(isInCall || isRemoteMute)
        desktopActivity?.setRemoteSound(!isRemoteMute)
    }

    /** During a phone call the PC's sound is muted; afterwards the user's choice applies again. */
    private fun onCallModeChanged(mode: Int) {
        // Both regular calls and communication mode, such as a VoIP call, count as being in a
        // call.
        isInCall = mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
        sendClientMute(isInCall || isRemoteMute)
    }

    /** The PC is told over the data channel whether the phone's side is muted ("clientMute"). */
    private fun sendClientMute(mute: Boolean) {
        val info = DataTransferInfo(
            SunDataTransValue.TYPE_CLIENT_MUTE, SunDataTransValue.EVENT_REPORT,
            mapOf(SunDataTransferMsgKey.CLIENT_SHOULD_MUTE to mute)
        )
        // Sent from a pool thread; a failed serialization sends "".
        RemoteThreadPool.getInstance().execute { DataTransManager.instance.sendData(info.toJson() ?: "") }
    }

    override fun onScreenRotationClick() {
        val activity = desktopActivity ?: return
        // Locks when the menu reports unlocked or there is no menu view, so each click flips the
        // state; LOCKED keeps the current orientation.
        val isLock = menuView?.getScreenRotationIsLock() != true
        activity.setScreenRotation(isLock)
        activity.requestedOrientation =
            if (isLock) ActivityInfo.SCREEN_ORIENTATION_LOCKED else ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun onSendFileClick() {
        desktopActivity?.sendFile()
    }

    override fun onStatusChanged(remoteConnectState: RemoteConnectState?, errorCode: Int) {
        LogUtils.d(TAG, "onStatusChanged $remoteConnectState $errorCode")
        // Only DISCONNECTED is handled, and it is posted to the main thread because it starts an
        // activity.
        if (remoteConnectState == RemoteConnectState.DISCONNECTED) {
            handler.post { showDisconnected() }
        }
    }

    /** The PC ended the session (or another controller took it): the "device disconnected" panel. */
    private fun showDisconnected() {
        val activity = activity ?: return
        // If a status change and a kick both arrive, the panel opens only once, because the second
        // call finds the activity finishing.
        if (activity.isFinishing) {
            return
        }
        activity.startActivity(Intent(activity, RemoteDisconnectPanelActivity::class.java).putExtra("connect_type", 3))
        activity.finish()
    }

    override fun onEnumScreen(onlineScreenSize: Int) {
        LogUtils.d(TAG, "onEnumScreen $onlineScreenSize")
    }

    /**
     * Returns 0 to the engine without acting on the values.
     */
    override fun onDisplayChanged(localDisplayCursor: Int, allowAHACursor: Int, cursorDisplay: Int): Int = 0

    override fun onSwitchHostEvent(nScreenNo: Int, nCurScreen: Int) {
        LogUtils.d(TAG, "onSwitchHostEvent $nScreenNo $nCurScreen")
    }

    /**
     * Returns 0 to the engine without acting on the value.
     */
    override fun onSwitchScreenEvent(onlineFlagValue: Int): Int = 0

    override fun onScreenResolutionListReceived() {
        LogUtils.d(TAG, "onScreenResolutionListReceived")
    }

    /** The desktop is laid out in the view once its first frame is drawn. */
    override fun onFirstFrame() {
        // Runs on the main thread, where the layer is laid out and the activity's loading view is
        // hidden.
        handler.post {
            desktopView?.drawFirstFrame(true)
            desktopView?.requestLayout()
            desktopActivity?.hideLoadingView()
        }
    }

    override fun onKickUser(nCode: Int) {
        LogUtils.d(TAG, "onKickUser $nCode")
        handler.post { showDisconnected() }
    }

    override fun onNewFrame(frameId: Int) {
        // Each new frame asks the surface to redraw.
        surfaceView?.requestInvalidate()
    }

    override fun onGetPrivacyMode(isPrivate: Boolean) {
        // The flag is set on the callback thread, and the activity's UI is updated on the main
        // thread.
        isPrivacyMode = isPrivate
        handler.post {
            desktopActivity?.setPrivacyModeLoading(false)
            desktopActivity?.setPrivacyMode(isPrivate)
        }
    }

    override fun useNativeRenderFilter(enable: Boolean) {
        surfaceView?.setUseNativeRender(enable)
    }

    override fun outputFormatChange(width: Int, height: Int) {
        LogUtils.d(TAG, "outputFormatChange $width $height")
    }

    override fun onRenderYUV(width: Int, height: Int, yData: ByteArray?, uData: ByteArray?, vData: ByteArray?, nMsgType: Boolean) {
        // The desktop rect changes only when the frame size does, for example on a switch from
        // 1920x1080 to 1280x720; equal sizes skip it.
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width
            frameHeight = height
            desktopView?.updateDesktopRect(width, height)
        }
        // Every frame's planes go to the surface, whether or not the size changed.
        surfaceView?.setYUVData(width, height, yData, uData, vData, nMsgType)
    }

    override fun decodeFrameSize(width: Int, height: Int) {
        LogUtils.d(TAG, "decodeFrameSize $width $height")
    }

    override fun initMediaCodec(width: Int, height: Int, csd0: ByteArray?, csd1: ByteArray?, mimeTypeStr: String?) {
        LogUtils.d(TAG, "initMediaCodec $width $height")
    }

    /**
     * Frames delivered this way are ignored here; display goes through onRenderYUV.
     */
    override fun decodeFrame(length: Int, buffer: ByteArray?) = Unit
}
