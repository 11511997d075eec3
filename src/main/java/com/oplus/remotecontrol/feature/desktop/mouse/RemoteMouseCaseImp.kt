/*
 * Turns gestures on a local cursor overlay into mouse input for a remote desktop. Each action
 * reads the cursor's translationX and translationY, maps them through transformPointToDesktop into
 * remote coordinates, and sends the matching event through the GlSurfaceMaskLayer. Moves also pan
 * the desktop view and clamp the cursor to mDesktopRect. State is kept between calls:
 * keyboardHeight from setMouseMoveHeight feeds the move maths, y1 and y2 track scroll drags, and
 * isStopMoveDeskTop latches the top-edge auto zoom, so calls for one cursor must go through the
 * same instance.
 */
package com.oplus.remotecontrol.feature.desktop.mouse

import android.content.Context
import android.view.MotionEvent

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.DisplayUtils
import com.oplus.remotecontrol.feature.desktop.utils.RemoteDesktopUtils
import com.oplus.remotecontrol.mouse.view.CircleScroll
import com.oplus.remotecontrol.mouse.view.CustomMouseWindow
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi
import com.brivatia.sunlogin.manager.opengl.GlSurfaceMaskLayer

import unnamed.ErrorLogger

/**
 *  远程鼠标操作实现
 */
class RemoteMouseCaseImp : IRemoteMouseCase {

    companion object {
        private const val TAG = "RemoteMouseCaseImp"
        /**
         * Wheel amount sent per scroll step; its sign gives the direction.
         */
        private const val DELTA: Int = 100
        private const val MOVE_SIZE: Int = 1
        /**
         * Margins used only in the right-edge (CHANGE_X) and bottom-edge (CHANGE_SIZE) tests in
         * doMouseMoveCase.
         */
        private const val CHANGE_SIZE: Int = 4
        private const val CHANGE_X: Int = 4
        /**
         * translationY thresholds for the auto-zoom latch: above DISTANCE_MOUSE arms it, under
         * DISTANCE_TOP fires it.
         */
        private const val DISTANCE_TOP: Int = 50
        private const val DISTANCE_MOUSE: Int = 200
    }

    private val mRemoteDesktopApi = RemoteDesktopApi.getApi()

    /**
     * Set by setMouseMoveHeight and passed to getDesktopMove on every move; it stays 0 until that
     * call is made.
     */
    private var keyboardHeight = 0

    /**
     * y1 holds rawY at the last ACTION_DOWN or the last wheel step sent; y2 holds rawY from the
     * latest ACTION_MOVE.
     */
    private var y1 = 0f
    private var y2 = 0f

    /**
     * Auto-zoom latch, where true means disarmed; it starts true, so no zoom runs until the cursor
     * has first gone past DISTANCE_MOUSE.
     */
    private var isStopMoveDeskTop = true

    override fun doMouseDoubleLeftClicCase(
        isUp: Boolean,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow
    ) {
        LogUtils.d(TAG, "doMouseDoubleLeftClicCase")
    }


    override fun doMouseLeftClickCase(
        isUp: Boolean,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow
    ) {
        // The array is rewritten in place to remote coordinates; if the transform returns false or
        // there is no plugin manager, the press or release is dropped without a log.
        val desktopPoints =
            floatArrayOf(mMouse.translationX, mMouse.translationY)
        if (mDesktopView.transformPointToDesktop(desktopPoints)) {
            if (mRemoteDesktopApi.getDesktopPluginManager() != null) {
                if (isUp) {
                    val upResult = mDesktopView.SendMouseLBUp(
                        "", desktopPoints[0].toInt(),
                        desktopPoints[1].toInt(), true
                    )
                    LogUtils.d(TAG, "mIvLeft SendMouseLBUp: $upResult")
                } else {
                    val downResult = mDesktopView.SendMouseLBDown(
                        "", desktopPoints[0].toInt(),
                        desktopPoints[1].toInt(), true
                    )
                    LogUtils.d(TAG, "mIvLeft SendMouseLBDown $downResult")
                }
            }
        }
    }

    override fun doMouseMoveCase(
        context: Context,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow,
        x: Float,
        y: Float
    ) {
        LogUtils.d(TAG, "doMouseMoveCase" + x + ",,,," + y)
        // x and y are deltas, not positions: the pan is worked out first from the current cursor
        // position, then the cursor is offset and clamped.
        val desktopPoints = FloatArray(2)
        //滑动
        val mDesktopMoveBean = RemoteDesktopUtils.getDesktopMove(
            x.toInt(), y.toInt(),
            keyboardHeight, mMouse.translationX.toInt(), mMouse.translationY.toInt(), context
        )
        //禁止过度滑动
        mDesktopView.setStopMoveDesktop(mDesktopMoveBean.isStopMoveDesktop)

        if (!mDesktopMoveBean.isStopMoveDesktop) {
            mDesktopView.moveDesktopView(
                mDesktopMoveBean.dx, mDesktopMoveBean.dy,
                mDesktopMoveBean.locationX, mDesktopMoveBean.locationY
            )
        }
        //Y轴新位置
        val translationY =
            mMouse.translationY + y
        //X轴新位置
        val translationX =
            mMouse.translationX + x
        // Clamping only applies in the direction of travel: with right=1000, translationX 990 and
        // x=+8, 998+4 >= 1000, so the cursor snaps to 1000. The left and top tests have no margin,
        // and a zero delta never clamps.
        val mDesktopRect = mDesktopView.mDesktopRect
        //更新X轴
        val isOverX = translationX + CHANGE_X >= mDesktopRect.right && x > 0
        val isUnderX = translationX <= mDesktopRect.left && x < 0
        mMouse.translationX =
            if (isOverX) {
                mDesktopRect.right.toFloat()
            } else if (isUnderX) {
                mDesktopRect.left.toFloat()
            } else {
                translationX
            }
        LogUtils.d(TAG, "mMouse.translationX = ${mMouse.translationX}")
        //更新Y轴
        val isOverY = translationY + CHANGE_SIZE >= mDesktopRect.bottom && y > 0
        val isUnderY = translationY <= mDesktopRect.top && y < 0
        mMouse.translationY =
            if (isOverY) {
                mDesktopRect.bottom.toFloat()
            } else if (isUnderY) {
                mDesktopRect.top.toFloat()
            } else {
                translationY
            }
        LogUtils.d(TAG, "mMouse.translationY = ${mMouse.translationY}")
        //当前为允许移动桌面状态
        if (!mDesktopMoveBean.isStopMoveDesktop) {
            //鼠标超过200距离为false
            if (mMouse.translationY > DISTANCE_MOUSE) {
                // Arms the latch only while panning is allowed; when panning is blocked it keeps
                // its old value.
                isStopMoveDeskTop = false
            }
        }
        //当鼠标在50的位置范围进行自适应缩放
        if (mMouse.translationY < DISTANCE_TOP) {
            // Zooms once per arming: a cursor at 250 arms, a later move to 40 zooms and disarms,
            // and further moves under 50 do nothing. If setAdaptionZoom throws, the latch stays
            // armed and the next move near the top tries again.
            if (!isStopMoveDeskTop) {
                try {
                    mDesktopView.setAdaptionZoom()
                    isStopMoveDeskTop = true
                } catch (e: Exception) {
                    ErrorLogger.appendAndLog(e, StringBuilder("doMouseMoveCase error:"), TAG)
                }
            }
        }
        // These are the values after the edge clamp above.
        desktopPoints[0] = mMouse.translationX
        desktopPoints[1] = mMouse.translationY
        // Unlike the clicks, the move is sent with "LBUTTON" as its first argument.
        if (mDesktopView.transformPointToDesktop(desktopPoints)) {
            if (mRemoteDesktopApi.getDesktopPluginManager() != null) {
                mDesktopView.SendMouseMove(
                    "LBUTTON", desktopPoints[0].toInt(),
                    desktopPoints[1].toInt(), true
                )
            }
        }
    }

    override fun doMouseRightClickCase(
        isUp: Boolean,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow
    ) {
        val desktopPoints =
            floatArrayOf(mMouse.translationX, mMouse.translationY)
        // The plugin manager is checked before the transform, the reverse of the left-click order,
        // so no transform runs when there is no manager.
        if (mRemoteDesktopApi.getDesktopPluginManager() != null) {
            if (mDesktopView.transformPointToDesktop(desktopPoints)) {
                if (isUp) {
                    val upResult = mDesktopView.SendMouseRBUp(
                        "", desktopPoints[0].toInt(),
                        desktopPoints[1].toInt(), true
                    )
                    LogUtils.d(TAG, "mIvRight SendMouseLBUp: $upResult")
                } else {
                    val downResult = mDesktopView.SendMouseRBDown(
                        "", desktopPoints[0].toInt(),
                        desktopPoints[1].toInt(), true
                    )
                    LogUtils.d(TAG, "mIvRight SendMouseRBDown: $downResult")
                }
            }
        }
    }

    override fun doMouseScollerCase(
        context: Context,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow,
        mRemoteCircle: CircleScroll,
        event: MotionEvent
    ) {
        // The scroll circle is drawn 56dp right of and 86dp below the cursor, converted to pixels
        // for this display.
        val x = DisplayUtils.dp2px(
            56,
            context
        )
        val y = DisplayUtils.dp2px(
            86,
            context
        )
        mRemoteCircle.setCenterY(mMouse.translationY + y)
        mRemoteCircle.moveScoller(
            mMouse.translationX + x,
            event.rawY, event
        )
        val desktopPoints = floatArrayOf(mMouse.translationX, mMouse.translationY)
        LogUtils.d(TAG, "MouseScoller$desktopPoints")
        // The transform result is not checked here and the plugin manager is not consulted, so
        // hover and wheel use whatever the array holds afterwards.
        mDesktopView.transformPointToDesktop(desktopPoints)
        //执行鼠标在指定区域的滚轮事件
        mDesktopView.SendMouseHover(
            "", desktopPoints[0].toInt(), desktopPoints[1].toInt(), true
        )
        // Each ACTION_MOVE sends at most one wheel step of ±DELTA, and only when rawY has moved
        // more than 1px since y1. With y1=500, rawY 501 sends nothing; 502 sends +100 and sets y1
        // to 502; a jump to 540 still sends one step. Other actions such as ACTION_UP change
        // nothing.
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                y2 = event.rawY
                if (y2 - y1 > 1) {
                    //滚动
                    mDesktopView.SendMouseWheel(
                        "", desktopPoints[0].toInt(), desktopPoints[1].toInt(),
                        DELTA, true
                    )
                    y1 = y2
                } else if ((y2 - y1) < -1) {
                    //滚动
                    mDesktopView.SendMouseWheel(
                        "", desktopPoints[0].toInt(), desktopPoints[1].toInt(),
                        -DELTA, true
                    )
                    y1 = y2
                }
            }

            MotionEvent.ACTION_DOWN -> {
                y1 = event.rawY
            }
        }
    }

    override fun doMouseSideCase(
        context: Context,
        mDesktopView: GlSurfaceMaskLayer,
        mMouse: CustomMouseWindow,
        isFinished: Boolean
    ) {
        // Runs only while isFinished is false. A desktop at least as tall as the screen whose
        // bottom sits above the screen bottom (screen 2400, rect bottom 2000, height 2600) is
        // moved to the bottom edge. The width test does the same for the right edge, and then
        // adjustView runs.
        if (!isFinished) {
            if (mDesktopView.mDesktopRect.height() >= DisplayUtils.getScreenHeight(
                    context
                )
                && mDesktopView.mDesktopRect.bottom < DisplayUtils.getScreenHeight(context)
            ) {
                mDesktopView.moveRectToBottomEdge()
            }
            if (mDesktopView.mDesktopRect.right < DisplayUtils.getScreenWidth(context)
                && mDesktopView.mDesktopRect.width() >= DisplayUtils.getScreenWidth(context)
            ) {
                mDesktopView.moveRectToRightEdge()
            }
            mDesktopView.adjustView()
        }
    }

    override fun setMouseMoveHeight(mouseMoveHeight: Int, mMouse: CustomMouseWindow) {
        // Kept here for getDesktopMove and also handed to the cursor window, so both use the same
        // height.
        this.keyboardHeight = mouseMoveHeight
        mMouse.setMouseMoveHeight(mouseMoveHeight)
    }

}
