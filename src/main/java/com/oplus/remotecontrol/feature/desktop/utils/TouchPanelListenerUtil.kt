/*
 * Forwards touch, touchpad and mouse-wheel input from a local touch view and a GL desktop surface
 * to a remote desktop as clicks, pointer moves, wheel steps, key presses or plugin-manager gesture
 * calls. initGestureListener stores the views, plugin manager and fragment in object-level fields,
 * picks the wheel step for the remote OS and registers the four finger-count listeners on both
 * views. Every later callback reads those shared fields, so nothing reaches the remote side until
 * it has run, and closeTouchViewListener detaches the listeners again. Separate entry points
 * handle external mouse wheels, external touch-panel scrolls and three/four-finger swipes on a
 * Windows remote. Down events record a start point and finger count in fields that later move and
 * up events compare against.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.hardware.input.InputManager
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.CommonUtils
import com.oplus.remotecontrol.core.common.utils.DeviceUtil
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.core.common.utils.defaultContext
import com.oplus.remotecontrol.feature.desktop.fragment.RemoteControlDesktopFragment
import com.brivatia.sunlogin.manager.DesktopPluginManager
import com.brivatia.sunlogin.manager.interfaces.IDoubleFingerListener
import com.brivatia.sunlogin.manager.interfaces.IFourFingerListener
import com.brivatia.sunlogin.manager.interfaces.ISingleFingerListener
import com.brivatia.sunlogin.manager.interfaces.IThreeFingerListener
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer
import com.brivatia.sunlogin.manager.widget.TouchView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * A singleton, so all gesture state is shared: only one set of views can be bound at a time, and
 * calling initGestureListener again replaces the previous references.
 */
object TouchPanelListenerUtil {
    private const val TAG: String = "TouchPanelListenerUtil"
    /**
     * Main-thread scope used only by fingerStartMove to send its Alt+Tab key sequences.
     */
    private var scope: CoroutineScope =
        CommonUtils.createScope(TAG, defaultContext() + Dispatchers.Main)
    private var mRemoteTouchPanel: TouchView? = null
    private var mDesktopView: GlSurfaceMaskLayer? = null
    private var mDesktopPluginManager: DesktopPluginManager? = null
    private var mIsFingerClick = false
    /**
     * Set from outside through setIsTwoFingerScrollExternalTouchPanel; while true, a single-finger
     * scroll on a non-Windows remote does not move the remote pointer first.
     */
    private var mIsTwoFingerScroller = false
    private var mRemoteControlDesktopFragment: RemoteControlDesktopFragment? = null

    private val eventLocation = FloatArray(2)
    /**
     * Magnitude of one wheel step, set in initGestureListener: 35 for a Windows remote and 1
     * otherwise. It is 0 until then, so any scroll computed earlier sends an amount of 0.
     */
    private var mWheelDelta = 0
    /**
     * X of pointer 0 when the last swipe step fired, reset on every down; fingerStartMove measures
     * from here rather than from startX, so a long swipe fires one step per SWIPE_DISTANCE pixels.
     */
    private var mTempCurrentX = 0f
    /**
     * startX and startY hold the down point that handleFingerUp measures against to tell a tap
     * from a move.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * True once a swipe step has pressed Alt; the up handlers release LALT and SHIFT and clear it,
     * so Alt stays held across repeated steps of one gesture.
     */
    private var isThreeFingerSwipe = false

    private var pointerCountNumber = 0 //pc上三/四指点触屏手指个数
    /**
     * Set from MotionEvent.buttonState on a single-pointer down and compared with
     * FOUR_FINGER_EVENT (4, the same value as MotionEvent.BUTTON_TERTIARY); it keeps its value
     * until the next such down.
     */
    private var pointerFingerType = 0   //pc三/四指手势类型

    private const val TWO_FINGER_EVENT = 2
    private const val THREE_FINGER_EVENT = 3
    private const val FOUR_FINGER_EVENT = 4
    /**
     * Horizontal travel in pixels that a multi-finger move must exceed to fire one window-switch
     * step.
     */
    private const val SWIPE_DISTANCE = 100f
    /**
     * Largest travel in pixels between down and up that handleFingerUp still counts as a tap.
     */
    private const val CURRENT_DISTANCE = 10f
    private const val WHEEL_DELTA = 1
    /**
     * Per-notch wheel amounts for an external mouse: WINDOW_MOUSE_SCROLL for a Windows remote and
     * MAC_MOUSE_SCROLL otherwise, multiplied by the axis value in setExternalConnectMouseScroll.
     */
    private const val WHEEL_WIN_DELTA = 35
    private const val WINDOW_MOUSE_SCROLL = 50
    private const val MAC_MOUSE_SCROLL = 5
    /**
     * Vendor id an input device must report for setExternalTouchPanelFingerEvent to handle its
     * events.
     */
    private const val FROM_EXTERNAL_TOUCH_PANEL = 8921
    /**
     * Long-press delay in milliseconds (20 s) applied to both views by settingMouseRightDelayTime.
     */
    private const val DELAY_TIME = 20000L

    /**
     * 单指监听
     */
    private val singleFingerListener =
        object : ISingleFingerListener {

            // The fragment gets the down point before the left click is sent, so its drag handling
            // starts from the same coordinates as the click.
            override fun fingerClick(x: Float, y: Float, flag: Boolean) {
                LogUtils.d(TAG, "fingerClick$flag $x $y")
                mRemoteControlDesktopFragment?.setDragViewDownXY(x, y)
                mDesktopView?.sendMouseLeftClick(x, y, flag)
                mIsFingerClick = true
            }

            override fun fingerLongClick(x: Float, y: Float, flag: Boolean) {
                LogUtils.d(TAG, "fingerLongClick $x$y$flag")
                mDesktopView?.sendMouseRightClick(x, y, flag)
            }

            // While the desktop view is dragging, the fragment moves its attached view to (x + dx,
            // y + dy) and the pointer follows, relatively in mode 1 and absolutely otherwise. When
            // not dragging, flag true is a relative pointer move; flag false is a scroll: the
            // pointer is first placed at (x, y) (always on Windows; elsewhere only outside mode 1
            // and without two-finger scroll), then the larger of |dx| and |dy| picks a horizontal
            // or vertical wheel.
            override fun fingerMove(x: Float, y: Float, dx: Float, dy: Float, flag: Boolean) {
                LogUtils.d(TAG, "fingerMove $x$y$flag")
                mDesktopView?.apply {
                    if (isOnDragging()) {
                        val dragX = x + dx
                        val dragY = y + dy
                        mRemoteControlDesktopFragment?.dragAttachView(
                            flag,
                            dragX,
                            dragY,
                            width,
                            height
                        )
                        if (getMode() == 1) {
                            mouseMove(dx.toInt(), dy.toInt())
                        } else {
                            sendMouseMove(x, y)
                        }
                    } else {
                        if (flag) {
                            mouseMove(dx.toInt(), dy.toInt())
                        } else {
                            if (KeyBoardUtils.isWindowsOS()) {
                                sendMouseMove(x, y)
                            } else {
                                if (getMode() != 1 && !mIsTwoFingerScroller) {
                                    dealWithFingerClick(x, y)
                                }
                            }
                            // Example: Windows remote, mWheelDelta 35, dx = -8, dy = 3: |dx| wins,
                            // dx < 0 gives +35, then times the speed. Only the horizontal sign is
                            // flipped between Windows and other remotes; the vertical sign follows
                            // dy alone.
                            if (abs(dx) > abs(dy)) {
                                val mouseScroll = if (dx > 0) {
                                    if (KeyBoardUtils.isWindowsOS()) -mWheelDelta else mWheelDelta
                                } else {
                                    if (KeyBoardUtils.isWindowsOS()) mWheelDelta else -mWheelDelta
                                }
                                // The speed factor is truncated with toInt before multiplying, so
                                // any speed below 1 sends a wheel amount of 0.
                                val remoteControlScrollSpeed = RemoteDesktopUtils.setRemoteControlScrollSpeed(
                                    x,
                                    y,
                                    1,
                                    0
                                )
                                sendMouseHorWheel(
                                    dx.toDouble(),
                                    x.toInt(),
                                    y.toInt(),
                                    mouseScroll * remoteControlScrollSpeed.toInt()
                                )
                            } else {
                                val mouseScroll = if (dy > 0) {
                                    mWheelDelta
                                } else {
                                    -mWheelDelta
                                }
                                val remoteControlScrollSpeed =
                                    RemoteDesktopUtils.setRemoteControlScrollSpeed(x, y, 1, 1)
                                sendMouseVerWheel(
                                    dy.toDouble(),
                                    x.toInt(),
                                    y.toInt(),
                                    mouseScroll * remoteControlScrollSpeed.toInt()
                                )
                            }
                        }
                    }
                }
            }

            // Hands the raw down and current events to the desktop view with zero scroll
            // distances.
            override fun fingerDrag(e1: MotionEvent?, e2: MotionEvent?, flag: Boolean) {
                LogUtils.d(TAG, "fingerDrag $flag")
                mDesktopView?.onPressAndDrag(e1, e2, 0f, 0f)
            }
        }

    /**
     * 双指监听
     */
    private val doubleFingerListener = object : IDoubleFingerListener {

        // A pinch replaces the visible desktop rectangle with the one computed by the view.
        override fun onZoom(rect: Rect?, isTouchPad: Boolean) {
            LogUtils.d(TAG, "onDoubleFinger onZoom")
            mDesktopView?.onUpdateDeskRect(rect)
        }

        // Flag true scrolls horizontally with the same sign rules as fingerMove. Flag false pans
        // instead: a relative pointer move in mode 1, otherwise moveDesktop with negated deltas so
        // the desktop follows the fingers.
        override fun onDoubleFingerSwipeLand(x: Int, y: Int, dx: Float, dy: Float, flag: Boolean) {
            if (flag) {
                val mouseScroll = if (dx > 0) {
                    if (KeyBoardUtils.isWindowsOS()) -mWheelDelta else mWheelDelta
                } else {
                    if (KeyBoardUtils.isWindowsOS()) mWheelDelta else -mWheelDelta
                }

                val remoteControlScrollSpeed =
                    RemoteDesktopUtils.setRemoteControlScrollSpeed(x.toFloat(), y.toFloat(), 1, 0)
                LogUtils.d(
                    TAG,
                    "onDoubleFingerSwipeLand $mouseScroll ==" + remoteControlScrollSpeed
                )
                mDesktopView?.sendMouseHorWheel(
                    dx.toDouble(),
                    x,
                    y,
                    mouseScroll * (remoteControlScrollSpeed.toInt())
                )
            } else {
                mDesktopView?.apply {
                    if (getMode() == 1) {
                        mouseMove(dx.toInt(), dy.toInt())
                    } else {
                        moveDesktop(x.toFloat(), y.toFloat(), -dx, -dy)
                    }
                }
            }
        }

        override fun onDoubleFingerSwipeVertical(
            x: Int,
            y: Int,
            dx: Float,
            dy: Float,
            flag: Boolean
        ) {
            // The scroll amount is computed on every call but used only when flag is true; flag
            // false pans the desktop with negated deltas whatever the mode.
            val mouseScroll = if (dy > 0) {
                mWheelDelta
            } else {
                -mWheelDelta
            }

            val xValue: Float = x.toFloat()
            val yValue: Float = y.toFloat()
            val remoteControlScrollSpeed =
                RemoteDesktopUtils.setRemoteControlScrollSpeed(xValue, yValue, 1, 1)
            LogUtils.d(
                TAG,
                "onDoubleFingerSwipeLand vertical $mouseScroll ==" + remoteControlScrollSpeed
            )
            if (flag) {
                mDesktopView?.sendMouseVerWheel(
                    dy.toDouble(),
                    x,
                    y,
                    mouseScroll * (remoteControlScrollSpeed.toInt())
                )
            } else {
                mDesktopView?.moveDesktop(xValue, yValue, -dx, -dy)
            }
        }

        // A two-finger tap is sent as a right click at the tap point.
        override fun onDoubleFingerTap(x: Float, y: Float, flag: Boolean) {
            LogUtils.d(TAG, "onDoubleFingerTap$flag")
            mDesktopView?.sendMouseRightClick(x, y, flag)
        }
    }

    /**
     * 三指监听
     */
    private val threeFingerListener = object : IThreeFingerListener {

        override fun onThreeFingersVMove(isUpMove: Boolean, disPlayType: Boolean) {
            LogUtils.d(
                TAG,
                "onThreeFingersVMove $isUpMove$disPlayType${KeyBoardUtils.isWindowsOS()}"
            )
            mDesktopPluginManager?.let {
                // Vertical three-finger swipes go to the plugin manager on any remote OS;
                // disPlayType is only logged.
                if (isUpMove) it.threeFingersUp() else it.threeFingersDown()
            }
        }

        override fun onThreeFingersHMove(isLeftMove: Boolean, disPlayType: Boolean) {
            LogUtils.d(
                TAG,
                "onThreeFingersHMove $isLeftMove$disPlayType${KeyBoardUtils.isWindowsOS()}"
            )
            // Horizontal three-finger swipes are forwarded only for a non-Windows remote; on
            // Windows the Alt+Tab path in fingerStartMove handles horizontal multi-finger movement
            // instead.
            if (!KeyBoardUtils.isWindowsOS()) {
                mDesktopPluginManager?.let {
                    if (isLeftMove) it.threeFingersLeft() else it.threeFingersRight()
                }
            }
        }

        override fun onThreeFingersClick() {
            LogUtils.d(TAG, "onThreeFingersClick")
            mDesktopPluginManager?.threeFingersClick()
        }
    }

    /**
     * 四指监听
     */
    private val fourFingerListener = object : IFourFingerListener {

        override fun onFourFingersSpread(disPlayType: Boolean) {
            LogUtils.d(TAG, "onFourFingersSpread $disPlayType")
            // All four-finger gestures are forwarded on any remote OS; disPlayType is only logged.
            mDesktopPluginManager?.fourFingersSpread()
        }

        override fun onFourFingersPinch(disPlayType: Boolean) {
            LogUtils.d(TAG, "onFourFingersPinch $disPlayType")
            mDesktopPluginManager?.fourFingersPinch()
        }

        override fun onFourFingersVMove(isUpMove: Boolean, disPlayType: Boolean) {
            LogUtils.d(
                TAG,
                "onFourFingersVMove $isUpMove$disPlayType${KeyBoardUtils.isWindowsOS()}"
            )
            mDesktopPluginManager?.let {
                if (isUpMove) it.fourFingersUp() else it.fourFingersDown()
            }
        }

        override fun onFourFingersHMove(isLeftMove: Boolean, disPlayType: Boolean) {
            LogUtils.d(
                TAG,
                "onFourFingersHMove $isLeftMove$disPlayType${KeyBoardUtils.isWindowsOS()}"
            )
            mDesktopPluginManager?.let {
                if (isLeftMove) it.fourFingersLeft() else it.fourFingersRight()
            }
        }

        override fun onFourFingersClick() {
            LogUtils.d(TAG, "onFourFingersClick")
            mDesktopPluginManager?.fourFingersClick()
        }
    }

    /**
     * Must run after both views exist. The wheel step is fixed from the remote OS at this moment,
     * so it is only re-read when this is called again.
     */
    @JvmStatic
    fun initGestureListener(
        mRemoteTouchPanel: TouchView?, mDesktopView: GlSurfaceMaskLayer?,
        desktopPluginManager: DesktopPluginManager,
        remoteControlDesktopFragment: RemoteControlDesktopFragment
    ) {
        // Fields are assigned first because the listener setters below read the fields, not these
        // parameters.
        this.mRemoteTouchPanel = mRemoteTouchPanel
        this.mDesktopView = mDesktopView
        mDesktopPluginManager = desktopPluginManager
        mRemoteControlDesktopFragment = remoteControlDesktopFragment
        mWheelDelta = if (KeyBoardUtils.isWindowsOS()) WHEEL_WIN_DELTA else WHEEL_DELTA
        LogUtils.d(TAG, "initGestureListener $mWheelDelta")
        setSingleFingerListener(singleFingerListener)
        setDoubleFingerListener(doubleFingerListener)
        setThreeFingerListener(threeFingerListener)
        setFourFingerListener(fourFingerListener)
        settingMouseRightDelayTime(DELAY_TIME)
    }

    /**
     * 点击外接触控板长按不能弹出鼠标右键
     */
    @JvmStatic
    private fun settingMouseRightDelayTime(delayTime: Long) {
        // Applied to both views so touch-view and desktop-surface long presses use the same delay;
        // a null view is skipped.
        mRemoteTouchPanel?.setMouseRightDelay(delayTime)
        mDesktopView?.setMouseRightDelay(delayTime)
    }

    @JvmStatic
    fun setIsTwoFingerScrollExternalTouchPanel(mIsTwoFingerScroller: Boolean) {
        // Only read by fingerMove's non-Windows scroll branch.
        this.mIsTwoFingerScroller = mIsTwoFingerScroller
    }

    /**
     * 外接触控板
     */
    @JvmStatic
    fun setExternalTouchPanelStartScroll(
        downX: Float,
        downY: Float,
        gestureDetector: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ) {
        // A distanceX of exactly 0 is taken as a vertical scroll, with speed taken from
        // setScrollSpeed using only the event's y; its sign is the reverse of fingerMove, so
        // positive distanceY sends -mWheelDelta. Otherwise horizontal: on Windows positive
        // distanceX gives +mWheelDelta, e.g. distanceX 12 with delta 35 and speed 2.0 sends 70.
        // The wheel is sent at (downX, downY), not at the current event.
        if (distanceX == 0.0f) {
            val remoteControlScrollSpeed: Float = RemoteDesktopUtils.setScrollSpeed(gestureDetector.y)
            LogUtils.d(
                TAG, "setExternalTouchPanelStartScroll " +
                        "distanceY $distanceY $remoteControlScrollSpeed"
            )
            val mouseScroll = if (distanceY > 0) {
                -mWheelDelta
            } else {
                mWheelDelta
            }
            mDesktopView?.sendMouseVerWheel(
                distanceY.toDouble(),
                downX.toInt(),
                downY.toInt(),
                mouseScroll * (remoteControlScrollSpeed.toInt())
            )
        } else {
            val mouseScroll = if (distanceX > 0) {
                if (KeyBoardUtils.isWindowsOS()) mWheelDelta else -mWheelDelta
            } else {
                if (KeyBoardUtils.isWindowsOS()) -mWheelDelta else mWheelDelta
            }
            val remoteControlScrollSpeed = RemoteDesktopUtils.setRemoteControlScrollSpeed(
                gestureDetector.x,
                gestureDetector.y,
                1,
                0
            )
            LogUtils.d(
                TAG, "setExternalTouchPanelStartScroll " +
                        "distanceX $mouseScroll" + " ==" + remoteControlScrollSpeed
            )
            mDesktopView?.sendMouseHorWheel(
                distanceX.toDouble(),
                downX.toInt(),
                downY.toInt(),
                mouseScroll * (remoteControlScrollSpeed.toInt())
            )
        }
    }

    /**
     * Replaces any previous generic-motion listener on the given view and consumes only scroll
     * actions from pointer-class sources; every other event returns false so it keeps propagating.
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun setExternalConnectMouseScroll(glSurfaceMaskLayer: GlSurfaceMaskLayer) {
        // The remote OS is read once at registration, not per event.
        val isMacOS = !KeyBoardUtils.isWindowsOS()
        glSurfaceMaskLayer.setOnGenericMotionListener { v: View?, event: MotionEvent ->
            if ((event.source and InputDevice.SOURCE_CLASS_POINTER) != 0) {
                if (event.action == MotionEvent.ACTION_SCROLL) {
                    LogUtils.d(TAG, "setExternalConnectMouseScroll action ${event.action}")
                    val verticalScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL) // 垂直滚轮
                    val horizontalScroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL) // 水平滚轮
                    // 方向与滚动量按各自滚轮计算，Mac 与 Windows 方向相反
                    val currentScrollY = if (isMacOS) {
                        if (verticalScroll > 0) -MAC_MOUSE_SCROLL else MAC_MOUSE_SCROLL
                    } else {
                        if (verticalScroll > 0) WINDOW_MOUSE_SCROLL else -WINDOW_MOUSE_SCROLL
                    }
                    val currentScrollX = if (isMacOS) {
                        if (horizontalScroll > 0) -MAC_MOUSE_SCROLL else MAC_MOUSE_SCROLL
                    } else {
                        if (horizontalScroll > 0) WINDOW_MOUSE_SCROLL else -WINDOW_MOUSE_SCROLL
                    }
                    // Each axis is sent only when nonzero, so one event can produce both a
                    // vertical and a horizontal wheel.
                    if (verticalScroll != 0f) {
                        // The view coordinates are converted in place to desktop coordinates, and
                        // a hover is sent first so the wheel lands where the local pointer is.
                        val scrollPoint = floatArrayOf(event.x, event.y)
                        mDesktopView?.transformPointToDesktop(scrollPoint)
                        mDesktopView?.SendMouseHover("", scrollPoint[0].toInt(), scrollPoint[1].toInt(), true)
                        mDesktopView!!.SendMouseWheel(
                            "",
                            scrollPoint[0].toInt(),
                            scrollPoint[1].toInt(),
                            (currentScrollY * Math.abs(verticalScroll).toInt()),
                            true
                        )
                    }
                    if (horizontalScroll != 0f) {
                        val scrollPoint = floatArrayOf(event.x, event.y)
                        mDesktopView?.apply {
                            transformPointToDesktop(scrollPoint)
                        }
                        mDesktopView?.apply {
                            SendMouseHover("", scrollPoint[0].toInt(), scrollPoint[1].toInt(), true)
                        }
                        mDesktopView?.apply {
                            SendMouseHWheel(
                                "",
                                scrollPoint[0].toInt(),
                                scrollPoint[1].toInt(),
                                (currentScrollX * Math.abs(horizontalScroll).toInt()),
                                true
                            )
                        }
                    }
                    return@setOnGenericMotionListener true
                }
            }
            false
        }
    }

    @JvmStatic
    fun setExternalKeyboardTouchPanel(event: MotionEvent): Boolean {
        // Returns false for any non-Windows remote; otherwise true only for a move the platform
        // classifies as a two-finger swipe.
        LogUtils.d(
            TAG, "setOnTouchListener eee" + event.pointerCount.toString() +
                    "  " + event.classification +
                    "  " + event.source
        )
        if (!KeyBoardUtils.isWindowsOS()) {
            LogUtils.d(TAG, "setExternalKeyboardTouchPanel not window")
            return false
        }
        return event.actionMasked == MotionEvent.ACTION_MOVE &&
                event.classification == MotionEvent.CLASSIFICATION_TWO_FINGER_SWIPE
    }

    @JvmStatic
    fun closeTouchViewListener() {
        // Clears all four listeners on both views but keeps the field references, so the views
        // stay bound and initGestureListener can re-register later.
        mRemoteTouchPanel?.apply {
            setSingleFingerListener(null)
        }
        mDesktopView?.apply {
            setSingleFingerListener(null)
        }
        mRemoteTouchPanel?.apply {
            setDoubleFingerListener(null)
        }
        mDesktopView?.apply {
            setDoubleFingerListener(null)
        }
        mRemoteTouchPanel?.apply {
            setThreeFingerListener(null)
        }
        mDesktopView?.apply {
            setThreeFingerListener(null)
        }
        mRemoteTouchPanel?.apply {
            setFourFingerListener(null)
        }
        mDesktopView?.apply {
            setFourFingerListener(null)
        }
    }

    @JvmStatic
    fun setSingleFingerListener(singleFingerListener: ISingleFingerListener) {
        // The only public listener setter; it goes through the fields, so it does nothing before
        // initGestureListener has stored the views.
        mRemoteTouchPanel?.setSingleFingerListener(singleFingerListener)
        mDesktopView?.setSingleFingerListener(singleFingerListener)
    }

    @JvmStatic
    private fun setDoubleFingerListener(listener: IDoubleFingerListener) {
        mRemoteTouchPanel?.setDoubleFingerListener(listener)
        mDesktopView?.setDoubleFingerListener(listener)
    }

    @JvmStatic
    private fun setThreeFingerListener(listener: IThreeFingerListener) {
        mRemoteTouchPanel?.setThreeFingerListener(listener)
        mDesktopView?.setThreeFingerListener(listener)
    }

    @JvmStatic
    private fun setFourFingerListener(listener: IFourFingerListener) {
        mRemoteTouchPanel?.setFourFingerListener(listener)
        mDesktopView?.setFourFingerListener(listener)
    }

    @JvmStatic
    private fun dealWithFingerClick(x: Float, y: Float) {
        // Only moves the remote pointer to (x, y); no click is sent.
        mDesktopView?.sendMouseMove(x, y)
    }

    @JvmStatic
    fun initTouchPanelListener(ev: Int, event: MotionEvent) {
        // ev is the action compared against, passed apart from the event, so the caller chooses
        // masked or raw actions. DOWN stores finger count and the start point of pointer 0, UP
        // releases the Alt and Shift held by a swipe, MOVE runs the swipe check.
        if (!KeyBoardUtils.isWindowsOS()) {
            LogUtils.d(TAG, "device is not windows")
            return
        }
        when (ev) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.d(TAG, "three finger action down")
                pointerCountNumber = event.pointerCount
                startX = event.getX(0)
                mTempCurrentX = event.getX(0)
                startY = event.getY(0)
            }

            MotionEvent.ACTION_UP -> {
                if (isThreeFingerSwipe) {
                    mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("LALT", false)
                    mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("SHIFT", false)
                    isThreeFingerSwipe = false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                fingerStartMove(event)
            }

            else -> {}
        }
    }

    @JvmStatic
    fun setExternalTouchPanelFingerEvent(event: MotionEvent) {
        // Handles only Windows remotes and only events whose source equals SOURCE_MOUSE exactly,
        // so a source with extra bits does not match. A device that cannot be found counts as
        // vendor 0 and is ignored.
        if (!KeyBoardUtils.isWindowsOS()) {
            LogUtils.d(TAG, "device is not windows")
            return
        }
        val inputManager: InputManager =
            BaseApplication.getAppContext().getSystemService(Context.INPUT_SERVICE) as InputManager
        if (event.source == InputDevice.SOURCE_MOUSE) {
            val device = inputManager.getInputDevice(event.deviceId)
            if ((device?.vendorId ?: 0) == FROM_EXTERNAL_TOUCH_PANEL) {
                // One pointer (with the OS version check) goes to handleOtherFingerEvent, more
                // than two to handleMultiFingerEvent; exactly two pointers are not handled here.
                if (event.pointerCount < TWO_FINGER_EVENT && DeviceUtil.isOsdkVersionCode36()) {
                    LogUtils.d(TAG, "handleOtherFingerEvent")
                    handleOtherFingerEvent(event)
                } else if (event.pointerCount > TWO_FINGER_EVENT) {
                    LogUtils.d(TAG, "handleMultiFingerEvent")
                    handleMultiFingerEvent(event)
                }
            }
        }
    }

    @JvmStatic
    private fun handleOtherFingerEvent(moveEvent: MotionEvent) {
        // Single-pointer stream: the finger count is not in pointerCount, so the down's
        // buttonState is kept in pointerFingerType for the move and up checks.
        when (moveEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.d(TAG, "setExternalTouchPanelThreeFinger come down")
                pointerCountNumber = moveEvent.pointerCount
                pointerFingerType = moveEvent.buttonState
                startX = moveEvent.getX(0)
                startY = moveEvent.getY(0)
                mTempCurrentX = moveEvent.getX(0)
            }

            MotionEvent.ACTION_UP -> {
                LogUtils.d(TAG, "setExternalTouchPanelThreeFinger come up")
                handleFingerUp(moveEvent)
            }

            MotionEvent.ACTION_MOVE -> {
                fingerStartMove(moveEvent)
            }

            else -> {

            }
        }
    }

    @JvmStatic
    private fun handleMultiFingerEvent(moveEvent: MotionEvent) {
        // Keyed on POINTER_DOWN and POINTER_UP, so every added finger resets the start point and
        // count; with three fingers landing, the last POINTER_DOWN leaves pointerCountNumber at 3.
        when (moveEvent.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCountNumber = moveEvent.pointerCount
                startX = moveEvent.getX(0)
                startY = moveEvent.getY(0)
                mTempCurrentX = moveEvent.getX(0)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // POINTER_UP still counts the lifting finger, so the first lift of a three-finger
                // tap reports 3 pointers and matches the recorded count.
                handleFingerUp(moveEvent)
            }

            MotionEvent.ACTION_MOVE -> {
                fingerStartMove(moveEvent)
            }

            else -> {

            }
        }
    }

    @JvmStatic
    private fun fingerStartMove(moveEvent: MotionEvent) {
        // Runs for three pointers, or for a single-pointer stream whose down buttonState was 4.
        // Example: mTempCurrentX 200 and pointer 0 at 320 gives 120 > 100, one step fires and the
        // reference moves to 320; the next step needs x above 420 or below 220.
        if ((moveEvent.pointerCount == THREE_FINGER_EVENT ||
                    pointerFingerType == FOUR_FINGER_EVENT) && KeyBoardUtils.isWindowsOS()
        ) {
            val mCurrentX = moveEvent.getX(0)
            val distance = mCurrentX - mTempCurrentX
            if (abs(distance) > SWIPE_DISTANCE) {
                // A positive distance means pointer 0 moved right; its branch sends Alt plus Tab,
                // the other sends Alt+Shift+Tab and lets Shift go at once.
                val direction = if (distance > 0) {
                    "LEFT"
                } else {
                    "RIGHT"
                }
                // Set so the up handlers release the modifiers, and the reference moves so the
                // next step needs another full SWIPE_DISTANCE.
                isThreeFingerSwipe = true
                mTempCurrentX = mCurrentX
                if (direction == "LEFT") {
                    // Alt is pressed but not released here; it stays down until an up event, so
                    // repeated steps keep cycling the same window switcher. Key presses inside one
                    // coroutine keep their order.
                    scope.launch {
                        mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("LALT", true)
                        mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("TAB", true)
                        mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("TAB", false)
                    }
                } else if (direction == "RIGHT") {
                    scope.launch {
                        mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("LALT", true)
                        mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("SHIFT", true)
                        mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("TAB", true)
                        mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("TAB", false)
                        mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("SHIFT", false)
                    }
                }
            }
        }
    }

    @JvmStatic
    private fun handleFingerUp(moveEvent: MotionEvent) {
        // Travel is the straight-line distance from the down point to pointer 0 at up. Example:
        // start (100, 100) and end (106, 108) gives sqrt(36 + 64) = 10, which is not below 10, so
        // no tap.
        val endX = moveEvent.getX(0)
        val endY = moveEvent.getY(0)

        val centerX = endX
        val centerY = endY

        // 计算移动的距离
        val distanceMoved =
            sqrt((centerX - startX).toDouble().pow(2) + (centerY - startY).toDouble().pow(2))

        // Modifiers held by a swipe are released before the tap check, whether or not a tap
        // follows.
        if (isThreeFingerSwipe) {
            mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("LALT", false)
            mRemoteControlDesktopFragment?.padOtherKeyBoardEvent("SHIFT", false)
            isThreeFingerSwipe = false
        }

        if (distanceMoved < CURRENT_DISTANCE) {
            // A tap fires only when the up's pointer count equals the count recorded at down, so
            // fingers added or lost during the gesture send no click.
            if (moveEvent.pointerCount == pointerCountNumber && moveEvent.pointerCount == THREE_FINGER_EVENT) {
                // 检测到三指点击，执行相应操作
                mDesktopPluginManager?.threeFingersClick()
                LogUtils.d(TAG, "three finger click")
            } else if (moveEvent.pointerCount == pointerCountNumber && moveEvent.pointerCount == FOUR_FINGER_EVENT) {
                mDesktopPluginManager?.fourFingersClick()
                LogUtils.d(TAG, "four finger click")
            } else if (pointerFingerType == FOUR_FINGER_EVENT) {
                mDesktopPluginManager?.threeFingersClick()
                LogUtils.d(TAG, "three finger click TERTIARY")
            }
        }

    }


}
