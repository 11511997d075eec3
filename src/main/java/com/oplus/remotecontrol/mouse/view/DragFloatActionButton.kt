/*
 * A draggable image view that moves only vertically inside its parent, driven by touch events the
 * caller forwards to doMove. ACTION_DOWN caches the parent size and starting raw Y, each
 * ACTION_MOVE shifts y within a 10 px margin and reports a zone to the listener, and ACTION_UP
 * animates the view to the parent's centre. setMoveListen must run before the first ACTION_MOVE,
 * because the lateinit listener is read there.
 */
package com.oplus.remotecontrol.mouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.oplus.remotecontrol.core.common.log.LogUtils

class DragFloatActionButton : AppCompatImageView {
    //触摸点点Y
    private var initialY = 0F
    //父控件的高
    private var parentHeight = 0
    //父控件的宽
    private var parentWidth = 0
    //最后的一次Y值
    private var lastY = 0
    //最后的一次X值
    private var lastX = 0
    //移动监听回调
    private lateinit var dragFloatListen: DragFloatListen

    private var isDrag = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    //改变控件的触摸事件
    fun doMove(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                initialY = event.y
                // Raw screen Y is used because event.y is relative to this view and would shift as
                // the view moves.
                lastY = event.rawY.toInt()
                //获取父容器的宽高
                if (parent != null) {
                    parentHeight = (parent as ViewGroup).height
                    parentWidth =(parent as ViewGroup).width
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val nowY = event.rawY.toInt()
                val movedY = nowY - lastY
                var nextY = y + movedY
                val prevY = y.toInt()
                // If the parent is too short for both margins, the clamped value fails the range
                // check below and y stays put; for example, parentHeight 100 with height 90 gives
                // an upper bound of 0.
                if (nextY < CENTER) {
                    nextY = CENTER
                } else if ((nextY + height) > parentHeight - CENTER) {
                    nextY = parentHeight - height - CENTER
                }
                // y is set only when nextY lies between CENTER and parentHeight - height
                // - CENTER inclusive, which keeps a 10 px margin at the top and bottom.
                if (CENTER <= nextY && nextY <= (parentHeight - height - CENTER)) {
                    y = nextY
                }
                // This is updated even when y did not change, so each move applies only the delta
                // since the previous event.
                lastY = nowY

                LogUtils.d(TAG, "ACTION_MOVE $prevY")
                // The zone comes from prevY, taken before this event's shift: prevY 200 gives
                // isBottom with displacement 110 - 200 = -90, prevY 50 gives isTop with 60, and 70
                // to 150 inclusive gives isCenter.
                if (prevY > CENTER_POSITION_MAX) {
                    LogUtils.d(TAG, "ACTION_MOVE1 $prevY")
                    dragFloatListen.setResult(false, true, false, CENTER_POSITION - prevY, event)
                } else if (prevY < CENTER_POSITION_MIN) {
                    LogUtils.d(TAG, "ACTION_MOVE2 $prevY")
                    dragFloatListen.setResult(false, false, true, CENTER_POSITION - prevY, event)
                } else {
                    LogUtils.d(TAG, "ACTION_MOVE3 $prevY")
                    dragFloatListen.setResult(true, false, false, CENTER_POSITION - prevY, event)
                }

            }
            MotionEvent.ACTION_UP -> {
                isPressed = false
                // The offsets leave y at about parentHeight/2 - height/2, and x likewise, which
                // centres the view using the sizes cached at ACTION_DOWN.
                animate().setInterpolator(DecelerateInterpolator()).setDuration(DURATION_TIME)
                    .yBy(parentHeight - height / 2 - y - parentHeight / 2)
                    .xBy(parentWidth - width / 2 - x - parentWidth / 2).start()
            }
        }
    }

    private fun isNotDrag(): Boolean {
        return !isDrag && (x == 0F || x == (parentWidth - width).toFloat())
    }

    fun setMoveListen(dragFloatListen: DragFloatListen) {
        this.dragFloatListen = dragFloatListen
    }

    /**
     * 用户控制移动事件回调
     */
    interface DragFloatListen {
        fun setResult(
            isCenter: Boolean,
            isBottom: Boolean,
            isTop: Boolean,
            displacementY: Int,
            event: MotionEvent
        )
    }

    companion object {
        const val DURATION_TIME = 500L
        const val TAG = "DragFloatActionButton"
        const val CENTER = 10F
        const val CENTER_POSITION = 110
        const val CENTER_POSITION_MAX = 150
        const val CENTER_POSITION_MIN = 70
    }
}
