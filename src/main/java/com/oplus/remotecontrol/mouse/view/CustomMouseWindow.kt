package com.oplus.remotecontrol.mouse.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.feature.mouse.R

/**
 * The on-screen mouse of the desktop's mouse mode: the pointer arrow at its top left, a left and a
 * right button and a move pad below them, in the Mac or Windows look of the connected PC. The host
 * places it through translationX/Y (the pointer's point) and hears the buttons and the pad through
 * [OnMouseListener]; its wheel drags the host's [circleScroll]; [setMouseMoveHeight] keeps it
 * above the keyboard.
 */
class CustomMouseWindow(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnMouseListener {
        fun onLeftButton(isUp: Boolean)
        fun onRightButton(isUp: Boolean)

        /** The pad was dragged by (dx, dy) pixels since the last report. */
        fun onMove(dx: Float, dy: Float)
    }

    private val isWindows = KeyBoardUtils.isWindowsOS()
    private val mouseBg: ImageView
    private var listener: OnMouseListener? = null
    var circleScroll: CircleScroll? = null
    private var lastX = 0f
    private var lastY = 0f

    init {
        val layout = if (isWindows) R.layout.layout_custom_windows_mouse else R.layout.layout_custom_mouse
        LayoutInflater.from(context).inflate(layout, this, true)
        mouseBg = findViewById(R.id.mouse_bg)
        bindTouch(R.id.iv_left, 0)
        bindTouch(R.id.iv_right, 1)
        bindTouch(R.id.iv_bottom, 2)
        findViewById<View>(R.id.iv_middle).setOnTouchListener { _, event ->
            circleScroll?.setEvent(event)
            true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouch(id: Int, action: Int) {
        findViewById<View>(id).setOnTouchListener(CustomMouseTouchListener(action, this))
    }

    fun setOnMouseListener(listener: OnMouseListener?) {
        this.listener = listener
    }

    /** [height] pixels at the bottom of the parent are covered (the keyboard): the mouse moves up out of them. */
    fun setMouseMoveHeight(height: Int) {
        val parentHeight = (parent as? View)?.height ?: return
        val maxY = (parentHeight - height - this.height).toFloat()
        if (translationY > maxY) {
            translationY = maxOf(0f, maxY)
        }
        LogUtils.d(TAG, "setMouseMoveHeight $height, translationY $translationY")
    }

    private fun showBackground(part: Int) {
        mouseBg.setImageResource(
            when (part) {
                PART_LEFT -> if (isWindows) R.drawable.win_mouse_bg_left else R.drawable.new_mouse_bg_left
                PART_RIGHT -> if (isWindows) R.drawable.win_mouse_bg_right else R.drawable.new_mouse_bg_right
                PART_MOVE -> if (isWindows) R.drawable.win_mouse_bg_move else R.drawable.new_mouse_bg_move
                else -> if (isWindows) R.drawable.win_mouse_bg_normal else R.drawable.new_mouse_bg_normal
            }
        )
    }

    private fun onButtonTouch(part: Int, event: MotionEvent): Boolean {
        val isUp = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> true
            else -> return true
        }
        showBackground(if (isUp) PART_NONE else part)
        if (part == PART_LEFT) listener?.onLeftButton(isUp) else listener?.onRightButton(isUp)
        return true
    }

    private fun onPadTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> showBackground(PART_MOVE)
            MotionEvent.ACTION_MOVE -> listener?.onMove(event.rawX - lastX, event.rawY - lastY)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> showBackground(PART_NONE)
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }

    companion object {
        private const val TAG = "CustomMouseWindow"
        private const val PART_NONE = 0
        private const val PART_LEFT = 1
        private const val PART_RIGHT = 2
        private const val PART_MOVE = 3

        @JvmStatic
        fun touchLeftButton(window: CustomMouseWindow, view: View, event: MotionEvent): Boolean = window.onButtonTouch(PART_LEFT, event)

        @JvmStatic
        fun touchRightButton(window: CustomMouseWindow, view: View, event: MotionEvent): Boolean = window.onButtonTouch(PART_RIGHT, event)

        @JvmStatic
        fun touchMovePad(window: CustomMouseWindow, view: View, event: MotionEvent): Boolean = window.onPadTouch(event)
    }
}
