/*
 * Builds the mouse widgets directly, without an activity. layOut measures and places a view at an
 * exact size, event makes single-pointer MotionEvents stamped with the current uptime, and the
 * listeners append to seen, the list the assertions compare. KeyBoardUtils.setDeviceType is static
 * state that picks the scroll step, so it is set before the steps it must govern. Real sleeps of
 * 200 ms separate the later wheel drags.
 */
package com.oplus.remotecontrol.mouse

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.utils.KeyBoardUtils
import com.oplus.remotecontrol.devicemanager.device.RemoteControlDeviceType.TYPE_MACBOOK
import com.oplus.remotecontrol.devicemanager.device.RemoteControlDeviceType.TYPE_WINDOWS
import com.oplus.remotecontrol.feature.mouse.R
import com.oplus.remotecontrol.mouse.view.CircleScroll
import com.oplus.remotecontrol.mouse.view.CustomMouseWindow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** M1 the scroll wheel, M2 the on-screen mouse, as the desktop screen drives them. */
@RunWith(RobolectricTestRunner::class)
class MouseTest {
    private val context = TestSupport.app()
    private val seen = mutableListOf<String>()

    private fun event(action: Int, x: Float, y: Float): MotionEvent {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now and metaState is 0. With no offset applied, x and
        // y also serve as the raw coordinates that the wheel drag passes as rawY.
        return MotionEvent.obtain(now, now, action, x, y, 0)
    }

    private fun layOut(view: View, width: Int, height: Int) {
        // EXACTLY specs force the given size whatever the layout params say. Laying out at 0,0
        // then gives the view a real width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /** The mouse's wheel drags the scroll circle's thumb: one scroll per 180 ms at most, Windows steps 100, Mac 1. */
    @Test
    fun draggingTheWheelScrollsThePc() {
        // The first drags run with the Windows step, so their scroll reports a distance of -100.
        KeyBoardUtils.setDeviceType(TYPE_WINDOWS)
        val wheel = CircleScroll(context)
        layOut(wheel, 56, 260)
        wheel.setOnScrollListener(object : CircleScroll.OnScrollListener {
            override fun onScroll(isUp: Boolean, isEdge: Boolean, distance: Int, event: MotionEvent) {
                seen += "scroll $isUp $distance"
            }
            override fun onHScroll(isUp: Boolean, isEdge: Boolean, distance: Int) {}
        })
        val mouse = CustomMouseWindow(context, null)
        mouse.circleScroll = wheel
        val middle = mouse.findViewById<View>(R.id.iv_middle)
        // drag moves the middle button's touch to a raw y and keeps x at 6.
        val drag = { rawY: Float -> middle.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 6f, rawY)) }
        middle.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 6f, 100f))
        // These drags from the down at 100 come in quick succession and yield one Windows scroll,
        // scroll true -100.
        drag(100f)
        drag(170f)
        drag(175f)
        drag(176f)
        assertEquals(View.VISIBLE, wheel.findViewById<ImageView>(R.id.iv_circle_down).visibility)
        // Switching to Mac between drags makes the next scrolls report a distance of 1 in
        // magnitude.
        KeyBoardUtils.setDeviceType(TYPE_MACBOOK)
        Thread.sleep(200)
        // The drag to 76 gives scroll true -1 and the later one to 70 gives scroll false 1. The
        // sleeps put each of them past the throttle window.
        drag(76f)
        Thread.sleep(200)
        drag(70f)
        middle.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 6f, 70f))
        assertEquals(listOf("scroll true -100", "scroll true -1", "scroll false 1"), seen)
    }

    /** The buttons and the move pad reach the host; the mouse keeps out of the keyboard's height. */
    @Test
    fun buttonsAndPadReachTheHostAndTheKeyboardPushesTheMouseUp() {
        KeyBoardUtils.setDeviceType(TYPE_MACBOOK)
        val parent = FrameLayout(context)
        val mouse = CustomMouseWindow(context, null)
        // The parent's 800 px height is what setMouseMoveHeight measures against.
        parent.addView(mouse, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        layOut(parent, 400, 800)
        mouse.setOnMouseListener(object : CustomMouseWindow.OnMouseListener {
            override fun onLeftButton(isUp: Boolean) { seen += "left $isUp" }
            override fun onRightButton(isUp: Boolean) { seen += "right $isUp" }
            override fun onMove(dx: Float, dy: Float) { seen += "move $dx $dy" }
        })
        val background = mouse.findViewById<ImageView>(R.id.mouse_bg)
        // A button reports isUp false on down and true on up. While the left button is down, the
        // background shows the left-pressed drawable.
        mouse.findViewById<View>(R.id.iv_left).dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5f, 5f))
        assertEquals(R.drawable.new_mouse_bg_left, shadowOf(background.drawable).createdFromResId)
        mouse.findViewById<View>(R.id.iv_left).dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5f, 5f))
        mouse.findViewById<View>(R.id.iv_right).dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5f, 5f))
        mouse.findViewById<View>(R.id.iv_right).dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5f, 5f))
        val pad = mouse.findViewById<View>(R.id.iv_bottom)
        // A pad move from 10,10 to 25,4 reports the difference as floats: dx 15.0 and dy -6.0.
        pad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 10f))
        pad.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 25f, 4f))
        pad.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 25f, 4f))
        assertEquals(R.drawable.new_mouse_bg_normal, shadowOf(background.drawable).createdFromResId)
        assertEquals(listOf("left false", "left true", "right false", "right true", "move 15.0 -6.0"), seen)
        mouse.translationY = 700f
        // Whatever the earlier translationY of 700, the mouse is moved so its bottom sits above a
        // 300 px keyboard: translationY = 800 - 300 - height.
        mouse.setMouseMoveHeight(300)
        assertEquals((800 - 300 - mouse.height).toFloat(), mouse.translationY)
    }
}
