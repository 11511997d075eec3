/*
 * Works out edge-scroll steps while dragging, turns scroll input into speed multipliers, and asks
 * another process over IpcManager whether files are being transferred. getDesktopMove compares a
 * finger offset with screen edges from the core DisplayUtils and returns a DesktopMove holding a
 * step and a location. Scroll speed comes either from distance thresholds or from a
 * VelocityTracker kept across calls until releaseResources. mLastDisY, mLastEventTime and mSpeed
 * are object state shared by every caller.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.VelocityTracker
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.feature.service.ipc.IpcManager
import com.brivatia.sunlogin.manager.bean.desktop.DesktopMove
import kotlin.math.abs

object RemoteDesktopUtils {
    private const val TAG = "RemoteDesktopUtils"
    private const val BODER_WIDTH = 25
    private const val CHECK_EVENT_STATUS_TIME = 5000
    private const val MESSAGE_EVENT_STATUS = 1

    /**
     * Calculate moving coordinates
     */
    @JvmStatic
    fun getDesktopMove(
        locationX: Int,
        locationY: Int,
        statusHeight: Int,
        dx: Int,
        dy: Int,
        context: Context
    ): DesktopMove {
        val mDesktopMove = DesktopMove()
        // Move left and right
        var lx = dx
        var ly = dy
        var movex = MIN_STEP
        var movey = 0
        var stopMoveDesktop = false // True only when the finger is away from all edges
        // With a width of 1080 and dp2px(87) giving 261, borderW is 819. A dx of 900 passes it, so
        // the location moves by the offset and the step is -10. A negative dx matches neither
        // branch: dx and dy stay as the location, the step is +10 and stopMoveDesktop is false.
        val borderW = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(87, context))
        if (lx > borderW) { // Move the finger to the right border
            lx = locationX + dx
            ly = locationY + dy
            movex = -MIN_STEP
        } else if (lx >= 0) { // Not moving to the left or right border, mouse dragging is forwarded
            // Bottom edge example: a height of 2400, dp2px(172) of 516 and a statusHeight of 80
            // give 1804. A dy of 1900 then gives a vertical step of -10, and dx and dy stay as the
            // location.
            if (ly > (
                    DisplayUtils.getScreenHeight(context) - DisplayUtils.dp2px(72 + 100, context) - statusHeight
                    )
            ) { // When the finger is moved to the bottom, it will move up by ten pixels
                movex = 0
                movey = -MIN_STEP
            } else if (ly < 0) { // When your finger moves up the screen, it moves down by ten pixels
                movex = 0
                movey = MIN_STEP
            } else {
                lx = locationX + dx
                ly = locationY + dy
                stopMoveDesktop = true
            }
        }
        mDesktopMove.setStopMoveDesktop(stopMoveDesktop)
        mDesktopMove.setDx(movex)
        mDesktopMove.setDy(movey)
        mDesktopMove.setLocationX(lx)
        mDesktopMove.setLocationY(ly)
        return mDesktopMove
    }

    @JvmStatic
    fun releaseResources() {
        // The field is nulled after recycling, so the next touch panel scroll obtains a new
        // tracker.
        velocityTracker?.let {
            it.recycle()
            velocityTracker = null
        }
    }

    @JvmStatic
    fun setRemoteControlScrollSpeed(x: Float, y: Float, remoteControlWay: Int, defaultTouchMotionWay: Int): Float {
        // Way 0 uses only y through the distance thresholds. Any other value goes by velocity and
        // also updates the shared mSpeed.
        return if (remoteControlWay == 0) {
            handleSceneMouseScroll(y)
        } else {
            handleVelocityTouchPanelScroll(x, y, defaultTouchMotionWay)
        }
    }

    private var velocityTracker: VelocityTracker? = null
    private const val MAX_SPEED = 30f
    private const val MEDIUM_SPEED = 20.0f
    private const val MIN_SPEED = 10.0f
    private const val FAST_SPEED = 40.0f
    private const val MAX_SCROLL = 3000
    private const val FAST_SPACE = 200
    private const val MEDIUM_SPACE = 150
    private var mLastDisY = 0f
    private const val TIME_RECORD = 1000.0f
    private var mSpeed = MAX_SPEED
    private var mLastEventTime: Long = 0
    private const val TIME_GAP = 1000
    private const val MEDIUM_SCROLL = 2000
    private const val MIN_STEP = 10


    @JvmStatic
    fun setScrollSpeed(disY: Float): Float {
        val eventTime = System.currentTimeMillis()
        val gapTime = eventTime - mLastEventTime
        // The first sample, or any sample after disY was 0, only records the distance and returns
        // 1. mLastEventTime starts at 0, so the second call also takes the one-second branch and
        // records again.
        if (mLastDisY == 0f) {
            mLastDisY = disY
            return 1f
        }
        if (gapTime >= TIME_RECORD) { // Record once in 1 second
            mLastEventTime = eventTime
            mLastDisY = disY
            return 1f
        }
        var speed = 1f
        // For example, a last value of 100 and a new one of 350 within a second differ by 250 and
        // give 40. A new value of 260 differs by 160 and gives 20. A difference of 150 or less
        // gives 1.
        val diffValue = abs(disY - mLastDisY)
        if (diffValue > FAST_SPACE) { // 40x
            speed = FAST_SPEED
        } else if (diffValue > MEDIUM_SPACE) { // 20x
            speed = MEDIUM_SPEED
        }
        mLastEventTime = eventTime
        mLastDisY = disY
        return speed
    }

    private const val SCROLL_SPACE_NUMBER = 600
    private const val SCROLL_SPACE_ITEM = 500
    private const val SCROLL_SPACE = 300
    private const val SCROLL_SPACE_MINE = 200

    @JvmStatic
    private fun handleSceneMouseScroll(y: Float): Float {
        // This local hides the object's mSpeed, so mouse scrolling never changes the shared field.
        var mSpeed = 1
        val verticalValueAbs = abs(y)
        // Upward and downward thresholds differ: y 650 gives 40 and 550 gives 20, while y -350
        // gives 40 and -250 gives 20. Anything else, including 0, gives 1.
        if (y > 0 && verticalValueAbs > SCROLL_SPACE_NUMBER) { // 40x
            mSpeed = FAST_SPEED.toInt()
        } else if (y > 0 && verticalValueAbs > SCROLL_SPACE_ITEM) { // 20x
            mSpeed = MEDIUM_SPEED.toInt()
        } else if (y < 0 && verticalValueAbs > SCROLL_SPACE) { // 40x
            mSpeed = FAST_SPEED.toInt()
        } else if (y < 0 && verticalValueAbs > SCROLL_SPACE_MINE) { // 20x
            mSpeed = MEDIUM_SPEED.toInt()
        }
        return mSpeed.toFloat()
    }

    @JvmStatic
    private fun handleVelocityTouchPanelScroll(x: Float, y: Float, defaultTouchMotionWay: Int): Float {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.let {
            // Each call adds one synthetic ACTION_MOVE at the current uptime, with x and y as the
            // position. The velocity therefore comes from the recent points the tracker holds, and
            // the event is recycled once added.
            val firstMotionEvent01 = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_MOVE, x, y, 0
            )
            it.addMovement(firstMotionEvent01)
            firstMotionEvent01.recycle()
        }
        // Units of 1000 give pixels per second. For example, 3500 gives 40, 2500 gives 10 and 1500
        // gives 1.
        velocityTracker?.computeCurrentVelocity(1000)
        // 0 selects the horizontal velocity, anything else the vertical one
        val xVelocity: Float? = if (defaultTouchMotionWay == 0) {
            velocityTracker?.xVelocity
        } else {
            velocityTracker?.yVelocity
        }
        val absVelocityY = xVelocity?.let { abs(it) }
        LogUtils.d(TAG, "handleVelocityTouchPanelScroll absVelocityY$absVelocityY")
        absVelocityY?.let {
            if (it > MAX_SCROLL) {
                mSpeed = FAST_SPEED
            } else if (it > MEDIUM_SCROLL) {
                mSpeed = MIN_SPEED
            } else {
                mSpeed = 1f
            }
        } ?: let {
            mSpeed = 1f
            return 1f
        }
        LogUtils.d(TAG, "handleVelocityTouchPanelScroll $mSpeed")
        return mSpeed
    }

    @JvmStatic
    fun isFileTransferring(): Boolean {
        val bundle =
            IpcManager.getInstance().remoteRequest("PROCESSOR_TAG_FILE_TRANS",
                "is_file_transferring", "", null)

        return bundle.getBoolean("is_file_transferring")
    }
    @JvmStatic
    fun isFileTransferringInDeskTop(): Boolean {
        val bundle = IpcManager.getInstance().remoteRequest(
            "PROCESSOR_TAG_FILE_TRANS",
            "is_file_transferring_in_desktop", "", null
        )
        // A different request name is sent, but the reply is read under the same
        // is_file_transferring key. Bundle.getBoolean gives false when that key is missing.
        return bundle.getBoolean("is_file_transferring")
    }
}
